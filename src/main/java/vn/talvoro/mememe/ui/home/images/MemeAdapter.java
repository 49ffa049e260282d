/*
 * Binds a list of JSON objects to rows that each show an image loaded from the object's "url" and
 * a title from its "name". The list is public and callers replace or refill it, then call
 * notifyDataSetChanged.
 */
package vn.talvoro.mememe.ui.home.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.R;

public class MemeAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater fInflater;
    public DisplayImageOptions options;

    /**
     * Read on every getCount, getItem and getView call, so it must stay the list the owner refills
     * on the UI thread.
     */
    public ArrayList<JSONObject> images;

    public MemeAdapter(Context c, ArrayList<JSONObject> images) {
        mContext = c;
        this.images = images;
        fInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Images are cached in memory and on disk and show empty_photo while loading. RGB_565 uses
        // 2 bytes per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole-number factors.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every call and convertView is never reused.
        View lView = fInflater.inflate(R.layout.item_images, null);
        ImageView imv_bg_icon = (ImageView) lView.findViewById(R.id.images_ic);
        JSONObject obj = images.get(position);
        // If "url" is missing, getString throws before the title is set. The row is still returned
        // with the layout's default contents.
        try {
            ImageLoader.getInstance().displayImage(obj.getString("url"), imv_bg_icon, options);
            ((TextView) lView.findViewById(R.id.images_title)).setText(obj.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lView;
    }
}
