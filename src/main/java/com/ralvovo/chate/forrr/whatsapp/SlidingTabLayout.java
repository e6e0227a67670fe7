package com.ralvovo.chate.forrr.whatsapp;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, showing the page title. A tap on a tab selects its
 * page, and the tab of the shown page is drawn in full white.
 */
public class SlidingTabLayout extends LinearLayout {

	ViewPager viewPager;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call this after the pager has its adapter. The tabs are built once from its count and
	 * titles.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Tabs from an earlier call are cleared so they are not doubled.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the strip.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// No page change fires at setup, so the tab of the page already shown is coloured here.
		selectTab(viewPager.getCurrentItem());
	}

	void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			// 0xB3FFFFFF is white at alpha 0xB3, which is 179 of 255, about 70%.
			tab.setTextColor(i == position ? Color.WHITE : 0xB3FFFFFF);
		}
	}
}
