package vn.talvoro.mememe.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.Settle;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;
import vn.talvoro.mememe.ui.home.images.ImagesController;
import vn.talvoro.mememe.ui.home.images.ImagesDetailFragment;
import vn.talvoro.mememe.ui.home.images.ImagesFragment;
import vn.talvoro.mememe.ui.home.memes.MemesController;
import vn.talvoro.mememe.ui.home.memes.MemesFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(FragmentController controller) {
        return controller.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Test
    public void startsWithTabsAndSwitchesBetweenControllers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.until(() -> true);
        FragmentController images = (FragmentController) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagesController.class.getName());
        assertTrue(shown(images) instanceof ImagesFragment);

        activity.mTabHost.setCurrentTab(1);
        Settle.until(() -> true);
        FragmentController memes = (FragmentController) activity.getSupportFragmentManager()
                .findFragmentByTag(MemesController.class.getName());
        assertTrue(images.isHidden());
        assertTrue(shown(memes) instanceof MemesFragment);

        activity.mTabHost.setCurrentTab(0);
        Settle.until(() -> true);
        assertTrue(memes.isHidden());
        assertTrue(!images.isHidden() && shown(images) instanceof ImagesFragment);
    }

    @Test
    public void detailPushedOnImagesPopsBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settle.until(() -> true);
        FragmentController images = (FragmentController) activity.getSupportFragmentManager()
                .findFragmentByTag(ImagesController.class.getName());
        images.pushFragment(new ImagesDetailFragment(), "detail");
        Settle.until(() -> shown(images) instanceof ImagesDetailFragment);
        shown(images).getView().findViewById(R.id.testbtn).performClick();
        Settle.until(() -> shown(images) instanceof ImagesFragment);
    }
}
