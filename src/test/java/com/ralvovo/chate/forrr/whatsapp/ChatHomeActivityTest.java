/*
 * Drives ChatHomeActivity under Robolectric by clicking its buttons and feeding it activity
 * results, then checks the rows DatabaseAdapter holds for the contact. openChat stores a contact
 * and puts its id in Util.id before the activity is built, because onCreate reads that contact.
 * messages() flattens the stored rows into one string, so a whole conversation can be compared in
 * a single assertion.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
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
public class ChatHomeActivityTest {

	DatabaseAdapter db;
	ChatHomeActivity chat;
	ListView list;

	@Before
	public void openChat() {
		db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Util.id = (int) db.insertContact("Ann", "a", "10:00", "", "Typing...");
		// Cleared so that an image left behind by another test can't be stored by a crop result.
		Util.ChatImage = null;
		chat = Robolectric.buildActivity(ChatHomeActivity.class).setup().get();
		list = (ListView) chat.findViewById(R.id.listViewChat);
	}

	void send(String text) {
		((EditText) chat.findViewById(R.id.edt_chat_message)).setText(text);
		chat.findViewById(R.id.ib_chat_send).performClick();
	}

	String messages() {
		db.open();
		Cursor c = db.getChats(Util.id);
		StringBuilder rows = new StringBuilder();
		for (boolean more = c.getCount() > 0; more; more = c.moveToNext()) {
			// Each row becomes "_chat _type filetype countara countarb delivery;" with nothing
			// between the fields after the space, so "hi 01101" means side 0, filetype 1, countara
			// 1, countarb 0 and delivery 1.
			rows.append(c.getString(c.getColumnIndex("_chat"))).append(' ').append(c.getString(c.getColumnIndex("_type")))
					.append(c.getInt(c.getColumnIndex("_filetype"))).append(c.getInt(c.getColumnIndex("_countara")))
					.append(c.getInt(c.getColumnIndex("_countarb"))).append(c.getString(c.getColumnIndex("_delivery")))
					.append(';');
		}
		return rows.toString();
	}

	@Test
	public void conversationOnBothSidesIsStoredWithItsRunCountersAndListed() {
		assertEquals("Ann", ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString());
		assertEquals("Typing...", ((TextView) chat.findViewById(R.id.tv_chat_online)).getText().toString());
		send("hi");
		send("there");
		chat.findViewById(R.id.iv_chat_side).performClick();
		send("hello");
		chat.findViewById(R.id.ib_chat_audio).performClick();
		chat.findViewById(R.id.iv_chat_side).performClick();
		send("bye");

		// The two received texts run 1 and 2, the side switch starts the sent run, the audio
		// continues it at 2, and the switch back restarts the received run at 1.
		assertEquals("hi 01101;there 01201;hello 11011;Audio 10021;bye 01101;", messages());
		// Five messages plus the placeholder row at position 0.
		assertEquals(6, list.getAdapter().getCount());
		// Position 3 is the third message, after the placeholder, "hi" and "there".
		assertEquals("hello", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.chatrow2)).getText().toString());
	}

	@Test
	public void anEmptyTextIsRefused() {
		send("");
		assertEquals("Please Insert Chat", ShadowToast.getTextOfLatestToast());
		// A refused text leaves the conversation empty.
		assertEquals("", messages());
	}

	@Test
	public void anImageSentThroughTheCropperLeavesItsFileAndItsRow() {
		chat.findViewById(R.id.iv_chat_side).performClick();
		chat.findViewById(R.id.ib_chat_image).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back the image URI as the gallery pick result.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(chat).getNextStartedActivity();
		assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(12, Util.act_type);
		// The crop return is stored even when cancelled, because Util.ChatImage still holds the
		// picked bitmap.
		shadowOf(chat).receiveResult(crop, Activity.RESULT_CANCELED, null);

		// The stamp is the message text, that is, everything before the first space.
		String stamp = messages().split(" ")[0];
		assertEquals(stamp + " 12011;", messages());
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.tutorialsbuzz.slidingtabdemo/WhatsApp/IMG_" + stamp + ".jpg").isFile());
		assertNull(Util.ChatImage);
	}

	@Test
	public void aTappedMessageOpensItsEditorAndTheEditShowsOnReturn() {
		send("first");
		send("second");
		// Position 2 is "second"; the click sets Util.chat_id, which the editor built next reads.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent edit = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatUpdateActivity.class.getName(), edit.getComponent().getClassName());

		ChatUpdateActivity update = Robolectric.buildActivity(ChatUpdateActivity.class).setup().get();
		assertEquals("second", ((EditText) update.findViewById(R.id.edt_chat)).getText().toString());
		((EditText) update.findViewById(R.id.edt_chat)).setText("changed");
		update.findViewById(R.id.btn_update).performClick();
		// The editor's own result code is handed back, so a reload happens only if the update
		// reported OK.
		shadowOf(chat).receiveResult(edit, shadowOf(update).getResultCode(), null);

		assertEquals("changed", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.chatrow1)).getText().toString());
		chat.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
	}
}
