/*
 * Lists meme templates in a searchable list and opens the meme editor for the one tapped.
 * onCreateView builds the views, then loadData shows a dialog and fills a temporary list on a
 * worker thread. A handler on the UI thread then copies that list into allImagesMeme, which the
 * adapter shares, and redraws the rows. Search text is only logged.
 */
package vn.talvoro.mememe.ui.home.images;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.admob.AdFragment;
import vn.talvoro.mememe.models.Photo;
import vn.talvoro.mememe.ui.creatememes.CreateMemesActivity;

@SuppressLint("ValidFragment")
public class ImagesFragment extends AdFragment implements SearchView.OnQueryTextListener {
    public ListView images_listview;
    public SearchView sv_images_search;
    public TextView tv_images_search;
    public MemeAdapter imagesAdapter;
    /**
     * The same list instance is handed to the adapter, so changing it in place changes what the
     * rows show.
     */
    public ArrayList<JSONObject> allImagesMeme;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images, container, false);
        initData(v);
        loadData();
        return v;
    }

    @Override
    public void initData(View v) {
        super.initData(v);
        allImagesMeme = new ArrayList<JSONObject>();
        images_listview = (ListView) v.findViewById(R.id.images_listview);
        // The adapter gets this list, not a copy, so the handler's clear and addAll later show up
        // without a new adapter.
        imagesAdapter = new MemeAdapter(getActivity(), allImagesMeme);
        images_listview.setAdapter(imagesAdapter);
        sv_images_search = (SearchView) v.findViewById(R.id.sv_images_search);
        sv_images_search.setOnQueryTextListener(this);
        // The search view's inner text field has no public id, so it is looked up by name
        int id = sv_images_search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        tv_images_search = (TextView) sv_images_search.findViewById(id);
        tv_images_search.setTextColor(Color.WHITE);
        tv_images_search.setText("");
        tv_images_search.setHint("Enter keyword");

        ((TextView) v.findViewById(R.id.txt_title)).setText(getString(R.string.memes));
        images_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CreateMemesActivity.class);
                // The list and the adapter read the same list, so position is also an index into
                // allImagesMeme. The chosen object travels as a JSON string under "memeObj".
                intent.putExtra("memeObj", allImagesMeme.get(position).toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is only logged and the list is never filtered. Returning true marks the change
        // as handled.
        Log.d(getClass().getSimpleName(), newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true tells the SearchView the submit is handled, so it skips its default
        // search action.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog belongs to the activity's window, which may be going away too
        progressDialog.dismiss();
    }

    public void loadData() {
        // Kept in a local final so the handler closure cancels this dialog. The field copy lets
        // onDestroyView dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        this.progressDialog = progressDialog;
        progressDialog.setMessage("loading");
        progressDialog.show();

        // The handler is created on the UI thread, so handleMessage runs there and can touch the
        // dialog, the list and the adapter.
        final ArrayList<JSONObject> loaded = new ArrayList<JSONObject>();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressDialog.cancel();
                // loaded is filled before the message is sent, so it is complete here. Clearing
                // first replaces the old rows instead of appending to them.
                allImagesMeme.clear();
                allImagesMeme.addAll(loaded);
                // This assigns the list the adapter already holds. The notify call is what makes
                // the list view redraw.
                imagesAdapter.images = allImagesMeme;
                imagesAdapter.notifyDataSetChanged();
            }
        };

        new Thread() {
            @Override
            public void run() {
                // A failed refresh is only printed, and whatever allImagesMemes then holds is
                // still copied and shown.
                Photo meme = Photo.getInstance(getActivity());
                try {
                    meme.refresh(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded.addAll(meme.allImagesMemes);
                // The empty message only signals completion. The data itself travels through the
                // loaded list.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

}
