/*
 * Stores fake contacts and their chat messages in a local SQLite database with two tables: one for
 * contacts (name, photo path, status time, status text, online label) and one for chat rows tied
 * to a contact through `_userid`. The nested helper creates both tables on first use and drops and
 * recreates them on a version change. The `db` field is set only by `open()`, so the insert and
 * query methods that do not open the database themselves need an earlier `open()` call. Several
 * update and delete methods open the database on entry and close it on exit, so later calls to the
 * non-opening methods need `open()` again.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_ROWID2 = "_id2";
	public static final String KEY_NAME = "name";
	public static final String KEY_TIMESTATUS = "timestatus";
	public static final String KEY_STATUS = "_status";
	public static final String KEY_URLPATH = "urlpath";
	public static final String KEY_ONLINE = "onlinetype";

	/**
	 * Holds the contact's `_id`; `getChats` and `getLastRecord` select a contact's messages by
	 * this column.
	 */
	public static final String KEY_U_ID = "_userid";
	public static final String KEY_U_TYPE = "_type";
	public static final String KEY_CHAT = "_chat";
	public static final String KEY_TIME = "_time";
	public static final String KEY_COUNTERA = "_countara";
	public static final String KEY_COUNTERB = "_countarb";
	public static final String KEY_FILE_TYPE = "_filetype";
	public static final String KEY_DELIVERY = "_delivery";

	private static final String DATABASE_NAME = "userfakto";

	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_TABLE = "user";

	private static final String DATABASE_TABLE2 = "user_chat";

	private static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_NAME + " text, "
			+ KEY_URLPATH + " text ," + KEY_TIMESTATUS + " text," + KEY_STATUS
			+ " text," + KEY_ONLINE + " text" + ");";

	/**
	 * The second column list starts with a doubled space after the primary key; SQLite ignores it.
	 */
	private static final String DATABASE_CREATE2 = "create table "
			+ DATABASE_TABLE2 + " (" + KEY_ROWID2
			+ " integer primary key autoincrement,  " + KEY_U_ID + " integer,"
			+ KEY_CHAT + " text," + KEY_U_TYPE + " text," + KEY_TIME
			+ " text," + KEY_COUNTERA + " integer," + KEY_COUNTERB + " integer,"
			+ KEY_FILE_TYPE + " integer," + KEY_DELIVERY + " text" + ");";

	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Null until `open()` runs; methods that skip `open()` depend on an earlier call.
	 */
	private SQLiteDatabase db;

	public DatabaseAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE2);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A version change loses all contacts and chats, because both tables are dropped
			// before `onCreate` rebuilds them empty.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
			onCreate(db);
		}
	}

	// ---opens the database---
	public DatabaseAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		// Closing the helper also closes `db`, so the adapter must be opened again before further
		// use.
		DBHelper.close();
	}

	// ---insert a contact into the database---
	public long insertContact(String name, String urlpath, String timestatus,
			String status, String online) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_URLPATH, urlpath);
		initialValues.put(KEY_TIMESTATUS, timestatus);
		initialValues.put(KEY_STATUS, status);
		initialValues.put(KEY_ONLINE, online);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public long insertChat(Integer userid, String chat, String utype,
			Integer countera, Integer counterb, Integer filetype,
			String delivery) {
		// The stored time is a 12-hour clock plus the locale's AM/PM marker, for example 14:05
		// becomes "02:05 PM".
		Calendar cTime = Calendar.getInstance();
		SimpleDateFormat curTime = new SimpleDateFormat("hh:mm");
		String currentTime = curTime.format(cTime.getTime());
		// ----Hours AM - PM--///----
		SimpleDateFormat format = new SimpleDateFormat("aa");
		String ap = format.format(cTime.getTime());

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_U_ID, userid);
		initialValues.put(KEY_CHAT, chat);
		initialValues.put(KEY_U_TYPE, utype);

		initialValues.put(KEY_TIME, currentTime + " " + ap);
		initialValues.put(KEY_COUNTERA, countera);
		initialValues.put(KEY_COUNTERB, counterb);
		initialValues.put(KEY_FILE_TYPE, filetype);
		initialValues.put(KEY_DELIVERY, delivery);
		return db.insert(DATABASE_TABLE2, null, initialValues);
	}

	// ---retrieves all the contacts---
	public Cursor getAllContacts() {
		String[] cols = new String[] { KEY_ROWID, KEY_NAME, KEY_URLPATH,
				KEY_TIMESTATUS };
		this.open();
		Cursor c = db.query(DATABASE_TABLE, cols, null, null, null, null, null);

		return c;
	}

	// ---retrieves a particular contact non chat table---
	public Cursor getContact(int rowId) {
		Cursor c = db.rawQuery("select * from " + DATABASE_TABLE + " where " + KEY_ROWID
				+ " =" + rowId, null);
		if (c != null) {
			// The cursor is placed on its first row; when no contact matches, the move fails and
			// the cursor's count is zero.
			c.moveToFirst();
		}
		return c;
	}

	public Cursor getChats(int rowId) {
		Cursor c = db.rawQuery("select * from " + DATABASE_TABLE2 + " where "
				+ KEY_U_ID + " =" + rowId, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// -- get Chat-Single --//---
	public Cursor getChatSingle(int id) {
		this.open();
		Cursor c = db.rawQuery("select * from " + DATABASE_TABLE2 + " where "
				+ KEY_ROWID2 + " =" + id, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	public Cursor getLastRecord(int id) {
		// Because `_id2` autoincrements, the highest id for the user is the newest message; `LIMIT
		// 1` keeps only that row.
		Cursor c = db.rawQuery("SELECT * from user_chat where _userid = " + id
				+ " ORDER BY _id2" + " DESC LIMIT 1 ", null);

		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

	// ---deletes a particular contact---

	public void deletRecord(ArrayList<Integer> arry) {
		// Runs one delete per id in the list. An empty list opens and closes the database without
		// deleting anything.
		this.open();
		for (int i = 0; i < arry.size(); i++) {
			db.delete(DATABASE_TABLE, KEY_ROWID + "="
					+ String.valueOf(arry.get(i)), null);
		}
		this.close();
	}

	public void deletRecordchat(ArrayList<Integer> arry) {
		this.open();
		for (int i = 0; i < arry.size(); i++) {
			db.delete(DATABASE_TABLE2, KEY_ROWID2 + "="
					+ String.valueOf(arry.get(i)), null);
		}
		this.close();
	}

	/**
	 * Opens the database but does not close it, so the connection stays open after the delete.
	 */
	public void deletSingalchat(int id) {
		this.open();
		db.delete(DATABASE_TABLE2, KEY_ROWID2 + "=" + id, null);
	}

	public void deletSingalUser(int id) {
		this.open();
		db.delete(DATABASE_TABLE, KEY_ROWID + "=" + id, null);
	}

	// ---updates a contact---
	public long updateContact(int rowId, String name, String online,
			String url, String status) {
		this.open();
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_ONLINE, online);
		args.put(KEY_URLPATH, url);
		args.put(KEY_STATUS, status);
		// Returns the number of rows changed; 0 means no contact had that id.
		long val = db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId,
				null);
		this.close();

		return val;

	}

	/**
	 * Overwrites every chat field except `_userid` and `_filetype`, including the time, which here
	 * comes from the caller rather than the clock.
	 */
	public long updateChate(int chatId, String chatTxt, String chatType,
			String chatTime, String chatDelavery, int counterA, int countarB) {
		this.open();
		ContentValues args = new ContentValues();
		args.put(KEY_CHAT, chatTxt);
		args.put(KEY_U_TYPE, chatType);
		args.put(KEY_TIME, chatTime);
		args.put(KEY_COUNTERA, counterA);
		args.put(KEY_COUNTERB, countarB);
		args.put(KEY_DELIVERY, chatDelavery);
		long val = db.update(DATABASE_TABLE2, args, KEY_ROWID2 + "=" + chatId,
				null);
		this.close();
		return val;
	}

	/**
	 * Changes only the two counters and leaves the text, time and delivery state of the chat row
	 * as they are.
	 */
	public long updateChatePlus(int chtidplus, int counterPlusA,
			int CounterPlusB) {

		this.open();
		ContentValues args = new ContentValues();

		args.put(KEY_COUNTERA, counterPlusA);
		args.put(KEY_COUNTERB, CounterPlusB);
		long val = db.update(DATABASE_TABLE2, args, KEY_ROWID2 + "="
				+ chtidplus, null);
		this.close();
		return val;

	}
}
