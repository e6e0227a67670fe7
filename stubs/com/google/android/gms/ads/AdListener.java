/*
 * Stand-in for the ad service's listener (com.google.android.gms.ads.AdListener). The stand-in
 * InterstitialAd never loads an ad, so these are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
