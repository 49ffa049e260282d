/*
 * Runs MainActivity under Robolectric and waits through App.until, first for the Images tab's
 * adapter to hold a row and then for a further 1.5 s of wall time. It then draws the decor view
 * into an ARGB bitmap, saves it as a PNG and prints the title text followed by each row's name.
 * The waits have to come before the drawing, because a window drawn earlier would show an empty
 * list.
 */
package vn.talvoro.mememe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import vn.talvoro.mememe.ui.home.images.ImagesController;
import vn.talvoro.mememe.ui.home.images.ImagesFragment;

/**
 * Starts the app in its host, Robolectric, against the stand-in server: launches MainActivity,
 * lets it settle, writes a picture of its window to target/mememe.png and prints what the shown
 * tab lists. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        View window = images.getActivity().getWindow().getDecorView();
        // The wait ends as soon as one row exists; if none appears within App.until's limit, the
        // run fails with "timed out".
        App.until(() -> images.imagesAdapter.getCount() > 0);
        // Give the rows' images time to arrive
        long end = System.currentTimeMillis() + 1500;
        // end is fixed outside the lambda, so the wait lasts 1500 ms of real time while the main
        // looper keeps running; App.until's own limit is far above this.
        App.until(() -> System.currentTimeMillis() > end);

        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what lets
        // draw() produce real pixels under Robolectric.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/mememe.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/mememe.png");
        System.out.println(((TextView) window.findViewById(R.id.txt_title)).getText() + ":");
        ListAdapter rows = images.imagesAdapter;
        for (int i = 0; i < rows.getCount(); i++) {
            // Each adapter item is cast to JSONObject, and getString throws JSONException for a
            // row with no name.
            System.out.println("  " + ((JSONObject) rows.getItem(i)).getString("name"));
        }
    }
}
