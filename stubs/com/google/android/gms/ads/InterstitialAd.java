/*
 * Stand-in for the ad service's full-screen ad (com.google.android.gms.ads.InterstitialAd).
 * Nothing is fetched and no ad ever loads: isLoaded is always false and onAdLoaded never comes.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Always false here because loadAd does nothing, while the real class turns true once an ad
	 * has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
