package com.ralvovo.chate.forrr.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

/**
 * The start: a toolbar, the tab strip and a pager whose pages are the chats list (Tab2) and the
 * phone's contacts (Tab3).
 */
public class MainActivity extends AppCompatActivity {

	Toolbar toolbar;
	ViewPager pager;
	SlidingTabLayout tabs;
	ImageButton ib_add;
	Tab2 tab2;
	CharSequence titles[] = { "CHATS", "CONTACTS" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Tab2's long-click dialog inflates its layout through this context.
		Util.contexmain = this;
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar is handed to this one instance before the pager exists, and the pager shows
		// the same instance.
		tab2 = new Tab2();
		tab2.setToolbar(toolbar, this);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Page 0 always gets the kept Tab2. Page 1 gets a new Tab3 whenever the adapter
				// asks for one.
				if (position == 0) {
					return tab2;
				}
				return new Tab3();
			}

			@Override
			public int getCount() {
				// The page count and the tab titles both come from titles, so a new page needs a
				// new title there.
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		tabs.setViewPager(pager);

		ib_add = (ImageButton) findViewById(R.id.add_contact);
		ib_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ProfileEditActivity comes back by starting a new MainActivity.
				Intent i = new Intent(getApplicationContext(), ProfileEditActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
}
