/*
 * Tests the tab host's fragment controllers: switching tabs hides one FragmentController and shows
 * another with its root child, and a fragment pushed on the Images controller pops back to the
 * list. Controllers are found by their class name used as tag, and their shown child through
 * App.shown.
 */
package vn.talvoro.mememe.ui.home;

import static org.junit.Assert.assertTrue;
import static vn.talvoro.mememe.App.shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.talvoro.mememe.App;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;
import vn.talvoro.mememe.ui.home.images.ImagesController;
import vn.talvoro.mememe.ui.home.images.ImagesDetailFragment;
import vn.talvoro.mememe.ui.home.images.ImagesFragment;
import vn.talvoro.mememe.ui.home.memes.MemesController;
import vn.talvoro.mememe.ui.home.memes.MemesFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTabsAndSwitchesBetweenControllers() throws Exception {
        ImagesFragment first = App.startOnTab(0, ImagesController.class);
        MainActivity activity = (MainActivity) first.getActivity();
        // The list fragment's parent is the Images controller, kept so its hidden state can be
        // checked later.
        FragmentController images = (FragmentController) first.getParentFragment();

        // Tab 1 holds MemesController, and the looper is idled once so the switch's fragment
        // transaction takes effect.
        activity.mTabHost.setCurrentTab(1);
        App.until(() -> true);
        FragmentController memes = (FragmentController) activity.getSupportFragmentManager()
                .findFragmentByTag(MemesController.class.getName());
        assertTrue(images.isHidden());
        assertTrue(shown(memes) instanceof MemesFragment);

        activity.mTabHost.setCurrentTab(0);
        App.until(() -> true);
        assertTrue(memes.isHidden());
        // Coming back must show the very same ImagesFragment instance, not a newly built one.
        assertTrue(!images.isHidden() && shown(images) == first);
    }

    @Test
    public void detailPushedOnImagesPopsBack() throws Exception {
        FragmentController images = (FragmentController) App.startOnTab(0, ImagesController.class)
                .getParentFragment();
        // pushFragment replaces the controller's content, and the wait covers the fragment
        // transaction.
        images.pushFragment(new ImagesDetailFragment(), "detail");
        App.until(() -> shown(images) instanceof ImagesDetailFragment);
        // The detail view's testbtn pops it, which puts the ImagesFragment back in the content.
        shown(images).getView().findViewById(R.id.testbtn).performClick();
        App.until(() -> shown(images) instanceof ImagesFragment);
    }
}
