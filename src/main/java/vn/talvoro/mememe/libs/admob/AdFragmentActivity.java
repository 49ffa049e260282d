/*
 * Activity base that loads a banner into the R.id.adView view and one interstitial. The
 * interstitial is shown as soon as it loads unless another was shown within two minutes, judged by
 * a static timestamp on MainActivity. initData looks up the view, so it must run after the layout
 * holding adView is set.
 */
package vn.talvoro.mememe.libs.admob;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.ui.home.MainActivity;

public class AdFragmentActivity extends FragmentActivity {

	public AdView mAdView;
	private InterstitialAd interstitial = null;

	public void initData() {

		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("1B5874363C0738551EC9A6867FAF4A8E")
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();


		mAdView.loadAd(adRequest);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest1);

		loadInterstitialAd();

	}

	private void loadInterstitialAd() {

		// The null guard makes repeated calls reuse the interstitial already created instead of
		// building another.
		if (interstitial == null) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

			interstitial.setAdListener(new ToastAdListener(this) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Show at most one interstitial every two minutes
					if (MainActivity.lastShowedInterstitial == null || (new Date().getTime() - MainActivity.lastShowedInterstitial.getTime()) > 120000) {
						MainActivity.lastShowedInterstitial = new Date();
						interstitial.show();
					}

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// Clearing the field lets the null guard pass, so a fresh InterstitialAd is
					// built and requested at once. Each failure triggers another request with no
					// delay between attempts.
					interstitial = null;
					loadInterstitialAd();
				}
			});

			interstitial.loadAd(new AdRequest.Builder().build());
			
		}

	}
}
