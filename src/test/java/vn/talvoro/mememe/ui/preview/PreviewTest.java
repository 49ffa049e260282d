/*
 * Robolectric tests of the meme preview screen, reached the way a user reaches it: a meme is
 * saved, the Memes tab reloads and lists it, a click on its row yields an intent, and
 * PreViewPhotoActivity is built from that intent. Both tests start through openPreview, so each
 * gets a fresh meme and waits until the zoom view holds a bitmap before asserting. One test checks
 * the title, the image, the share chooser and the back button. The other sends double taps through
 * dispatchTouchEvent and polls the zoom scale, since each new scale is checked only once it has
 * been reached.
 */
package vn.talvoro.mememe.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.imageviewplus.zoom.ImageViewPlusZoom;
import vn.talvoro.mememe.ui.home.memes.MemesController;
import vn.talvoro.mememe.ui.home.memes.MemesFragment;
import vn.talvoro.mememe.ui.home.memes.MyMemesTest;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** Saves a meme, then opens its preview from the Memes tab, image loaded. */
    private static PreViewPhotoActivity openPreview() throws Exception {
        MemesFragment memes = App.startOnTab(1, MemesController.class);
        MyMemesTest.saveMeme(memes.getActivity(), "Blue meme");
        memes.refreshImages();
        // Waits for the refresh, because the click on position 0 below needs the saved meme's row
        // to exist.
        App.until(() -> memes.imagesAdapter.getCount() == 1);
        shadowOf(memes.meme_listview).performItemClick(0);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and passed to buildActivity, which gives the preview the same extras the
        // list sent.
        Intent intent = shadowOf(memes.getActivity()).getNextStartedActivity();
        PreViewPhotoActivity preview = Robolectric.buildActivity(PreViewPhotoActivity.class, intent).setup().get();
        // The bitmap may arrive after setup, so the view's drawable is polled until it is a
        // BitmapDrawable; the tests cast it without a further check.
        App.until(() -> zoomView(preview).getDrawable() instanceof BitmapDrawable);
        return preview;
    }

    private static ImageViewPlusZoom zoomView(PreViewPhotoActivity preview) {
        return (ImageViewPlusZoom) preview.findViewById(R.id.view_image_item_imv);
    }

    private static void doubleTap(ImageViewPlusZoom view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
        for (int i = 0; i < actions.length; i++) {
            // Every event shares down time t and is spaced 60 ms apart (t, t+60, t+120, t+180), so
            // the second press starts 60 ms after the first release and the pair counts as one
            // double tap, not two single taps.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], x, y, 0));
        }
    }

    @Test
    public void showsTheMemeAndSharesItsImage() throws Exception {
        PreViewPhotoActivity preview = openPreview();
        // The title is the name that openPreview passed to saveMeme.
        assertEquals("Blue meme", preview.txt_title.getText().toString());
        assertEquals(200, ((BitmapDrawable) zoomView(preview).getDrawable()).getBitmap().getWidth());

        preview.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent itself is nested inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A media store that takes no entry leaves nothing to share, and the preview stays
        Robolectric.buildContentProvider(RefusingMediaStore.class).create(MediaStore.AUTHORITY);
        preview.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity removes each intent it returns, so the chooser read above is gone
        // and null means the second click started nothing.
        assertNull(shadowOf(preview).getNextStartedActivity());

        preview.findViewById(R.id.btn_back).performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * Robolectric creates this provider by reflection, so it must be public, static and have a
     * no-argument constructor; onCreate returns true so the provider counts as started, and every
     * other method refuses or touches 0 rows.
     */
    public static class RefusingMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void doubleTapZoomsInWithinTheLimitsAndBackOut() throws Exception {
        ImageViewPlusZoom zoom = zoomView(openPreview());
        assertEquals(1f, zoom.getScale(), 0.001f);
        doubleTap(zoom);
        App.until(() -> Math.abs(zoom.getScale() - 2f) < 0.001f);
        // A second double tap from scale 2 goes back to 1, so double tap toggles between the two.
        doubleTap(zoom);
        App.until(() -> Math.abs(zoom.getScale() - 1f) < 0.001f);

        // The same bitmap is set again with 1f and 1.5f as its last arguments; the next double tap
        // is expected to stop at 1.5 instead of 2, keeping the zoom inside that range.
        zoom.setImageBitmap(((BitmapDrawable) zoom.getDrawable()).getBitmap(), null, 1f, 1.5f);
        doubleTap(zoom);
        App.until(() -> Math.abs(zoom.getScale() - 1.5f) < 0.001f);
    }
}
