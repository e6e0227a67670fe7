/*
 * Exercises ChatUpdateActivity on chat rows inserted straight into the database, choosing the row
 * through Util.chat_id before each build. row() reads a row back as "_chat _type countara
 * countarb", so each check covers the text and the run counters together.
 */
package com.ralvovo.chate.forrr.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatUpdateActivityTest {

	DatabaseAdapter db;

	@Before
	public void database() {
		db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		db.open();
		Util.ChatImage = null;
	}

	ChatUpdateActivity open(long chatId) {
		Util.chat_id = (int) chatId;
		return Robolectric.buildActivity(ChatUpdateActivity.class).setup().get();
	}

	String row(long chatId) {
		Cursor c = db.getChatSingle((int) chatId);
		return c.getString(c.getColumnIndex("_chat")) + " " + c.getString(c.getColumnIndex("_type"))
				+ c.getInt(c.getColumnIndex("_countara")) + c.getInt(c.getColumnIndex("_countarb"));
	}

	@Test
	public void anUpdatedImageIsNotWrittenAgainIntoTheNextImageMessage() {
		// Filetype 2 makes both rows image messages whose text is a stamp.
		long first = db.insertChat(1, "20240101_000001", "0", 1, 0, 2, "1");
		long second = db.insertChat(1, "20240101_000002", "1", 0, 1, 2, "1");
		ChatUpdateActivity update = open(first);
		update.findViewById(R.id.chatImage).performClick();
		Intent pick = shadowOf(update).getNextStartedActivity();
		shadowOf(update).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		update.findViewById(R.id.btn_update).performClick();
		// The first row must have changed once a new picture was picked and saved, and
		// Util.ChatImage must then be cleared.
		assertNotEquals("20240101_000001 010", row(first));
		assertNull(Util.ChatImage);

		// Updating the second row without picking anything must leave its stamp and counters
		// unchanged.
		open(second).findViewById(R.id.btn_update).performClick();
		assertEquals("20240101_000002 101", row(second));
	}

	@Test
	public void updatingAndDeletingKeepTheRunCounters() {
		db.insertChat(1, "r", "0", 1, 0, 1, "1");
		long sent1 = db.insertChat(1, "s1", "1", 0, 1, 1, "1");
		long sent2 = db.insertChat(1, "s2", "1", 0, 2, 1, "1");
		long sent3 = db.insertChat(1, "s3", "1", 0, 3, 1, "1");

		ChatUpdateActivity update = open(sent2);
		((EditText) update.findViewById(R.id.edt_chat)).setText("s2 edited");
		update.findViewById(R.id.btn_update).performClick();
		// Editing the text keeps the sent run counter at 2.
		assertEquals("s2 edited 102", row(sent2));

		open(sent2).findViewById(R.id.btn_delete).performClick();
		assertEquals(0, db.getChatSingle((int) sent2).getCount());
		// After the middle sent message is deleted, the one after it moves up in the run from 3 to
		// 2, while the one before keeps 1.
		assertEquals("s3 102", row(sent3));
		assertEquals("s1 101", row(sent1));
	}
}
