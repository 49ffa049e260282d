/*
 * Tests the Memes tab. Memes saved through Meme.getShareMeme, as the editor saves them, appear
 * when the tab is shown again. Edit mode reveals a delete button per row that removes the files
 * and the MYMEMECAHCE.Json entry, and a tap outside edit mode opens the preview. saveMeme is
 * public so other tests can create memes the same way.
 */
package vn.talvoro.mememe.ui.home.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.models.Meme;
import vn.talvoro.mememe.ui.home.MainActivity;
import vn.talvoro.mememe.ui.preview.PreViewPhotoActivity;

@RunWith(RobolectricTestRunner.class)
public class MyMemesTest {

    /** Saves a meme as CreateMemesActivity does and returns its entry. */
    public static JSONObject saveMeme(Context context, String title) throws Exception {
        // A solid blue 200x100 image gives the saved files real content.
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Meme.getShareMeme().addNewMeme(context, title, image);
        // The last element of myMemes is taken as the entry just saved.
        return Meme.getShareMeme().myMemes.get(Meme.getShareMeme().myMemes.size() - 1);
    }

    /**
     * getChildAt counts only rows on screen, which here is every row.
     */
    private static View row(MemesFragment memes, int index, int id) {
        return memes.meme_listview.getChildAt(index).findViewById(id);
    }

    @Test
    public void listsSavedMemesEachTimeTheTabIsShownAndDeletesInEditMode() throws Exception {
        MemesFragment memes = App.startOnTab(1, MemesController.class);
        MainActivity activity = (MainActivity) memes.getActivity();
        App.until(() -> true);
        // Storage is empty at start, so the tab lists nothing.
        assertEquals(0, memes.imagesAdapter.getCount());
        // Memes are saved while another tab is shown, so the Memes tab has to reload when it is
        // shown again.
        activity.mTabHost.setCurrentTab(0);
        saveMeme(activity, "Kept");
        JSONObject gone = saveMeme(activity, "Gone");
        activity.mTabHost.setCurrentTab(1);
        App.until(() -> memes.meme_listview.getChildCount() == 2);
        // Rows are in saving order, so Gone is second.
        assertEquals("Gone", ((TextView) row(memes, 1, R.id.images_title)).getText().toString());
        ImageView thumb = (ImageView) row(memes, 1, R.id.images_ic);
        // The row shows the thumbnail file, FileHelper.THUMB_WIDTH wide, not the full image.
        App.until(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == FileHelper.THUMB_WIDTH);
        // Delete buttons stay hidden outside edit mode.
        assertEquals(View.GONE, row(memes, 1, R.id.btn_delete).getVisibility());

        // Edit changes the label to Done, and each row's delete button appears once the list
        // redraws.
        memes.edit_meme_button.performClick();
        assertEquals("Done", memes.edit_meme_button.getText().toString());
        App.until(() -> row(memes, 1, R.id.btn_delete).getVisibility() == View.VISIBLE);
        row(memes, 1, R.id.btn_delete).performClick();
        App.until(() -> memes.meme_listview.getChildCount() == 1);
        // Deleting removes both image files as well as the cache entry.
        assertFalse(new File(gone.getString("path")).exists());
        assertFalse(new File(gone.getString("thumPath")).exists());
        JSONArray cache = new JSONArray(FileHelper.getStringFromFile(activity, "DATA", "MYMEMECAHCE.Json"));
        assertEquals(1, cache.length());
        assertEquals("Kept", cache.getJSONObject(0).getString("title"));

        // A second tap leaves edit mode: the label goes back to Edit and the delete buttons are
        // hidden.
        memes.edit_meme_button.performClick();
        assertEquals("Edit", memes.edit_meme_button.getText().toString());
        App.until(() -> row(memes, 0, R.id.btn_delete).getVisibility() == View.GONE);
        // Outside edit mode a tap opens PreViewPhotoActivity with the entry as JSON in memeObj.
        shadowOf(memes.meme_listview).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreViewPhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kept", new JSONObject(intent.getStringExtra("memeObj")).getString("title"));
        // The kept meme's image file is left in place.
        assertTrue(new File(cache.getJSONObject(0).getString("path")).exists());
    }
}
