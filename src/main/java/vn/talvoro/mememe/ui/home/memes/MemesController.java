package vn.talvoro.mememe.ui.home.memes;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;

public class MemesController extends FragmentController {
    MemesFragment memesFragment;

    @Override
    public void initData() {
        super.initData();
        memesFragment = new MemesFragment();
        pushFragment(memesFragment, getResources().getString(R.string.memes));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the saved memes are reloaded. This requires
        // initData to have already created memesFragment.
        if (!hidden) {
            memesFragment.refreshImages();
        }
    }
}
