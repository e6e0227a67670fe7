/*
 * Lists every contact from DatabaseAdapter, each with its last chat message. loadContacts builds
 * two parallel lists, contacts in results and last-chat texts in results2, matched by index, and
 * hands both to AdapterList. A tap stores the contact's id in Util.id and opens ChatHomeActivity.
 * A long press stores the id and shows a dialog to edit the contact in ProfileUpdateActivity or to
 * delete it. The list is rebuilt after a deletion and after either screen returns RESULT_OK.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class Tab2 extends Fragment {

	public static int[] img = { R.drawable.pro1, R.drawable.pro2, R.drawable.pro3, R.drawable.pro4, R.drawable.pro5 };
	SlidingTabLayout slidingTabLayout;
	Toolbar toolbar;
	Context context;
	View view;
	TextView txtview;
	AdapterList contactListAdapter;
	ListView nameList;
	LinearLayout lr_longclick;
	CircularImageView iv_pro_icon;
	/**
	 * Parallel lists: entry i of results2 is the last chat of the contact at entry i of results.
	 */
	ArrayList<ContactListItem> results = new ArrayList<ContactListItem>();
	ArrayList<lastChatGetrSeter> results2 = new ArrayList<lastChatGetrSeter>();
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	String temp[] = { "a", "b", "c", "d", "e", "f" };
	String arryname[] = { "Jony", "Cristal", "Ronit", "ChungHang", "Rai", "Jenifar" };
	String arrytime[] = { "10:20Am", "01:08pm", "10:44Am", "6:20Am", "08:08Pm", "09:52Pm" };
	Dialog dialog, dialogshow;
	ContactListItem contactItem;
	lastChatGetrSeter lastChat;

	DatabaseAdapter db;
	Cursor cursor, lastRecord;
	FileOutputStream output;
	String timeStamp;

	int checkedCount;
	Boolean bol;
	/**
	 * Request codes for the chat screen (7) and the profile editor (8), checked in
	 * onActivityResult.
	 */
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int RESULT_FROM_BACK_UPDATE_USER = 8;

	FragmentManager fm;
	MainActivity mainActivity;

	/**
	 * Stores the toolbar and context, but onCreateView later replaces the toolbar with the one
	 * found in the host activity.
	 */
	public void setToolbar(Toolbar toolbar, Context context) {
		this.toolbar = toolbar;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate tab_layout and setup Views.
		view = inflater.inflate(R.layout.tab_2, container, false);
		lr_longclick = (LinearLayout) view.findViewById(R.id.lc_bg_change);
		// The toolbar, tabs and title are looked up in the host activity's layout, not in this
		// fragment's view.
		this.toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
		this.slidingTabLayout = (SlidingTabLayout) getActivity().findViewById(R.id.tabs);
		iv_pro_icon = (CircularImageView) view.findViewById(R.id.icon);


		nameList = (ListView) view.findViewById(R.id.listViewTab2);
		txtview = (TextView) getActivity().findViewById(R.id.toolbar_title);
		db = new DatabaseAdapter(getActivity().getApplicationContext());

		nameList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		db.open();
		loadContacts();
		nameList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// The list position indexes results, whose id string must parse as an int; the id
				// is passed to later screens through the static Util.id rather than through intent
				// extras.
				Util.id = Integer.parseInt(results.get(position).getId());
				showContactDialog();
				return true;
			}

		});

		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Util.id=Integer.parseInt(results.get(position).getId());

				Intent intent = new Intent(getActivity().getApplicationContext(), ChatHomeActivity.class);
				startActivityForResult(intent, RESULT_FROM_BACK_GRID);

			}

		});
		
		// The database is closed after the first load, but loadContacts is called again later on
		// the same adapter from results and the dialog.
		db.close();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 7 reloads only after the switch; code 8 clears and reloads inside its case and then
		// again after the switch; any other code returns without a reload.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_BACK_GRID:
				break;
			case RESULT_FROM_BACK_UPDATE_USER:
				contactListAdapter = null;
				results.clear();
				loadContacts();
				break;
			default:
				return;
			}
			contactListAdapter = null;
			results.clear();
			loadContacts();
		}
	}

	/**
	 * Clears results2 itself but only adds to results, so callers clear results first or the
	 * contacts would appear twice.
	 */
	public void loadContacts() {

		results2.clear();
		cursor = db.getAllContacts();
		if (cursor.moveToFirst()) {
			do {
				contactItem = new ContactListItem(cursor.getString(cursor.getColumnIndex("_id")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("urlpath")),
						cursor.getString(cursor.getColumnIndex("timestatus")));

				// Any exception while reading _chat is swallowed, and lastChat stays null, so that
				// contact gets the default text.
				lastRecord = db.getLastRecord(Integer.parseInt(contactItem.getId()));
				try {
					lastChat = new lastChatGetrSeter(lastRecord.getString(lastRecord.getColumnIndex("_chat")));
				} catch (Exception e) {
				}
				lastRecord.close();
				if (lastChat == null) {
					lastChat = new lastChatGetrSeter(" hi there am using whatsapp");
					results2.add(lastChat);
				} else {
					results2.add(lastChat);
					// Reset after use so that a failed read for the next contact is not filled
					// with this contact's message.
					lastChat = null;
				}
				// Added only after its chat entry, so both lists keep the same length and order.
				results.add(contactItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Builds a new adapter on every load from the fragment's view context, so the view must
		// already be inflated.
		contactListAdapter = new AdapterList(view.getContext(), R.layout.row, results, results2);

		try {
			nameList.setAdapter(contactListAdapter);
		} catch (Exception e) {
		}
	}

	public void showContactDialog() {
		dialog = new Dialog(getActivity());
		// Util.contexmain must be set before a long press, or getting the inflater fails.
		LayoutInflater inf = (LayoutInflater) Util.contexmain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = inf.inflate(R.layout.dialog_edt_profile, null);
		final Button btn_edt = (Button) v.findViewById(R.id.btnedit);
		final Button btn_delete = (Button) v.findViewById(R.id.btndelete);
		final Button btn_cancel = (Button) v.findViewById(R.id.btncancel);
		dialog.setContentView(v);
		dialog.show();

		btn_edt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(), ProfileUpdateActivity.class);
				// Uses request code 8 so that onActivityResult rebuilds the list when the editor
				// returns RESULT_OK.
				startActivityForResult(intent, RESULT_FROM_BACK_UPDATE_USER);
				dialog.cancel();

			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the contact whose id the long press put into Util.id, then rebuilds the
				// list at once.
				db.deletSingalUser(Util.id);
				contactListAdapter = null;
				results.clear();
				loadContacts();
				dialog.cancel();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});

	}

}
