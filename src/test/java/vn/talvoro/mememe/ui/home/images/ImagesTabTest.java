/*
 * Tests of the Images tab against StubServer: how long the progress dialog lives, the list built
 * from the server's templates with their downloaded icons, the intent a row starts, the PHOTOCACHE
 * data, and the offline path that reads the cached list. The expected rows come from the files in
 * the directory named by the stub.images system property, sorted by name.
 */
package vn.talvoro.mememe.ui.home.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;
import vn.talvoro.mememe.models.Photo;
import vn.talvoro.mememe.ui.creatememes.CreateMemesActivity;
import vn.talvoro.mememe.ui.home.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagesTabTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theLoadingDialogGoesWithTheScreen() throws Exception {
        StubServer.start();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        ImagesFragment images = (ImagesFragment) App.shown((FragmentController) started.get()
                .getSupportFragmentManager().findFragmentByTag(ImagesController.class.getName()));
        // loadData shows progressDialog at once, before any result arrives.
        images.loadData();
        assertTrue(images.progressDialog.isShowing());
        // Taking the activity through pause, stop and destroy must also dismiss the dialog.
        started.pause().stop().destroy();
        assertFalse(images.progressDialog.isShowing());
    }

    @Test
    public void listsTheServersTemplatesWithImagesAndOpensOne() throws Exception {
        String[] files = new File(System.getProperty("stub.images")).list();
        // Sorted names follow the rows' order, so files[1] is the second row's image.
        Arrays.sort(files);
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        // There is one row for each image file.
        App.until(() -> images.imagesAdapter.getCount() == files.length);
        ImageView icon = (ImageView) images.images_listview.getChildAt(0).findViewById(R.id.images_ic);
        // lovely-cat-sticker.png is a red circle on white: its centre is red once loaded
        App.until(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable())
                .getBitmap().getWidth() == 120);
        // Pixel (60, 45) is the middle of the 120-wide, 90-high bitmap.
        int centre = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(60, 45);
        // The thresholds leave room for scaling: red must be high and green and blue low.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 80 && Color.blue(centre) < 80);
        assertEquals("lovely cat sticker", ((TextView) images.images_listview.getChildAt(0)
                .findViewById(R.id.images_title)).getText().toString());

        // Row 1 starts CreateMemesActivity with the template as JSON in the memeObj extra.
        shadowOf(images.images_listview).performItemClick(1);
        Intent intent = shadowOf(images.getActivity()).getNextStartedActivity();
        assertEquals(CreateMemesActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject template = new JSONObject(intent.getStringExtra("memeObj"));
        assertEquals("lovely cloud sticker", template.getString("name"));
        // The template URL is the server's image path followed by the file name.
        assertEquals("https://api.imgflip.com/images/" + files[1], template.getString("url"));

        // The list is kept in the data file too, and a second load replaces it
        assertEquals(files.length, new Photo(context(), Photo.dataFile(context())).allImagesMemes.size());
        // A second load must replace the list rather than append to it, so the count stays
        // files.length.
        images.loadData();
        // The loading dialog being gone marks the end of the second load.
        App.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(files.length, images.imagesAdapter.getCount());
    }

    @Test
    public void offlineShowsTheCachedListAndABadCacheShowsNone() throws Exception {
        Context context = context();
        // With no active network the tab reads PHOTOCACHE.Json instead of asking the server.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The cache uses the server's shape: an object whose data.memes is the list.
        FileHelper.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json",
                "{\"data\":{\"memes\":[{\"name\":\"cached one\",\"url\":\"file:///none.png\"}]}}");
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        App.until(() -> images.imagesAdapter.getCount() == 1);
        assertEquals("cached one", images.allImagesMeme.get(0).getString("name"));

        // The cache is not JSON, and the next load must end with zero rows while keeping the
        // activity open.
        FileHelper.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json", "<html>not json</html>");
        images.loadData();
        // Rows change on the UI thread only: one tapped while the load runs, its dialog put back, is there
        Thread.sleep(500);
        ShadowDialog.getLatestDialog().onBackPressed();
        // The main looper has not been idled since loadData, so the tapped row still shows the
        // cached entry.
        shadowOf(images.images_listview).performItemClick(0);
        assertEquals("cached one", new JSONObject(shadowOf(images.getActivity()).getNextStartedActivity()
                .getStringExtra("memeObj")).getString("name"));
        // Idling now lets the failed load clear the list.
        App.until(() -> images.imagesAdapter.getCount() == 0);
        assertFalse(images.getActivity().isFinishing());
    }
}
