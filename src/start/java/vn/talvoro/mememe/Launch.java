package vn.talvoro.mememe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;
import vn.talvoro.mememe.ui.home.MainActivity;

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
        StubServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        Settle.until(() -> {
            ListView list = (ListView) window.findViewById(R.id.images_listview);
            return list != null && list.getAdapter().getCount() > 0;
        });
        // Give the rows' images time to arrive
        long end = System.currentTimeMillis() + 1500;
        Settle.until(() -> System.currentTimeMillis() > end);

        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/mememe.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/mememe.png");
        System.out.println(((TextView) window.findViewById(R.id.txt_title)).getText() + ":");
        ListAdapter rows = ((ListView) window.findViewById(R.id.images_listview)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + ((JSONObject) rows.getItem(i)).getString("name"));
        }
    }
}
