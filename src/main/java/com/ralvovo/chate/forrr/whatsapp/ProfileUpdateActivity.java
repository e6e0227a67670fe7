/*
 * Edits the contact whose id is in Util.id: it reads the contact's name, image key, presence text
 * and status from DatabaseAdapter, then loads the image file IMG_<key>.jpg from external storage
 * and shows it all. Two toggles keep their state in Util.Update_Online and Util.Update_Typing, and
 * a time picker fills the last-seen text. Picking a photo goes from the gallery to
 * CropperActivity, and the bitmap is passed both ways through Util.imgTmpUpdate. Done writes any
 * pending image under a new timestamp key, updates the contact row and finishes with RESULT_OK.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileUpdateActivity extends Activity {
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick (200) from a return from the
	 * cropper (201).
	 */
	private final int RESULT_LOAD_IMAGE = 200;
	private final int RESULT_CROP_IMAGE = 201;

	ImageButton ib_back;
	CircularImageView circularImageView;
	ImageView tgb_online, tgb_typing;
	TextView edt_LastSeenTime;
	EditText edt_name, edt_lst_seen1; 
	Context context;
	Cursor cursor;
	DatabaseAdapter db;
	String name, onlinetype, lst_seen, staus, timeStamp;
	ImageButton done_update;
	/**
	 * imgurl is only the key part of the image file name, not a path; tempUrl keeps the loaded key
	 * so it can be put back when no new image is saved.
	 */
	String imgurl, tempUrl;
	float height, width;
	Bitmap bitmap;
	FileOutputStream output;
	/**
	 * Set to 1 in onActivityResult when Util.bit_img is non-null at the moment the cropper is
	 * launched.
	 */
	int tempurlpath = 0;
	/**
	 * Starting time for the picker, taken once in onCreate, so every later opening of the dialog
	 * starts at the time this screen was created, not at the last chosen time.
	 */
	private int mHour;
	private int mMinute;
	/**
	 * AM/PM suffix last chosen by showTime.
	 */
	private String format = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_update);
		ib_back = (ImageButton) findViewById(R.id.back_pro_update);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		edt_lst_seen1 = (EditText) findViewById(R.id.edt_status_LatSeen1);
		
		final Calendar cal = Calendar.getInstance();

		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);

		// Gives a 15-character key of year, month, day, an underscore, then hour, minute and
		// second digits; Done makes a fresh one before it saves.
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		int screen_height = displayMetrics.heightPixels;

		// For example, a 1920 x 1080 screen gives height 1920 / 3.2 = 600 and width 1080 / 1.4 ≈
		// 771.4.
		height = (float) (screen_height / 3.2);
		width = (float) (screen_width / 1.4);

		// find by id
		circularImageView = (CircularImageView) findViewById(R.id.profileImg);
		tgb_online = (ImageView) findViewById(R.id.toggleOnline);
		tgb_typing = (ImageView) findViewById(R.id.toggleTyping);
		edt_LastSeenTime = (TextView) findViewById(R.id.edt_status_LatSeen);
		edt_name = (EditText) findViewById(R.id.edt_name);
		done_update = (ImageButton) findViewById(R.id.done_update);

		// load the selected contact
		db = new DatabaseAdapter(ProfileUpdateActivity.this);
		db.open();
		// If no row matches Util.id, moveToFirst is false and name, imgurl, onlinetype and staus
		// stay null.
		cursor = db.getContact(Util.id);
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("name"));
			imgurl = cursor.getString(cursor.getColumnIndex("urlpath"));
			onlinetype = cursor.getString(cursor.getColumnIndex("onlinetype"));
			staus = cursor.getString(cursor.getColumnIndex("_status"));

		}
		// The values have already been copied into fields, so the cursor and database are closed
		// before any view is filled.
		cursor.close();
		db.close();
		edt_lst_seen1.setText(staus);
		tempUrl = imgurl;
		
		edt_name.setText(name);

		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath() + "/Android/data/" + "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
		dir.mkdirs();

		// Uses the same IMG_<key>.jpg naming that Done uses when it writes a new image, so a saved
		// key finds its file here.
		File file = new File(dir.getPath() + File.separator + "IMG_" + imgurl + ".jpg");
		Uri uri = Uri.fromFile(file);

		// When the file can't be read the exception is only printed and bitmap stays null.
		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getApplicationContext().getContentResolver(), uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		circularImageView.setImageBitmap(bitmap);
		
		// The flags are static and keep their values from earlier visits to this screen, so both
		// are reset before they are set from this contact's stored presence.
		Util.Update_Online = 0;
		Util.Update_Typing = 0;
		// The stored presence is "Online", "Typing..." or any other text, and any other text is
		// shown as the last-seen time.
		if (onlinetype.equals("Online")) {
			Util.Update_Online = 1;
			tgb_online.setBackgroundResource(R.drawable.toggle_presed);
		} else if (onlinetype.equals("Typing...")) {
			Util.Update_Typing = 1;
			tgb_typing.setBackgroundResource(R.drawable.toggle_presed);
		} else {
			edt_LastSeenTime.setText(onlinetype);
		}

		// toggle button clicks
		tgb_online.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each toggle flips its own flag between 0 and 1, and the two are independent, so
				// both can be on at once; Done then saves "Online".
				if (Util.Update_Online == 0) {
					tgb_online.setBackgroundResource(R.drawable.toggle_presed);
					Util.Update_Online = 1;
				} else if (Util.Update_Online == 1) {
					tgb_online.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.Update_Online = 0;
				}
			}
		});
		tgb_typing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.Update_Typing == 0) {
					tgb_typing.setBackgroundResource(R.drawable.toggle_presed);
					Util.Update_Typing = 1;
				} else if (Util.Update_Typing == 1) {
					tgb_typing.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.Update_Typing = 0;
				}
			}
		});
		done_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = edt_name.getText().toString();
				staus = edt_lst_seen1.getText().toString();
				// Online wins over typing, and only when both are off is the picked last-seen text
				// saved as the presence.
				if (Util.Update_Online == 1) { 
					onlinetype = "Online";
				} else if (Util.Update_Typing == 1) {
					onlinetype = "Typing...";
				} else {
					onlinetype = edt_LastSeenTime.getText().toString();
				}

				// a newly picked image is saved under a timestamp name, otherwise the old one is kept
				if (Util.imgTmpUpdate != null) {
					try {
						timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
						File filepath = Environment.getExternalStorageDirectory();
						File dir = new File(filepath.getAbsolutePath() + "/Android/data/" + "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
						dir.mkdirs();
						// A new timestamp gives a new file name, so the earlier image file is left
						// as it is and only the key saved in the row changes.
						File file = new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
						output = new FileOutputStream(file);
						Util.imgTmpUpdate.compress(Bitmap.CompressFormat.PNG, 20, output);
						output.flush();
						output.close();
						imgurl = timeStamp;
					} catch (IOException e) {
						e.printStackTrace();
						// the file was not written, so the old image is kept
						imgurl = tempUrl;
					}

				} else {
					imgurl = tempUrl;
				}
				// An empty name saves nothing and keeps the screen open; the toast asks for a
				// name.
				if (name.length() > 0) {
					db.updateContact(Util.id, name, onlinetype, imgurl, staus);
					// Clears the pending image so that the next edit starts without one.
					Util.imgTmpUpdate = null;
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Please Insert User Name", 2000).show();
				}
			}
		});
		circularImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lets the user pick from the device's image gallery; the result arrives in
				// onActivityResult with RESULT_LOAD_IMAGE.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		edt_LastSeenTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeDialog();
			}
		});

		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The false argument makes the dialog use 12-hour mode; the chosen time goes to showTime.
	 */
	public void timeDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				showTime(hourOfDay, minute);
			}
		}, mHour, mMinute, false);
		timePickerDialog.show();
	}

	/**
	 * Turns a 24-hour time into 12-hour text, for example 0:05 → "12:05 AM", 12:30 → "12:30 PM",
	 * 15:07 → "03:07 PM" and 9:00 → "09:00 AM".
	 */
	public void showTime(int hour, int min) {

		if (hour == 0) {
			hour += 12;
			format = "AM";
		} else if (hour == 12) {
			format = "PM";
		} else if (hour > 12) {
			hour -= 12;
			format = "PM";
		} else {
			format = "AM";
		}
		edt_LastSeenTime.setText(new StringBuilder().append(String.format("%02d:%02d", hour, min)).append(" ").append(format));

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// back from the cropper: show the image as it is now, cropped after Done
		if (requestCode == RESULT_CROP_IMAGE) {
			circularImageView.setImageBitmap(Util.imgTmpUpdate);
		}

		// Only a successful pick that carries data is handled; a cancelled pick changes nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			// put selected image as profile image

			Uri selectedImage = data.getData();
			Intent in = new Intent(this, CropperActivity.class);

			try {
				// Puts the full-size picked bitmap in the shared static, where the Done handler
				// saves it unless the cropper replaces it.
				Util.imgTmpUpdate = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				Util.act_type = 11;
				// startActivityForResult returns at once, so the checks below see Util values
				// from before the crop; the cropped image is shown when the cropper returns.
				startActivityForResult(in, RESULT_CROP_IMAGE);

				if (Util.bit_img != null) {
					tempurlpath = 1;
				}

				// Shows the uncropped pick at once, until the return from the cropper shows the
				// current Util.imgTmpUpdate.
				circularImageView.setImageBitmap(Util.imgTmpUpdate);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
