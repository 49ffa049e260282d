/*
 * Robolectric tests of the meme editor, each opened through the real path. openTemplate starts the
 * Images tab against StubServer, taps the first row and builds CreateMemesActivity from the intent
 * that tap started. The tests then drive the caption field, the top and bottom buttons, the size
 * and font spinners, the colour wheel dialog and the done flow. Results are read from the
 * activity's views, from the MYMEMECAHCE.Json cache and from the next started activity.
 */
package vn.talvoro.mememe.ui.creatememes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.TypeFaces;
import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.ui.home.images.ImagesController;
import vn.talvoro.mememe.ui.home.images.ImagesFragment;
import vn.talvoro.mememe.ui.preview.PreViewPhotoActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateMemesTest {

    /** Taps the first template of the Images tab and opens the screen it starts, image loaded. */
    static CreateMemesActivity openTemplate() throws Exception {
        ImagesFragment images = App.startOnTab(0, ImagesController.class);
        App.until(() -> images.imagesAdapter.getCount() > 0);
        // performItemClick only records the started intent, so the activity is built from that
        // intent explicitly below.
        shadowOf(images.images_listview).performItemClick(0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees a
        // later one.
        Intent intent = shadowOf(images.getActivity()).getNextStartedActivity();
        CreateMemesActivity create = Robolectric.buildActivity(CreateMemesActivity.class, intent).setup().get();
        // Waits until the template bitmap is 120 wide, so later steps work on the downloaded
        // image.
        App.until(() -> create.memeImageView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) create.memeImageView.getDrawable()).getBitmap().getWidth() == 120);
        return create;
    }

    @Test
    public void doneSavesTheCaptionedMemeAndOpensItsPreview() throws Exception {
        CreateMemesActivity create = openTemplate();
        create.meme_text_edt.setText("one does not");
        // Done opens a title prompt first, and nothing is saved until its positive button is
        // pressed.
        create.findViewById(R.id.btn_done).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // find takes the first EditText in the prompt window's view tree.
        App.find(prompt.getWindow().getDecorView(), EditText.class).setText("First meme");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends when the latest alert's message is Saved; the reference is taken only
        // afterwards, because that alert replaces the prompt as the latest one.
        App.until(() -> "Saved".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();

        JSONArray cache = new JSONArray(FileHelper.getStringFromFile(create, "DATA", "MYMEMECAHCE.Json"));
        // There is exactly one entry, since app storage starts fresh in each test.
        assertEquals(1, cache.length());
        JSONObject entry = cache.getJSONObject(0);
        assertEquals("First meme", entry.getString("title"));
        // The image is the captioned view: the template fitted to the width, 120x90 scaled to 320x240
        Bitmap image = BitmapFactory.decodeFile(entry.getString("path"));
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
        Bitmap thumb = BitmapFactory.decodeFile(entry.getString("thumPath"));
        // Only that the thumbnail is narrower than the image is checked, not its exact width.
        assertTrue(thumb.getWidth() < image.getWidth());
        // The thumbnail lies in a Thumb/MYPHOTOIMAGE directory even though the entry is a meme.
        assertTrue(new File(entry.getString("thumPath")).getParent().endsWith("/Thumb/MYPHOTOIMAGE"));

        // The Saved alert's positive button leads to the preview, and starting it is awaited
        // below.
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still gets it.
        App.until(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent intent = shadowOf(create).getNextStartedActivity();
        PreViewPhotoActivity preview = Robolectric.buildActivity(PreViewPhotoActivity.class, intent).setup().get();
        assertEquals("First meme", preview.txt_title.getText().toString());
        // The preview receives the saved file's path and title through the intent.
        assertEquals(entry.getString("path"), preview.path);
    }

    @Test
    public void captionsFollowTopBottomCaseSizeAndFont() throws Exception {
        CreateMemesActivity create = openTemplate();
        create.meme_text_edt.setText("Hello");
        // Text typed while top is selected goes to top_tv, upper-cased by default.
        assertEquals("HELLO", create.top_tv.getText().toString());

        create.findViewById(R.id.bottom_button).performClick();
        // until(() -> true) idles the main looper once, so posted UI work finishes before the
        // checks.
        App.until(() -> true);
        // Switching to bottom clears the edit field, while the top caption keeps its text.
        assertEquals("", create.meme_text_edt.getText().toString());
        // type_lowcase is chosen before typing, so the bottom caption keeps World as typed while
        // top stays HELLO.
        create.findViewById(R.id.type_lowcase).performClick();
        create.meme_text_edt.setText("World");
        assertEquals("World", create.bottom_tv.getText().toString());
        assertEquals("HELLO", create.top_tv.getText().toString());

        create.findViewById(R.id.top_button).performClick();
        App.until(() -> true);
        // Back on top, the field is refilled with the top caption's current text.
        assertEquals("HELLO", create.meme_text_edt.getText().toString());

        // getTextSize is in pixels, and dividing by scaledDensity gives sp: 50 is the starting
        // size, and spinner index 0 sets 22 on both captions.
        float density = create.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(50f, create.top_tv.getTextSize() / density, 0.01f);
        create.spinner_text_size.setSelection(0);
        App.until(() -> true);
        assertEquals(22f, create.top_tv.getTextSize() / density, 0.01f);
        assertEquals(22f, create.bottom_tv.getTextSize() / density, 0.01f);

        // The font spinner holds three entries; item 2's name is joined to fonts/ to form the
        // asset path.
        assertEquals(3, create.spinner_text_font.getCount());
        create.spinner_text_font.setSelection(2);
        App.until(() -> true);
        String font = "fonts/" + create.spinner_text_font.getItemAtPosition(2);
        // assertSame passes only if TypeFaces returns the identical Typeface object for that path
        // each time.
        assertSame(TypeFaces.getTypeFace(create, font), create.top_tv.getTypeface());
        assertSame(TypeFaces.getTypeFace(create, font), create.bottom_tv.getTypeface());
    }

    @Test
    public void colourPickedOnTheWheelColoursTheCaptions() throws Exception {
        CreateMemesActivity create = openTemplate();
        create.btn_text_color.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheel has no size until the dialog is laid out, and the touch coordinates below
        // depend on that size.
        App.until(() -> dialog.findViewById(R.id.colorcircle).getWidth() > 0);
        View wheel = dialog.findViewById(R.id.colorcircle);
        // x is the horizontal centre and y the full height, so (x, y/2) is the wheel's centre and
        // (x, y) its bottom edge.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y / 2, 0));
        // After the touch down at the centre the caption is still white.
        assertEquals(Color.WHITE, create.top_tv.getCurrentTextColor());
        // Straight down from the centre, at the rim: hue 90, full saturation
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        int picked = Color.HSVToColor(new float[] { 90f, 1f, 1f });
        // The picked colour reaches both captions and the button's own text, and the dialog closes
        // on lift.
        assertEquals(picked, create.top_tv.getCurrentTextColor());
        assertEquals(picked, create.bottom_tv.getCurrentTextColor());
        assertEquals(picked, create.btn_text_color.getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }
}
