/*
 * Helpers that drive the app from outside for the tests. startOnTab starts StubServer, builds
 * MainActivity, picks a tab and then polls through until for the tab controller's shown child
 * fragment. shown reads that child from a FragmentController, and find walks a view tree. until is
 * the one waiting point for every test: it advances Robolectric's main looper and real time
 * together, so posted UI work and background threads both make progress.
 */
package vn.talvoro.mememe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import stubserver.StubServer;
import vn.talvoro.mememe.libs.tabfragment.FragmentController;
import vn.talvoro.mememe.ui.home.MainActivity;

/** Starts the app as a user does and waits for it, for the tests and the start class. */
public class App {

    /** Runs the main looper, while worker threads and image loads finish, until done holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        // At most 400 rounds run, each idling the main looper for 25 ms of virtual time and
        // sleeping 25 ms of real time, so a wait gives up after about 10 s of wall time plus the
        // time spent in the checks.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // The condition is checked after idling, so even a condition that is already true lets
            // queued main-thread work run once.
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // After the last round the condition is checked one more time, and a false result fails
        // the test with "timed out".
        assertTrue("timed out", done.call());
    }

    /** Starts MainActivity against the stand-in server, switches to a tab and returns its first screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T startOnTab(int tab, Class<? extends FragmentController> controller)
            throws Exception {
        StubServer.start();
        // setup() takes the activity through create, start, resume and visible, so the tab host
        // exists before setCurrentTab is called.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.mTabHost.setCurrentTab(tab);
        // Each check looks up the controller again by its class name used as tag, because it may
        // not be added yet; a missing controller makes shown return null and the wait go on.
        Callable<Fragment> screen = () -> shown((FragmentController) activity.getSupportFragmentManager()
                .findFragmentByTag(controller.getName()));
        until(() -> screen.call() != null && screen.call().getView() != null);
        // The cast is not checked here; a T that differs from the shown fragment's class fails at
        // the caller's assignment.
        return (T) screen.call();
    }

    /**
     * Returns whatever sits in R.id.fragment_content of the controller's child fragment manager,
     * or null for a null controller.
     */
    public static Fragment shown(FragmentController controller) {
        return controller == null ? null
                : controller.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** The first view of the given class in a view tree. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and pre-order: the root itself counts, then children in index
        // order, so the first match in that order wins; null comes back when nothing matches.
        if (type.isInstance(root)) {
            return (T) root;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
