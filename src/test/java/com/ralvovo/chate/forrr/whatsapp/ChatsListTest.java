/*
 * Tests the main screen: the chats tab built from three stored contacts, its photo and long-click
 * dialogs, and the contacts tab fed by a test contacts provider. contacts() gives Ann two
 * messages, Bob none and Cid one, so the expected lines cover both a latest message and the
 * greeting shown for a contact without chats. start() builds MainActivity and idles the main
 * looper so the pager's fragments exist before page() looks them up. assertRows takes names and
 * lines in pairs and checks the row count and each row in order.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {

	DatabaseAdapter db;
	/**
	 * Row ids returned by insertContact, used to check Util.id and to look contacts up after a
	 * delete.
	 */
	long ann, bob, cid;

	@Before
	public void contacts() {
		db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		ann = db.insertContact("Ann", "a", "10:00", "", "Online");
		bob = db.insertContact("Bob", "b", "11:00", "", "Typing...");
		cid = db.insertContact("Cid", "c", "12:00", "", "09:30 AM");
		db.insertChat((int) ann, "hello", "0", 1, 0, 1, "1");
		db.insertChat((int) ann, "see you", "1", 0, 1, 1, "1");
		db.insertChat((int) cid, "cid's line", "0", 1, 0, 1, "1");
	}

	MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Returns null when no fragment of that class has been added.
	 */
	Fragment page(MainActivity main, Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	void assertRows(ListView list, String... namesAndLines) {
		assertEquals(namesAndLines.length / 2, list.getAdapter().getCount());
		for (int i = 0; i < namesAndLines.length / 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(namesAndLines[2 * i], text(row, R.id.tv_fname));
			assertEquals(namesAndLines[2 * i + 1], text(row, R.id.tv_lname));
		}
	}

	@Test
	public void chatsListShowsLatestMessageOrGreetingAndPhotoDialogAndAddsContacts() {
		MainActivity main = start();
		assertEquals(Util.contexmain, main);
		ListView list = ((Tab2) page(main, Tab2.class)).nameList;
		// Ann shows her later message; Bob, who has no messages, shows the greeting with its
		// leading space; and Cid shows his only one.
		assertRows(list, "Ann", "see you", "Bob", " hi there am using whatsapp", "Cid", "cid's line");
		// The time on Bob's row is the "11:00" given when he was stored.
		assertEquals("11:00", text(list.getChildAt(1), R.id.tv_time));

		list.getChildAt(1).findViewById(R.id.icon).performClick();
		// The photo dialog shows the tapped contact's name.
		assertEquals("Bob", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_dialog1));

		main.findViewById(R.id.add_contact).performClick();
		assertEquals(ProfileEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Adding a contact starts ProfileEditActivity and finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void theListTakesAnEmptyContactList() {
		ListView list = ((Tab2) page(start(), Tab2.class)).nameList;
		// Swaps in an adapter with empty lists to check that it reports no rows.
		list.setAdapter(new AdapterList(list.getContext(), R.layout.row, new ArrayList<ContactListItem>(),
				new ArrayList<lastChatGetrSeter>()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void deleteRemovesTheLongClickedContactAndRowsKeepTheirOwnLines() {
		MainActivity main = start();
		ListView list = ((Tab2) page(main, Tab2.class)).nameList;
		// Long-clicks Bob's row and presses delete in the dialog it opens.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();

		// Cid keeps "cid's line" after the row above him is removed, so each row's line follows
		// its contact rather than its position.
		assertRows(list, "Ann", "see you", "Cid", "cid's line");
		assertEquals(0, db.getContact((int) bob).getCount());
	}

	@Test
	public void editAndChatOpenForTheirContactAndTheListReloadsOnReturn() {
		MainActivity main = start();
		ListView list = ((Tab2) page(main, Tab2.class)).nameList;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		// Edit opens ProfileUpdateActivity with Util.id set to the long-clicked contact.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnedit).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileUpdateActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(cid, Util.id);
		// Renames Cid in the database before the OK result is handed back.
		db.updateContact((int) cid, "Cy", "Online", "c", "");
		shadowOf(main).receiveResult(edit, Activity.RESULT_OK, new Intent());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatHomeActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann, Util.id);
		db.open();
		db.insertChat((int) ann, "new last", "0", 1, 0, 1, "1");
		// The OK result from the chat reloads the list, so Ann's new latest message and Cid's new
		// name both show.
		shadowOf(main).receiveResult(chat, Activity.RESULT_OK, new Intent());

		assertRows(list, "Ann", "new last", "Bob", " hi there am using whatsapp", "Cy", "cid's line");
	}

	/**
	 * Answers any query with six numbered phone rows built for the requested projection; the other
	 * operations change nothing.
	 */
	public static class PhoneProvider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < 6; i++) {
				c.newRow().add(ContactsContract.CommonDataKinds.Phone.NUMBER, "555-010" + i)
						.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Person " + i);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void contactsTabListsThePhonesContactsWithTheSameStockAvatarsEachTimeItIsMade() {
		// Registers the provider under the contacts authority so that Tab3's query reaches it.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		// The expected stock avatar of each row, in order.
		int[] avatars = { R.drawable.pro1, R.drawable.pro2, R.drawable.pro3, R.drawable.pro4, R.drawable.pro5,
				R.drawable.pro2 };
		// Building the screen twice checks that the second list gets the same avatars as the
		// first, which depends on Tab3 resetting the adapter's static counters.
		for (int made = 0; made < 2; made++) {
			MainActivity main = start();
			((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, main.pager.getCurrentItem());

			ListView list = ((Tab3) page(main, Tab3.class)).contactList;
			assertEquals(6, list.getCount());
			for (int i = 0; i < avatars.length; i++) {
				View row = list.getChildAt(i);
				assertEquals("555-010" + i, text(row, R.id.tv_fname));
				assertEquals("Person " + i, text(row, R.id.tv_lname));
				assertEquals(avatars[i], shadowOf(((CircularImageView) row.findViewById(R.id.icon)).getDrawable())
						.getCreatedFromResId());
			}
		}
	}

	@Test
	public void contactsTabIsEmptyWithoutAContactsProvider() {
		// With no provider registered, the query finds no contacts and the list is empty.
		MainActivity main = start();
		ListView list = ((Tab3) page(main, Tab3.class)).contactList;
		assertEquals(0, list.getCount());
	}
}
