/*
 * Lists saved photos from MyPhoto, deletes them in edit mode, opens CreateMemesActivity for a
 * tapped photo, and adds new photos through GoogleSearchDialog. loadPhotos rebuilds the contents
 * on a worker thread and swaps them into dataArrayList on the main thread. A deletion removes the
 * photo from storage, then from the list, by the same index.
 */
package vn.talvoro.mememe.ui.home.photos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.admob.AdFragment;
import vn.talvoro.mememe.models.MyPhoto;
import vn.talvoro.mememe.ui.creatememes.CreateMemesActivity;
import vn.talvoro.mememe.ui.home.photos.googlesearch.GoogleImage;
import vn.talvoro.mememe.ui.home.photos.googlesearch.GoogleSearchDialog;

/**
 * The photos picked in the image search, each opening CreateMemesActivity on itself.
 */
public class MyPhotosFragment extends AdFragment {
    public ListView myphotos_listview;
    public ArrayList<JSONObject> dataArrayList;
    public ImagesAdapter imagesAdapter;
    public Button edit_photo_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_photos, container, false);
        initData(v);
        return v;
    }

    @Override
    public void initData(View v) {
        // The base class loads the banner from R.id.adView, so fragment_my_photos must contain
        // one.
        super.initData(v);
        ((TextView) v.findViewById(R.id.txt_title)).setText(getString(R.string.my_photos));
        dataArrayList = new ArrayList<JSONObject>();
        imagesAdapter = new ImagesAdapter(getActivity(), dataArrayList);
        edit_photo_button = (Button) v.findViewById(R.id.edit_photo_button);
        edit_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagesAdapter.editMode = !imagesAdapter.editMode;
                // The label shows the action the next tap will take.
                edit_photo_button.setText(getString(imagesAdapter.editMode ? R.string.done : R.string.edit));
                imagesAdapter.notifyDataSetChanged();
            }
        });
        imagesAdapter.editListener = new ImagesAdapter.EditListener() {
            @Override
            public void deleteItem(int index) {
                try {
                    // Storage is changed first, so if it throws, the row stays and the list and
                    // storage indexes remain aligned. The index only matches because the list is
                    // filled in MyPhoto.allPhotos order.
                    MyPhoto.getShareMyPhoto().deletePhoto(getActivity(), index);
                    dataArrayList.remove(index);
                    imagesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        myphotos_listview = (ListView) v.findViewById(R.id.myphotos_listview);
        myphotos_listview.setAdapter(imagesAdapter);
        myphotos_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CreateMemesActivity.class);
                try {
                    JSONObject obj = dataArrayList.get(position);
                    // This writes url into the list's own object, so the key stays there; the
                    // activity gets a JSON text copy through the memeObj extra.
                    obj.put("url", "file://" + obj.getString("path"));
                    intent.putExtra("memeObj", obj.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        v.findViewById(R.id.add_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleSearchDialog dialog = new GoogleSearchDialog(getActivity());
                dialog.setGoogleSearchListener(new GoogleSearchDialog.GoogleSearchListener() {
                    @Override
                    public void selectImage(String imageUrl) {
                        // loadPhotos both downloads the chosen URL and refreshes the list.
                        loadPhotos(imageUrl);
                    }
                });
                dialog.show();
            }
        });
        // The first fill, with nothing to download.
        loadPhotos(null);
    }

    /**
     * On a worker thread, downloads downloadUrl first when there is one, then lists the saved
     * photos again.
     */
    public void loadPhotos(final String downloadUrl) {
        // Bound to the main looper explicitly, so the result reaches the UI thread whichever
        // thread loadPhotos runs on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Built locally, so the worker never touches the list the adapter reads.
                final ArrayList<JSONObject> photos = new ArrayList<JSONObject>();
                try {
                    if (downloadUrl != null) {
                        // The file is saved under the URL's last path segment; for example, a path
                        // ending in /img/cat.png saves as cat.png.
                        GoogleImage.downLoadFromUrl(getActivity(), downloadUrl,
                                Uri.parse(downloadUrl).getLastPathSegment());
                    }
                } catch (Exception e) {
                    // A failed download is only logged, and the listing below still runs.
                    e.printStackTrace();
                }
                try {
                    photos.addAll(MyPhoto.allPhotos(getActivity()));
                } catch (Exception e) {
                    // If listing fails, photos stays empty and the list is cleared.
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling in place on the main thread keeps the adapter and
                        // the delete listener on the same list object.
                        dataArrayList.clear();
                        dataArrayList.addAll(photos);
                        imagesAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }
}
