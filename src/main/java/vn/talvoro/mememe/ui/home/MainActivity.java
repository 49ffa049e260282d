/*
 * Initialises the image loader once, then builds a TabHost whose tabs carry only indicators. Each
 * tab's real content is a FragmentController subclass, added by class name into
 * R.id.realtabcontent. onTabChanged hides the current controller, then shows the tab's existing
 * controller or creates it from the tab tag; currentController records which one is visible.
 */
package vn.talvoro.mememe.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Date;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.admob.AdFragmentActivity;
import vn.talvoro.mememe.ui.home.images.ImagesController;
import vn.talvoro.mememe.ui.home.memes.MemesController;
import vn.talvoro.mememe.ui.home.photos.PhotosController;

/**
 * The launcher: one tab per FragmentController. Switching tabs hides the old controller and shows
 * the new one, so each keeps its screens.
 */
public class MainActivity extends AdFragmentActivity implements TabHost.OnTabChangeListener {
    /**
     * When an interstitial was last shown, shared by every AdFragmentActivity.
     */
    public static Date lastShowedInterstitial;

    public TabHost mTabHost;
    private Fragment currentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tabs);
        // ImageLoader is a process-wide singleton, and this check keeps a second activity instance
        // from initialising it again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is needed before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        mTabHost.setup();
        addTab(ImagesController.class, R.string.memes, R.drawable.tab_images);
        addTab(MemesController.class, R.string.my_memes, R.drawable.tab_memes);
        addTab(PhotosController.class, R.string.my_photos, R.drawable.tab_photos);
        mTabHost.setOnTabChangedListener(this);
        // The listener was attached after the tabs, so the tab made current by the first addTab
        // never reached it; this call adds that tab's controller.
        onTabChanged(mTabHost.getCurrentTabTag());
        initData();
    }

    /**
     * The tab's tag is its controller's class name.
     */
    private void addTab(Class<?> controller, int title, int icon) {
        // Inflated against the tab widget to get its layout params but not attached; addTab
        // attaches it.
        View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, mTabHost.getTabWidget(), false);
        ((ImageView) indicator.findViewById(R.id.tab_icon)).setImageResource(icon);
        ((TextView) indicator.findViewById(R.id.tab_title)).setText(title);
        mTabHost.addTab(mTabHost.newTabSpec(controller.getName()).setIndicator(indicator)
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        // An empty placeholder, because the tab's content lives in the fragment
                        // container, not in the TabHost's own frame.
                        return new View(MainActivity.this);
                    }
                }));
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentController != null) {
            ft.hide(currentController);
        }
        currentController = fm.findFragmentByTag(tabId);
        if (currentController == null) {
            // This works from the tag because addTab used the controller's class name as the tag.
            // The class therefore needs a public no-argument constructor.
            currentController = Fragment.instantiate(this, tabId);
            ft.add(R.id.realtabcontent, currentController, tabId);
        } else {
            ft.show(currentController);
        }
        // commit is asynchronous, so the change is applied on a later pass of the main loop.
        ft.commit();
    }
}
