/*
 * Keeps one AdColony interstitial loaded for an Activity so it can be shown on demand. onCreate
 * must run first: it stores the Activity, configures the SDK and builds the listener that every
 * request passes. The listener keeps each filled ad and retries an unfilled request 3000 ms later.
 * It also asks for a new ad when the current one opens or expires. onResume asks again when no
 * usable ad is held, while isLoaded and show read the stored ad.
 */
package com.jallevan.cattranslator;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

public class AdColonyInterstitialWrapper {
	private final String TAG = "AdColony";
	
	Activity mActivity = null;
	
	private AdColonyInterstitial adColonyInterstitial;
	private AdColonyInterstitialListener adColonyInterstitialListener;
	
	/**
	 * Schedules the delayed retry; every path that posts it removes pending callbacks first, so at
	 * most one retry is queued at a time.
	 */
	private Handler adcolonyReRequestHdl = new Handler();
	private Runnable adcolonyReRequestRunnable = new Runnable() {
		@Override
		public void run() {
			// Reads mActivity, so a retry only works after onCreate has set it.
			AdColony.requestInterstitial(mActivity.getString(R.string.adColony_zone_id), adColonyInterstitialListener);
		}
	};

	public void onCreate(Activity activity) {
		this.mActivity = activity;
		// Configure AdColony with the app id and zone id from the resources.
		AdColony.configure(mActivity, mActivity.getString(R.string.adColony_app_id), mActivity.getString(R.string.adColony_zone_id));

		// Listener that keeps an interstitial loaded and retries failed requests.
		adColonyInterstitialListener = new AdColonyInterstitialListener() {
			@Override
			public void onRequestFilled(AdColonyInterstitial ad) {
				adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
				adColonyInterstitial = ad;
				Log.d(TAG, "onRequestFilled");
			}

			@Override
			public void onRequestNotFilled(AdColonyZone zone) {
				Log.d(TAG, "AdColony interstitial failed to load");

				adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
				// Each failure reschedules, so retries repeat every 3000 ms until a request fills.
				adcolonyReRequestHdl.postDelayed(adcolonyReRequestRunnable,3000);
			}

			@Override
			public void onOpened(AdColonyInterstitial ad) {
				Log.d(TAG, "onOpened");
				adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
				// Loads the next ad while this one is on screen.
				AdColony.requestInterstitial(mActivity.getString(R.string.adColony_zone_id), adColonyInterstitialListener);
			}

			@Override
			public void onExpiring(AdColonyInterstitial ad) {
				AdColony.requestInterstitial(mActivity.getString(R.string.adColony_zone_id), this);
				adcolonyReRequestHdl.removeCallbacks(adcolonyReRequestRunnable);
				Log.d(TAG, "onExpiring");
			}
		};
		// Request an interstitial ad for the configured zone.
		AdColony.requestInterstitial(mActivity.getString(R.string.adColony_zone_id), adColonyInterstitialListener);
	}
	
	public void onResume() {
		if (adColonyInterstitial == null || adColonyInterstitial.isExpired())
			AdColony.requestInterstitial(mActivity.getString(R.string.adColony_zone_id), adColonyInterstitialListener);
	}
	
	public boolean isLoaded() {
		return (adColonyInterstitial != null && !adColonyInterstitial.isExpired());
	}
	
	public void show() {
		// Does nothing when no ad has been filled; unlike isLoaded, it does not check expiry.
		if (adColonyInterstitial != null) {
			adColonyInterstitial.show();
		}
	}
	
}
