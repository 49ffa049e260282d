/*
 * A list adapter over saved-image JSON objects that builds each row from item_images and forwards
 * delete taps to an EditListener. editMode is read on each getView call, so a change to it shows
 * only after notifyDataSetChanged.
 */
package vn.talvoro.mememe.ui.home.photos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.ui.home.images.MemeAdapter;

/**
 * Rows of saved images: the "thumPath" file and the "title", with a delete button shown in edit
 * mode.
 */
public class ImagesAdapter extends MemeAdapter {
    public boolean editMode;
    public EditListener editListener;

    public interface EditListener {
        void deleteItem(int index);
    }

    public ImagesAdapter(Context c, ArrayList<JSONObject> images) {
        super(c, images);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View lView = fInflater.inflate(R.layout.item_images, null);
        JSONObject obj = images.get(position);
        try {
            ImageLoader.getInstance().displayImage("file://" + obj.getString("thumPath"),
                    (ImageView) lView.findViewById(R.id.images_ic), options);
            ((TextView) lView.findViewById(R.id.images_title)).setText(obj.getString("title"));
        } catch (JSONException e) {
            // A missing key stops the row from being filled past that point, leaving the layout's
            // defaults.
            e.printStackTrace();
        }
        View btn_delete = lView.findViewById(R.id.btn_delete);
        btn_delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is this row's index when it was bound, and editListener must be set
                // before edit mode shows the button.
                editListener.deleteItem(position);
            }
        });
        return lView;
    }
}
