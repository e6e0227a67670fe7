package com.ralvovo.chate.forrr.whatsapp;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Contacts tab: the phone's contacts, number and name, in display-name order.
 */
public class Tab3 extends Fragment {

	View view;
	ListView contactList;
	AllContectAdapter contectAdapter;
	Cursor cursor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The contacts tab uses the tab_2 layout and its list.
		view = inflater.inflate(R.layout.tab_2, container, false);
		contactList = (ListView) view.findViewById(R.id.listViewTab2);
		ArrayList<AllContectGetrSeter> results = new ArrayList<AllContectGetrSeter>();

		// With no contacts provider the query gives no cursor and the list stays empty.
		cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER, Phone.DISPLAY_NAME }, null, null, Phone.DISPLAY_NAME + " ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns come back in projection order: 0 is the number and 1 is the display
				// name.
				results.add(new AllContectGetrSeter(cursor.getString(0), cursor.getString(1)));
			}
			// The rows are copied into results first, so the cursor can be closed here.
			cursor.close();
		}
		// The adapter never resets its static avatar counters itself.
		AllContectAdapter.offsetA = 0;
		AllContectAdapter.offsetB = 0;
		contectAdapter = new AllContectAdapter(getActivity(), R.layout.row, results);
		contactList.setAdapter(contectAdapter);
		return view;
	}
}
