/*
 * Builds a new fake contact from a name, status text, status time, online and typing toggles, and
 * a gallery photo that goes on to a cropping screen. The unsaved values are kept in `Util` static
 * fields, because this activity finishes when it hands off to the cropper and must rebuild itself
 * from them later. Pressing Done requests an interstitial ad and writes the photo to external
 * storage under a timestamp name. It then stores a contact row through `DatabaseAdapter`, clears
 * the unsaved values and returns to `MainActivity`.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProfileEditActivity extends Activity {
	ImageView tgb_online;
	DatabaseAdapter db;
	ImageView tgb_typing;
	CircularImageView pf_img;
	/**
	 * Request code for the gallery pick; `onActivityResult` reacts only to this code.
	 */
	private final int RESULT_LOAD_IMAGE = 200;
	EditText edtname;
	ImageButton ib_back;
	ImageButton done;
	ImageView iv_bacK_pro_edit;
	Bitmap bit_profile2;

	// Interstitial Add Implementation//

	InterstitialAd mInterstitialAd;

	// Edit status//
	EditText edt_status;
	FileOutputStream output;
	/**
	 * Set once from the clock when the screen opens. Together with `mMinute` it is the starting
	 * value of every time picker, even after the user has picked a time.
	 */
	private int mHour;
	private int mMinute;
	/**
	 * Refreshed on each save. The same stamp names the photo file and is stored as the contact's
	 * `urlpath`, so the row holds only the stamp and not the full file path.
	 */
	String timeStamp;
	String OnlineString;
	String txt_status;

	TextView edt_status_time;
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// ----banner add ---------------//
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// --- Time --------//
		Calendar cTime = Calendar.getInstance();
		SimpleDateFormat curTime = new SimpleDateFormat("hh:mm");
		String currentTime = curTime.format(cTime.getTime());
		// ----Hours AM - PM--///----
		SimpleDateFormat format = new SimpleDateFormat("aa");
		// Joined into the default status time, for example "02:05 PM".
		String ap = format.format(cTime.getTime());
		SimpleDateFormat sdfPhoto = new SimpleDateFormat("yyyyMMdd_HHmmss");
		timeStamp = sdfPhoto.format(new Date());

		// initialize
		String timeEditDefault = currentTime + " " + ap;

		edt_status = (EditText) findViewById(R.id.edt_status_Status);
		iv_bacK_pro_edit = (ImageView) findViewById(R.id.back_pro_edit);
		tgb_online = (ImageView) findViewById(R.id.toggleOnline);
		tgb_typing = (ImageView) findViewById(R.id.toggleTyping);

		done = (ImageButton) findViewById(R.id.done);
		edtname = (EditText) findViewById(R.id.editText1);

		edt_status_time = (TextView) findViewById(R.id.edt_status_time);
		// default time
		edt_status_time.setText(timeEditDefault);
		edt_status_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeDialog();
			}
		});

		pf_img = (CircularImageView) findViewById(R.id.profileImg);
		ib_back = (ImageButton) findViewById(R.id.back);
		// The draft toggles outlive the screen, so a remade screen shows them as they are.
		if (Util.tempOnline == 1)
			tgb_online.setBackgroundResource(R.drawable.toggle_presed);
		if (Util.tempTyping == 1)
			tgb_typing.setBackgroundResource(R.drawable.toggle_presed);
		tgb_online.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag flips between 0 and 1; any other value leaves both the flag and the
				// background unchanged.
				if (Util.tempOnline == 0) {
					tgb_online.setBackgroundResource(R.drawable.toggle_presed);
					Util.tempOnline = 1;
				} else if (Util.tempOnline == 1) {
					tgb_online.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.tempOnline = 0;
				}

			}
		});

		tgb_typing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Util.tempTyping == 0) {
					tgb_typing.setBackgroundResource(R.drawable.toggle_presed);
					Util.tempTyping = 1;
				} else if (Util.tempTyping == 1) {
					tgb_typing
							.setBackgroundResource(R.drawable.toggle_unpresed);
					Util.tempTyping = 0;
				}

			}
		});
		db = new DatabaseAdapter(getApplicationContext());
		// The first bitmap is only shown while no photo is chosen. The second one is what gets
		// written to disk if the user saves without picking a photo.
		Bitmap bit_profile = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_profile);
		bit_profile2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.select_profile_2);
		if (Util.image == null) {
			pf_img.setImageBitmap(bit_profile);
		} else {
			pf_img.setImageBitmap(Util.image);
		}
		if (Util.name != null) {
			edtname.setText(Util.name);
		}
		pf_img.setOnClickListener(new View.OnClickListener() {
			/**
			 * on click to shift to another acctivity
			 */
			@Override
			public void onClick(View arg0) {

				if (edtname != null) {
					// The typed name is kept in `Util` because this activity is finished after the
					// pick, and `onCreate` refills the field from there.
					Util.name = edtname.getText().toString();
				}
				Intent galleryIntent = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);

			}
		});

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The ad is only requested here and shows later when it loads, so the save below
				// does not wait for it.
				showad();

				Calendar cTime = Calendar.getInstance();
				SimpleDateFormat curTime = new SimpleDateFormat("hh:mm");
				String currentTime = curTime.format(cTime.getTime());
				// ----Hours AM - PM--///----
				SimpleDateFormat format = new SimpleDateFormat("aa");
				String ap = format.format(cTime.getTime());
				try {
					SimpleDateFormat sdfPhoto = new SimpleDateFormat(
							"yyyyMMdd_HHmmss");
					timeStamp = sdfPhoto.format(new Date());
					// The file ends up as `<external
					// storage>/Android/data/.../WhatsApp/IMG_<yyyyMMdd_HHmmss>.jpg`; `mkdirs`
					// creates the missing folders.
					File filepath = Environment.getExternalStorageDirectory();
					File dir = new File(filepath.getAbsolutePath()
							+ "/Android/data/"
							+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
					dir.mkdirs();
					File file = new File(dir.getPath() + File.separator
							+ "IMG_" + timeStamp + ".jpg");
					output = new FileOutputStream(file);
					Bitmap bp;
					if (Util.image == null) {
						bp = bit_profile2;
					} else
						bp = Util.image;

					// The data is written as PNG, which is lossless and ignores the quality value
					// of 20.
					bp.compress(Bitmap.CompressFormat.PNG, 20, output);
					output.flush();
					output.close();

				} catch (IOException e) {
					e.printStackTrace();
					// Without its photo file the contact is not saved; the draft stays.
					Toast.makeText(getApplicationContext(),
							"Photo could not be saved", Toast.LENGTH_LONG).show();
					return;
				}

				String fnameValue = edtname.getText().toString();
				String imgurl = timeStamp;
				// Unlike the screen default, this has no space between time and marker, for
				// example "02:05PM"; it is stored as the contact's status time.
				String timeEditDefault = currentTime + ap;

				// Online takes priority over typing; when neither is on, the picked status time
				// becomes the online label.
				if (Util.tempOnline == 1)
					OnlineString = "Online";
				else if (Util.tempTyping == 1)
					OnlineString = "Typing...";
				else
				{
					OnlineString = edt_status_time.getText().toString();
				}

				// `insertContact` uses the adapter's connection without opening it, so `open()`
				// must come first.
				db.open();
				// With an empty name nothing is inserted and the unsaved values stay, although the
				// photo file has already been written.
				if (fnameValue.length() > 0) {
					// Clearing the shared values makes the next new contact start blank.
					Util.image = null;
					Util.name = null;
					Util.tempOnline = 0;
					Util.tempTyping = 0;

					txt_status = edt_status.getText().toString();
					db.insertContact(fnameValue, imgurl,
							timeEditDefault, txt_status, OnlineString);

					OnlineString = null;
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);

					startActivity(i);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Please Enter User Name", Toast.LENGTH_LONG).show();
				}

			}
		});

		iv_bacK_pro_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	public void timeDialog() {

		TimePickerDialog timePickerDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int min) {

						showTime(hour, min);
					}
				}, mHour, mMinute, false);
		timePickerDialog.show();
	}

	/**
	 * Holds the AM/PM marker of the last picked time.
	 */
	String format = "";

	/**
	 * Turns a 24-hour pick into 12-hour text: 0 becomes "12 AM", 12 stays "12 PM", and (15, 7)
	 * becomes "03:07 PM".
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
		edt_status_time.setText(new StringBuilder().append(String.format("%02d:%02d", hour, min)).append(" ").append(format));
	}



	/**
	 * Method for Set the Selected Image in BitMap
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// `data` is checked because a cancelled pick returns no intent.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& data != null) {
			Uri selectedImage = data.getData();

			Intent act = new Intent(this, CropperActivity.class);
			try {
				// The full-size bitmap goes into `Util.image` for the cropper. If loading fails,
				// this screen stays open with the previous image.
				Util.image = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImage);

				Util.act_type = 1;
				startActivity(act);
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Back always returns to `MainActivity`; the unsaved values in `Util` are not cleared.
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

	public void showad() {
		// A new ad object is made on each call, and the listener shows it as soon as it loads.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.int_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
		});
	}
}
