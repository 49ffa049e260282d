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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.ui.creatememes.CreateMemesActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagesTabTest {

    @Test
    public void listsTheServersTemplatesWithImagesAndOpensOne() throws Exception {
        String[] files = new File(System.getProperty("stub.images")).list();
        Arrays.sort(files);
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        App.until(() -> images.imagesAdapter.getCount() == files.length);
        ImageView icon = (ImageView) images.images_listview.getChildAt(0).findViewById(R.id.images_ic);
        // lovely-cat-sticker.png is a red circle on white: its centre is red once loaded
        App.until(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable())
                .getBitmap().getWidth() == 120);
        int centre = ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(60, 45);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 80 && Color.blue(centre) < 80);
        assertEquals("lovely cat sticker", ((TextView) images.images_listview.getChildAt(0)
                .findViewById(R.id.images_title)).getText().toString());

        shadowOf(images.images_listview).performItemClick(1);
        Intent intent = shadowOf(images.getActivity()).getNextStartedActivity();
        assertEquals(CreateMemesActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject template = new JSONObject(intent.getStringExtra("memeObj"));
        assertEquals("lovely cloud sticker", template.getString("name"));
        assertEquals("https://api.imgflip.com/images/" + files[1], template.getString("url"));
    }

    @Test
    public void offlineShowsTheCachedListAndABadCacheShowsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        FileHelper.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json",
                "{\"data\":{\"memes\":[{\"name\":\"cached one\",\"url\":\"file:///none.png\"}]}}");
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        App.until(() -> images.imagesAdapter.getCount() == 1);
        assertEquals("cached one", images.allImagesMeme.get(0).getString("name"));

        FileHelper.saveStringtoFile(context, "DATA", "PHOTOCACHE.Json", "<html>not json</html>");
        images.loadData();
        App.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, images.imagesAdapter.getCount());
        assertFalse(images.getActivity().isFinishing());
    }
}
