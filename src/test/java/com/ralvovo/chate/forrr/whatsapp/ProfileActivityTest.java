/*
 * Tests ProfileEditActivity and ProfileUpdateActivity under Robolectric by reading back what they
 * store through DatabaseAdapter. Before each test, the static draft fields in Util are reset,
 * because they outlive an activity and would otherwise carry from one test into the next. The
 * helpers reopen the adapter, read one column of a contact by id, and map a stored urlpath stamp
 * to its photo file. The cases cover refusing an empty name, saving a new contact with its photo,
 * restoring toggle state from the draft, a photo folder that cannot be written, and two contacts
 * edited one after the other.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	DatabaseAdapter db;

	@Before
	public void clearDraft() {
		Util.image = null;
		Util.name = null;
		Util.imgTmpUpdate = null;
		Util.tempOnline = 0;
		Util.tempTyping = 0;
		db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
	}

	/**
	 * Opens the adapter before each lookup, and narrows the id to int because getContact takes an
	 * int.
	 */
	Cursor row(long id) {
		db.open();
		return db.getContact((int) id);
	}

	/**
	 * No move is made on the cursor here, so this relies on getContact returning it already on the
	 * row.
	 */
	String column(long id, String name) {
		Cursor c = row(id);
		return c.getString(c.getColumnIndex(name));
	}

	/**
	 * The urlpath column stores only a stamp; for example, "x" maps to IMG_x.jpg in the WhatsApp
	 * folder under external storage.
	 */
	File photo(String stamp) {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.tutorialsbuzz.slidingtabdemo/WhatsApp/IMG_" + stamp + ".jpg");
	}

	@Test
	public void newContactIsSavedWithItsPhotoAndAnEmptyNameIsRefused() {
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
		// With the name empty, the screen only shows a toast: no row is written and the activity
		// stays open.
		edit.findViewById(R.id.done).performClick();
		assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getAllContacts().getCount());
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.editText1)).setText("Ann");
		((EditText) edit.findViewById(R.id.edt_status_Status)).setText("Busy");
		edit.findViewById(R.id.toggleOnline).performClick();
		edit.findViewById(R.id.done).performClick();

		Cursor all = db.getAllContacts();
		assertEquals(1, all.getCount());
		all.moveToFirst();
		// Column 0 of the first row is the new contact's id.
		long id = all.getLong(0);
		assertEquals("Ann", column(id, "name"));
		assertEquals("Busy", column(id, "_status"));
		assertEquals("Online", column(id, "onlinetype"));
		assertTrue(photo(column(id, "urlpath")).isFile());
		// A successful save starts MainActivity and then finishes this screen.
		assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void theTogglesShowTheDraftWhenTheScreenIsMadeAgain() {
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
		edit.findViewById(R.id.toggleOnline).performClick();
		edit.findViewById(R.id.toggleTyping).performClick();
		// A second screen is built while Util still holds the first screen's toggle clicks, so
		// both toggles should show the pressed drawable.
		edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
		// getCreatedFromResId tells which drawable resource the background was made from.
		assertEquals(R.drawable.toggle_presed, shadowOf(edit.findViewById(R.id.toggleOnline).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.toggle_presed, shadowOf(edit.findViewById(R.id.toggleTyping).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aNewContactIsNotSavedWhenItsPhotoCannotBeWritten() throws Exception {
		// The parent of photo("x") is the WhatsApp folder. Its own parent is created here, then a
		// plain file is put where the folder should be, so writing the photo fails.
		File folder = photo("x").getParentFile();
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.editText1)).setText("Ann");
		edit.findViewById(R.id.done).performClick();
		// Even with a name set, a photo that cannot be written leaves no row and keeps the screen
		// open.
		assertEquals(0, db.getAllContacts().getCount());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void editSavesNameStatusAndPresenceAndAnEmptyNameIsRefused() {
		// The arguments go in as name, urlpath, time, status and presence, as the checks below
		// show. Util.id selects the row that the update screen loads.
		Util.id = (int) db.insertContact("Ann", "a", "10:00", "Busy", "Online");
		ProfileUpdateActivity update = Robolectric.buildActivity(ProfileUpdateActivity.class).setup().get();
		EditText name = (EditText) update.findViewById(R.id.edt_name);
		assertEquals("Ann", name.getText().toString());
		name.setText("");
		update.findViewById(R.id.done_update).performClick();
		assertEquals("Please Insert User Name", ShadowToast.getTextOfLatestToast());
		assertEquals("Ann", column(Util.id, "name"));

		name.setText("Anna");
		((EditText) update.findViewById(R.id.edt_status_LatSeen1)).setText("Away");
		// Starting from a stored "Online", one click on each toggle leaves the presence as
		// "Typing...". No photo is picked, so urlpath keeps "a".
		update.findViewById(R.id.toggleOnline).performClick();
		update.findViewById(R.id.toggleTyping).performClick();
		update.findViewById(R.id.done_update).performClick();
		assertEquals("Anna", column(Util.id, "name"));
		assertEquals("Away", column(Util.id, "_status"));
		assertEquals("Typing...", column(Util.id, "onlinetype"));
		assertEquals("a", column(Util.id, "urlpath"));
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
	}

	@Test
	public void aContactEditedAfterAnotherKeepsItsOwnPresenceAndPhoto() {
		long first = db.insertContact("Ann", "a", "10:00", "", "Online");
		// Bob's presence holds a last-seen time instead of a state word.
		long second = db.insertContact("Bob", "b", "10:00", "", "09:15 PM");
		Util.id = (int) first;
		ProfileUpdateActivity update = Robolectric.buildActivity(ProfileUpdateActivity.class).setup().get();
		update.findViewById(R.id.profileImg).performClick();
		Intent pick = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image's Uri is fed back as the pick result, and the screen then starts
		// CropperActivity.
		shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals(CropperActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
		// The save happens with no crop result returned, yet it still replaces the first contact's
		// stamp with one whose file exists.
		update.findViewById(R.id.done_update).performClick();
		assertNotEquals("a", column(first, "urlpath"));
		assertTrue(photo(column(first, "urlpath")).isFile());

		// Util still holds state from editing the first contact. The second contact must keep its
		// own last-seen text and its photo stamp "b".
		Util.id = (int) second;
		update = Robolectric.buildActivity(ProfileUpdateActivity.class).setup().get();
		assertEquals("09:15 PM", ((TextView) update.findViewById(R.id.edt_status_LatSeen)).getText().toString());
		update.findViewById(R.id.done_update).performClick();
		assertEquals("09:15 PM", column(second, "onlinetype"));
		assertEquals("b", column(second, "urlpath"));
	}
}
