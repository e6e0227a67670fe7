/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView). Nothing is
 * fetched and no ad is ever shown: the view takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing here, while the real AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
