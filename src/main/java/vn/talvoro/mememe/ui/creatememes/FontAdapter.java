/*
 * Spinner adapter that draws each row as the word "Font" set in the typeface of that entry, so the
 * user sees a sample rather than a file name. The closed spinner and the drop-down list share one
 * row builder.
 */
package vn.talvoro.mememe.ui.creatememes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.TypeFaces;

public class FontAdapter extends ArrayAdapter<String> {
    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * The same list the activity's listener reads, so positions match between them.
     */
    List<String> list;

    public FontAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        list = objects;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }

    /**
     * Ignores the recycled view and inflates a new row on each call.
     */
    public View getCustomView(int pos, View view, ViewGroup parent) {
        View mySpinner = mInflater.inflate(R.layout.item_font, parent, false);
        TextView text_font = (TextView) mySpinner.findViewById(R.id.text_font);
        text_font.setText("Font");

        // Uses the same path rule as the activity: entry 0 loads from the asset root, and every
        // later entry loads from "fonts/".
        if (pos > 0) {
            String fontPath = String.format("fonts/%s", list.get(pos));
            Typeface tf = TypeFaces.getTypeFace(getContext(), fontPath);
            text_font.setTypeface(tf);
        } else {
            String fontPath = list.get(pos);
            Typeface tf = TypeFaces.getTypeFace(getContext(), fontPath);
            text_font.setTypeface(tf);
        }

        return mySpinner;
    }
}
