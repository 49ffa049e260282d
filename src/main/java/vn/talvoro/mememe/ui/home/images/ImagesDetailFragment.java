/*
 * Shows a detail layout whose test button asks the enclosing controller to pop a fragment off its
 * stack.
 */
package vn.talvoro.mememe.ui.home.images;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.talvoro.mememe.R;

public class ImagesDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images_detail, container, false);
        initData(v);
        return v;
    }

    public void initData(View v) {
        // The parent fragment is cast to ImagesController, so this fragment must be pushed inside
        // one for the click to work.
        v.findViewById(R.id.testbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((ImagesController) getParentFragment()).popFragment();
            }
        });
    }
}
