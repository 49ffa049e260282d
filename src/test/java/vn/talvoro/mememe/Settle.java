package vn.talvoro.mememe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper, while worker threads and image loads finish, until done holds. */
public class Settle {
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }
}
