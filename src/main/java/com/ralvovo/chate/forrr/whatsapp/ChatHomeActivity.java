/*
 * Shows one conversation, for the contact whose id is in Util.id, and lets the user add messages
 * on either side. onCreate fills the header from the contact row and its photo file. It then calls
 * loadChats, which rebuilds the results list as a placeholder row followed by every stored message
 * and gives it to a fresh adapter. Each new message goes through insertChat, which works out its
 * run counters from the last row, stores the message and reloads. Pictures pass through
 * CropperActivity by way of static Util fields and request codes, and a tapped row passes its id
 * to ChatUpdateActivity in Util.chat_id, whose OK result triggers another reload.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The conversation with the contact in Util.id: both sides are written here, as text, audio or
 * image messages, and a tapped message opens ChatUpdateActivity.
 */
public class ChatHomeActivity extends Activity {
	/**
	 * onActivityResult uses these codes to tell apart a chat image pick, a wallpaper pick, the
	 * cropper's return for a chat image and the editor's return.
	 */
	private final int RESULT_LOAD_IMAGE = 200;
	private final int RESULT_LOAD_BG = 201;
	private final int RESULT_CROP_IMAGE = 202;
	private final int RESULT_FROM_UPDATE_CHAT = 203;

	ImageButton ib_back, ib_send, ib_audio, ib_image, ib_wallpaper;
	ImageView iv_side;
	CircularImageView iv_profile;
	TextView tv_name, tv_online;
	EmojiEditText edt_message;
	ListView chatList;
	LinearLayout lr_chat_bg;
	DatabaseAdapter db;
	Cursor cursor;
	ChatAdapterList chatAdapter;
	/**
	 * An index in this list equals the ListView position, because row 0 is the placeholder added
	 * in loadChats; the item click handler relies on that.
	 */
	ArrayList<ChatListItem> results = new ArrayList<ChatListItem>();
	Bitmap bitmap;
	FileOutputStream output;
	/**
	 * Holds the stamp of the last stored chat image, which is used both in the file name and as
	 * the message text.
	 */
	String timeStamp;
	// "0" received (left), "1" sent (right), as ChatAdapterList reads _type.
	String user_type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_home);
		ib_back = (ImageButton) findViewById(R.id.back_chat_home);
		ib_send = (ImageButton) findViewById(R.id.ib_chat_send);
		ib_audio = (ImageButton) findViewById(R.id.ib_chat_audio);
		ib_image = (ImageButton) findViewById(R.id.ib_chat_image);
		ib_wallpaper = (ImageButton) findViewById(R.id.ib_wallpaper);
		iv_side = (ImageView) findViewById(R.id.iv_chat_side);
		iv_profile = (CircularImageView) findViewById(R.id.iv_chat_profile);
		tv_name = (TextView) findViewById(R.id.tv_chat_name);
		tv_online = (TextView) findViewById(R.id.tv_chat_online);
		edt_message = (EmojiEditText) findViewById(R.id.edt_chat_message);
		chatList = (ListView) findViewById(R.id.listViewChat);
		lr_chat_bg = (LinearLayout) findViewById(R.id.lr_chat_bg);

		db = new DatabaseAdapter(ChatHomeActivity.this);
		db.open();
		// Reads the contact chosen through Util.id before this activity was started; if there is
		// no such row, the header stays blank and bitmap stays null.
		cursor = db.getContact(Util.id);
		if (cursor.moveToFirst()) {
			tv_name.setText(cursor.getString(cursor.getColumnIndex("name")));
			tv_online.setText(cursor.getString(cursor.getColumnIndex("onlinetype")));
			// A missing or unreadable photo file only prints a stack trace and sets no new image
			// on the profile view.
			File file = new File(imageDir(), "IMG_" + cursor.getString(cursor.getColumnIndex("urlpath")) + ".jpg");
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
				iv_profile.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The audio bubbles show this photo.
		Util.bit_img = bitmap;
		loadChats();

		iv_side.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the side the next message is stored on and shows the matching
				// bubble as a hint.
				if (user_type.equals("0")) {
					user_type = "1";
					iv_side.setImageResource(R.drawable.green_bubble_right);
				} else {
					user_type = "0";
					iv_side.setImageResource(R.drawable.white_bubble_left);
				}
			}
		});
		ib_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String chat = edt_message.getText().toString();
				if (chat.length() > 0) {
					// Filetype 1 marks a text message; the field is cleared only after insertChat
					// has stored and reloaded.
					insertChat(chat, 1);
					edt_message.setText("");
				} else {
					Toast.makeText(getApplicationContext(), "Please Insert Chat", 2000).show();
				}
			}
		});
		ib_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An audio message stores the fixed text "Audio" with filetype 0, on whichever
				// side is current.
				insertChat("Audio", 0);
			}
		});
		ib_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		ib_wallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_BG);
			}
		});
		chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the empty first row.
				if (position > 0) {
					// getId2 returns the stored _id2 column, which ChatUpdateActivity reads back
					// from Util.chat_id.
					Util.chat_id = results.get(position).getId2();
					Intent intent = new Intent(ChatHomeActivity.this, ChatUpdateActivity.class);
					startActivityForResult(intent, RESULT_FROM_UPDATE_CHAT);
				}
			}
		});
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A wallpaper crop is started without a request code, so the new background in Util.bit_bg
		// is applied here when this activity returns to the front.
		if (Util.bit_bg != null) {
			lr_chat_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), Util.bit_bg));
		}
	}

	File imageDir() {
		File filepath = Environment.getExternalStorageDirectory();
		// Profile photos and chat images share this directory; mkdirs creates it when it is
		// missing, and the same path is built on each call.
		File dir = new File(filepath.getAbsolutePath() + "/Android/data/" + "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
		dir.mkdirs();
		return dir;
	}

	/**
	 * Reads the conversation again, after the empty first row, in stored order.
	 */
	public void loadChats() {
		results.clear();
		// The placeholder's type is neither "0" nor "1", so the first real message after it starts
		// a run at 1 on either side.
		results.add(new ChatListItem("3", "", "", 0, 0, 1, 0, "1"));
		cursor = db.getChats(Util.id);
		if (cursor.moveToFirst()) {
			do {
				results.add(new ChatListItem(cursor.getString(cursor.getColumnIndex("_type")),
						cursor.getString(cursor.getColumnIndex("_chat")),
						cursor.getString(cursor.getColumnIndex("_time")),
						cursor.getInt(cursor.getColumnIndex("_countara")),
						cursor.getInt(cursor.getColumnIndex("_countarb")),
						cursor.getInt(cursor.getColumnIndex("_filetype")),
						cursor.getInt(cursor.getColumnIndex("_id2")),
						cursor.getString(cursor.getColumnIndex("_delivery"))));
			} while (cursor.moveToNext());
		}
		// One view type per row, so the list takes a new adapter for each new count.
		chatAdapter = new ChatAdapterList(this, R.layout.chat_txt_res_row, results);
		chatList.setAdapter(chatAdapter);
		// Scrolls to the newest message.
		chatList.setSelection(results.size() - 1);
	}

	/**
	 * Stores a message on the chosen side. countera numbers a run of received messages and
	 * counterb a run of sent ones, so only the first of a run has a bubble tail.
	 */
	void insertChat(String chat, int filetype) {
		// The last row is the newest message, or the placeholder when none are stored, so results
		// must be current before this runs. Example: "hi" then "there" on side "0" store countera
		// 1 and 2. Switching side and sending "hello" stores counterb 1, because the last row's
		// type is "0", and an audio message after it gets counterb 2. Switching back, "bye" starts
		// again at countera 1.
		ChatListItem last = results.get(results.size() - 1);
		int countera = 0, counterb = 0;
		if (user_type.equals("0")) {
			countera = 1;
			if (last.getUsertype().equals("0")) {
				countera = last.getCountera() + 1;
			}
		} else {
			counterb = 1;
			if (last.getUsertype().equals("1")) {
				counterb = last.getCounterb() + 1;
			}
		}
		// The other side's counter stays 0, and delivery is always stored as "1".
		db.insertChat(Util.id, chat, user_type, countera, counterb, filetype, "1");
		loadChats();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, matches no branch and does nothing.
		if ((requestCode == RESULT_LOAD_IMAGE || requestCode == RESULT_LOAD_BG) && resultCode == RESULT_OK
				&& data != null) {
			Intent in = new Intent(this, CropperActivity.class);
			try {
				// If the picked image can't be read, the stack trace is printed and the cropper is
				// not started.
				Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				// The cropper reads and writes the bitmap of its mode's Util field.
				if (requestCode == RESULT_LOAD_IMAGE) {
					Util.ChatImage = picked;
					Util.act_type = 12;
					// Mode 12 comes back here under RESULT_CROP_IMAGE; mode 2 below is started
					// without a result and takes effect through onResume.
					startActivityForResult(in, RESULT_CROP_IMAGE);
				} else {
					Util.bit_bg = picked;
					Util.act_type = 2;
					startActivity(in);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (requestCode == RESULT_CROP_IMAGE && Util.ChatImage != null) {
			// The picture is kept as IMG_<stamp>.jpg and the message holds only the stamp.
			timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			try {
				output = new FileOutputStream(new File(imageDir(), "IMG_" + timeStamp + ".jpg"));
				Util.ChatImage.compress(Bitmap.CompressFormat.PNG, 80, output);
				output.flush();
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field stops a later crop return from storing the same picture again.
			Util.ChatImage = null;
			// Filetype 2 marks an image message, and the row is stored even if writing the file
			// above failed.
			insertChat(timeStamp, 2);
		} else if (requestCode == RESULT_FROM_UPDATE_CHAT && resultCode == RESULT_OK) {
			// Reloads so that edits or deletes made in ChatUpdateActivity appear.
			loadChats();
		}
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK makes Tab2 read the latest messages again.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}
