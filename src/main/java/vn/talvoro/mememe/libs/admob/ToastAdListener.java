package vn.talvoro.mememe.libs.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * An AdListener that ignores all ad events.
 */
public class ToastAdListener extends AdListener {

    private Context mContext;

    /**
     * Every callback is empty, so subclasses override only the events they need, and their super
     * calls do nothing.
     */
    public ToastAdListener(Context context) {
        super();
        mContext = context;
    }

    /** Called when an ad is received. */
    @Override
    public void onAdLoaded() {
    }

    /** Called when an ad request failed. */
    @Override
    public void onAdFailedToLoad(int error) {
    }

    /** Called when an ad opens an overlay that covers the screen. */
    @Override
    public void onAdOpened() {
    }

    /**
     * Called when an ad leaves the application (e.g., to go to the browser).
     */
    @Override
    public void onAdLeftApplication() {
    }

    /** Called when an ad closes an overlay that covered the screen. */
    @Override
    public void onAdClosed() {
    }

}
