/*
 * The photos tab: its first screen is MyPhotosFragment, pushed with the my_photos title as its
 * back-stack name.
 */
package vn.talvoro.mememe.ui.home.photos;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;

public class PhotosController extends FragmentController {

    @Override
    public void initData() {
        super.initData();
        pushFragment(new MyPhotosFragment(), getResources().getString(R.string.my_photos));
    }
}
