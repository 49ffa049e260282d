package vn.talvoro.mememe.ui.home.memes;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;

public class MemesController extends FragmentController {
    MemesFragment imagesFragment;

    @Override
    public void initData() {
        super.initData();
        imagesFragment = new MemesFragment();
        pushFragment(imagesFragment, getResources().getString(R.string.memes));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the saved memes are reloaded. This requires
        // initData to have already created imagesFragment.
        if (!hidden) {
            imagesFragment.refreshImages();
        }
    }
}
