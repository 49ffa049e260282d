/*
 * Tests of the model singletons and their stored data. Photo is given a data file holding a
 * different serialized class, Meme must keep memes saved before the app started, and MyPhoto must
 * leave its list and cache unchanged when a download is not an image.
 */
package vn.talvoro.mememe.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import vn.talvoro.mememe.libs.filehelper.FileHelper;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void photoDataFileOfAnotherClassRestoresAnEmptyList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The data file is filled with a serialized Date, an object of another class; the Photo
        // constructor must then leave allImagesMemes empty.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Photo.dataFile(context)))) {
            out.writeObject(new Date());
        }
        assertEquals(0, new Photo(context, Photo.dataFile(context)).allImagesMemes.size());
    }

    @Test
    public void aNewMemeKeepsTheMemesSavedBeforeTheAppStarted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The first save writes the meme's files and its cache entry.
        Meme.getShareMeme().addNewMeme(context, "earlier", image);
        // A new start has no memes in memory until the Memes tab is shown
        Meme.getShareMeme().myMemes.clear();
        // The second save must pick up the earlier meme from storage, so two entries are listed
        // rather than one.
        Meme.getShareMeme().addNewMeme(context, "now", image);
        assertEquals(2, Meme.allPhotos(context).size());
    }

    @Test
    public void downloadThatIsNoImageLeavesMyPhotosAsTheyWere() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        int before = MyPhoto.allPhotos(context).size();
        // Neither URL returns an image here, and each must make addNewPhoto throw IOException.
        for (String url : new String[] { "http://ajax.googleapis.com/images/missing.png",
                "https://api.imgflip.com/get_memes" }) {
            try {
                MyPhoto.getShareMyPhoto().addNewPhoto(context, "no image", url);
                // Reaching this line means the download was saved, which fails the test; an
                // AssertionError is not an IOException, so the catch below does not swallow it.
                throw new AssertionError("saved " + url);
            } catch (IOException expected) {
                assertEquals(before, MyPhoto.allPhotos(context).size());
            }
        }
        // The cache must hold an empty JSON array, written exactly as [].
        assertTrue(FileHelper.getStringFromFile(context, "DATA", "MYPHOTOCACHE.Json").equals("[]"));
    }
}
