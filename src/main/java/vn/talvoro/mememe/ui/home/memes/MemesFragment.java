/*
 * Shows the user's saved memes and lets them preview or delete one. refreshImages loads the saved
 * photos on a worker thread and hands them to a UI-thread handler, which refills dataArrayList in
 * place. The adapter shares that list. An edit button toggles a flag that is copied into the
 * adapter. The adapter calls back deleteItem with a row index, and that index is used both in
 * storage and in the list.
 */
package vn.talvoro.mememe.ui.home.memes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import vn.talvoro.mememe.models.Meme;
import vn.talvoro.mememe.ui.home.photos.ImagesAdapter;
import vn.talvoro.mememe.ui.preview.PreViewPhotoActivity;

public class MemesFragment extends AdFragment{
    public ListView meme_listview;
    public ArrayList<JSONObject> dataArrayList;

    public ImagesAdapter imagesAdapter;
    public Button edit_meme_button;
    /**
     * Kept in step with imagesAdapter.editMode by the button handler, and starts false on each
     * initData.
     */
    public boolean editMode;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_memes, container, false);
        initData(v);
        return v;
    }

    @Override
    public void initData(View v) {
        super.initData(v);

        ((TextView) v.findViewById(R.id.txt_title)).setText(getString(R.string.my_memes));
        editMode = false;
        edit_meme_button = (Button)v.findViewById(R.id.edit_meme_button);
        edit_meme_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When entering edit mode the button reads done, and when leaving it reads edit
                // again.
                if (!editMode) {
                    edit_meme_button.setText(getString(R.string.done));
                } else {
                    edit_meme_button.setText(getString(R.string.edit));
                }
                editMode = !editMode;
                // The adapter holds its own copy of the flag, so it is set here and the rows are
                // redrawn to pick it up.
                imagesAdapter.editMode = editMode;
                imagesAdapter.notifyDataSetChanged();
            }
        });
        meme_listview = (ListView) v.findViewById(R.id.meme_listview);
        dataArrayList = new ArrayList<JSONObject>();
        imagesAdapter = new ImagesAdapter(getActivity(), dataArrayList);
        imagesAdapter.editMode = editMode;
        // The same index goes to the store and to the list, so row order must match the order
        // allPhotos returned. The stored photo is deleted first. The row is removed only if that
        // delete does not throw JSONException. For example, deleting index 2 of 5 leaves 4 rows.
        imagesAdapter.editListener = new ImagesAdapter.EditListener() {
            @Override
            public void deleteItem(int index) {
                try {
                    Meme.getShareMeme().deletePhoto(getActivity(), index);
                    dataArrayList.remove(index);
                    imagesAdapter.images = dataArrayList;
                    imagesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        meme_listview.setAdapter(imagesAdapter);
        meme_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PreViewPhotoActivity.class);
                try {
                    JSONObject obj = dataArrayList.get(position);
                    obj.put("url", String.format("file://%s", obj.getString("path")));
                    intent.putExtra("memeObj", obj.toString());
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs after the adapter and listeners exist, because the handler writes to the adapter.
        refreshImages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity's window, which may be going away too
        progressDialog.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void refreshImages() {
        // Each call makes a new dialog and overwrites the field. MemesController also calls this
        // whenever its tab is shown again.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        this.progressDialog = progressDialog;
        progressDialog.setMessage("Loading...");
        progressDialog.show();


        // The handler is created on the UI thread, so the dialog, the list and the adapter are
        // updated there.
        final ArrayList<JSONObject> loaded = new ArrayList<JSONObject>();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.cancel();
                dataArrayList.clear();
                // loaded is complete before the message is sent, and clearing first keeps a reload
                // from doubling the rows.
                dataArrayList.addAll(loaded);
                imagesAdapter.images = dataArrayList;
                imagesAdapter.notifyDataSetChanged();
            }
        };
        new Thread() {
            @Override
            public void run() {
                try {
                    // If allPhotos throws, the list is emptied, and the handler still runs and
                    // dismisses the dialog.
                    loaded.addAll(Meme.allPhotos(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is always sent, even after a failure, so the dialog is cancelled and
                // the list is refilled.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

}
