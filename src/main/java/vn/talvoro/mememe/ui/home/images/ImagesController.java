/*
 * Hosts the image browsing tab: after the base controller's own setup, it creates an
 * ImagesFragment and pushes it as the first screen, titled with the photos string.
 */
package vn.talvoro.mememe.ui.home.images;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;

public class ImagesController extends FragmentController {

    @Override
    public void initData() {
        super.initData();
        ImagesFragment imagesFragment = new ImagesFragment();
        pushFragment(imagesFragment, getResources().getString(R.string.photos));
    }
}
