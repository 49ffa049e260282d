/*
 * A base fragment that finds the banner AdView in a given view and loads an ad into it.
 */
package vn.talvoro.mememe.libs.admob;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import vn.talvoro.mememe.R;

public class AdFragment extends Fragment {

	public AdView mAdView;

	/**
	 * Needs a view holding R.id.adView, as AdFragmentActivity.initData does for activities.
	 */
	public void initData(View v) {
		mAdView = (AdView) v.findViewById(R.id.adView);
		// addTestDevice(DEVICE_ID_EMULATOR) makes emulators receive test ads.
		mAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
	}
}
