/*
 * Tests the My Photos tab and its search dialog against StubServer. The add button opens
 * GoogleSearchDialog, which loads a default keyword and further pages as the grid reaches its end.
 * Picking a result downloads it into the tab's list, the MYPHOTOCACHE.Json data and a thumbnail,
 * and edit mode deletes it. Offline, the dialog shows an alert and loads nothing.
 */
package vn.talvoro.mememe.ui.home.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.filehelper.FileHelper;
import vn.talvoro.mememe.ui.creatememes.CreateMemesActivity;
import vn.talvoro.mememe.ui.home.photos.googlesearch.GoogleImage;
import vn.talvoro.mememe.ui.home.photos.googlesearch.GoogleSearchDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {

    /**
     * The add button may show other dialogs as well, so the shown dialogs are searched for the
     * GoogleSearchDialog; null comes back if none was opened.
     */
    private static GoogleSearchDialog openSearch(MyPhotosFragment photos) {
        photos.getView().findViewById(R.id.add_photo_button).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GoogleSearchDialog) {
                return (GoogleSearchDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void searchedPhotoIsSavedListedOpenedAndDeleted() throws Exception {
        MyPhotosFragment photos = App.startOnTab(2, PhotosController.class);
        GoogleSearchDialog dialog = openSearch(photos);
        // "lovely sticker" first, its pages in order as the grid comes to its end: all 10 of them
        App.until(() -> dialog.googleImages.size() == 10 && dialog.loading.getVisibility() == View.GONE);
        String[] lovely = { "cat", "cloud", "dog", "flower", "heart", "moon", "smile", "star", "sun", "tree" };
        for (int i = 0; i < lovely.length; i++) {
            // Only the file name at the end of each URL is checked, in the order listed.
            assertTrue(dialog.googleImages.get(i).imageUrl.endsWith("/lovely-" + lovely[i] + "-sticker.png"));
        }

        // A typed keyword clears the results; the button searches it, and scrolling adds the next page
        dialog.tv_google_search.setText("sticker");
        // Typing alone, before any search, empties both the result list and the grid.
        assertEquals(0, dialog.googleImages.size());
        assertEquals(0, dialog.searchResultGrid.getCount());
        dialog.btn_google_search.performClick();
        App.until(() -> dialog.googleImages.size() == 10 && dialog.loading.getVisibility() == View.GONE);
        Set<String> found = new HashSet<>();
        for (GoogleImage image : dialog.googleImages.toArray(new GoogleImage[0])) {
            found.add(image.imageUrl);
        }
        // The set confirms the 10 results are distinct URLs, so no page was added twice.
        assertEquals(10, found.size());
        // The first result's URL is kept to check the saved title against it.
        String picked = dialog.googleImages.get(0).imageUrl;
        shadowOf(dialog.searchResultGrid).performItemClick(0);
        // Picking a result closes the dialog at once, and the download follows.
        assertFalse(dialog.isShowing());

        App.until(() -> photos.imagesAdapter.getCount() == 1);
        JSONObject entry = photos.dataArrayList.get(0);
        // The title is the last path segment of the picked URL, so a URL ending in /x.png gives
        // x.png.
        assertEquals(picked.substring(picked.lastIndexOf('/') + 1), entry.getString("title"));
        // The saved image keeps its downloaded width of 120, while the thumbnail is THUMB_WIDTH
        // wide.
        assertEquals(120, BitmapFactory.decodeFile(entry.getString("path")).getWidth());
        assertEquals(FileHelper.THUMB_WIDTH, BitmapFactory.decodeFile(entry.getString("thumPath")).getWidth());
        assertEquals(1, new JSONArray(FileHelper.getStringFromFile(photos.getActivity(), "DATA", "MYPHOTOCACHE.Json")).length());

        shadowOf(photos.myphotos_listview).performItemClick(0);
        Intent intent = shadowOf(photos.getActivity()).getNextStartedActivity();
        assertEquals(CreateMemesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file://" + entry.getString("path"), new JSONObject(intent.getStringExtra("memeObj")).getString("url"));

        photos.edit_photo_button.performClick();
        assertEquals("Done", photos.edit_photo_button.getText().toString());
        // The row is awaited because it is redrawn with its delete button.
        App.until(() -> photos.myphotos_listview.getChildCount() == 1);
        photos.myphotos_listview.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        App.until(() -> photos.myphotos_listview.getChildCount() == 0);
        assertFalse(new File(entry.getString("path")).exists());
        assertFalse(new File(entry.getString("thumPath")).exists());
        // With the only entry deleted, the cache reads as the empty array [].
        assertEquals("[]", FileHelper.getStringFromFile(photos.getActivity(), "DATA", "MYPHOTOCACHE.Json"));
    }

    @Test
    public void offlineTheSearchAlertsAndSearchesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, opening the search must warn with a message that mentions
        // internet.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        GoogleSearchDialog dialog = openSearch(App.startOnTab(2, PhotosController.class));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("internet"));
        // The loading view is hidden again and no results are fetched.
        App.until(() -> dialog.loading.getVisibility() == View.GONE);
        assertEquals(0, dialog.googleImages.size());
    }
}
