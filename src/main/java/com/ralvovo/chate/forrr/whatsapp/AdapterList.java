/*
 * Adapts a list of contacts, paired by position with a list of last-chat entries, into rows of
 * R.layout.row for a ListView. getView fills each new row with the contact's trimmed name, the
 * upper-cased time status and the last chat text. It loads the avatar from an IMG_<urlpath>.jpg
 * file in a fixed folder under external storage. Tapping the avatar opens an untitled dialog that
 * reloads the same file and shows it with the name. The dialog is sized from the screen fractions
 * computed in the four-argument constructor.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterList extends BaseAdapter {

	Context context;
	ArrayList<ContactListItem> contactList;
	ArrayList<lastChatGetrSeter> chatList2;
	ArrayList<ContactListItem> results =new ArrayList<ContactListItem>();
	 /**
	  * Dialog size in pixels. The four-argument constructor sets it; the one-argument constructor
	  * leaves both at 0.
	  */
	 float width,height;
	
	ContactListItem contactItem;
	BaseAdapter baseAdapter;
	/**
	 * Holds the last decoded avatar. Every row load and every dialog open overwrites it.
	 */
	Bitmap bitmap;
	private static LayoutInflater inflater = null;
	 Cursor cursor;
	 
	/**
	 * Leaves contactList and chatList2 null, so getCount and getView throw until they are set.
	 */
	public AdapterList(Context context) {
	
		this.context = context;
	
	}

	public AdapterList(Context context, int Res,
			ArrayList<ContactListItem> list,ArrayList<lastChatGetrSeter> chatList2) {
		this.context = context;
		this.contactList = list;
		this.chatList2=chatList2;
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		int screen_height = displayMetrics.heightPixels;
		// Dividing by a double keeps the fraction. A 1080 x 1920 screen gives width 771.43 and
		// height 872.73, which become 771 and 872 when cast for the dialog.
		height=(float)(screen_height/2.2);
		width=(float)(screen_width/1.4);
	}

	@Override
	public int getCount() {
		return contactList.size();

	}

	@Override
	public Object getItem(int position) {
		return contactList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position is its own view type, so ListView only hands back a recycled row built
		// for that same position. That is why content is bound only when convertView is null.
		return position;
	}

	/**
	 * Equal to getCount so that every position-based view type is within range, and at least 1,
	 * which ListView needs even for an empty list.
	 */
	@Override
	public int getViewTypeCount() {
		return Math.max(getCount(), 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactListItem contact = contactList.get(position);
		// chatList2 is read at the same index, so it must hold at least as many entries as
		// contactList.
		lastChatGetrSeter lastChat=chatList2.get(position);
		
		Typeface type = Typeface.createFromAsset(context.getAssets(),
				"Roboto-Medium.ttf");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			holder = new Holder();
			holder.lr_bottom = (LinearLayout) convertView.findViewById(R.id.id_line);
			holder.ivprof = (CircularImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_fname);
			holder.tv_url = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_lastchat = (TextView) convertView.findViewById(R.id.tv_lname);
			holder.tv_lastchat.setText(lastChat.getLstchat());
			holder.name.setText(contact.getName().trim());
			holder.tv_time.setTypeface(type);
			holder.tv_time.setText(contact.getTimestatus().toUpperCase());
			File filepath = Environment.getExternalStorageDirectory();
			// Create a new folder in SD Card
			File dir = new File(filepath.getAbsolutePath() + "/Android/data/"
					+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
			// mkdirs does nothing when the folder already exists, and its result is not checked.
			dir.mkdirs();
			// Create a name for the saved image
			File file = new File(dir.getPath() + File.separator + "IMG_"
					+ contact.getUrlpath()+ ".jpg");
			Uri uri = Uri.fromFile(file);
			try {
				// A missing or unreadable file is caught and logged below, leaving the avatar the
				// layout provides.
				bitmap = MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), uri);
				holder.ivprof.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The listener captures the final contact, so each avatar opens its own contact's
			// image.
			holder.ivprof.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_xml);
					
					File filepath = Environment.getExternalStorageDirectory();

					// Create a new folder in SD Card
					File dir = new File(filepath.getAbsolutePath() + "/Android/data/"
							+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
					dir.mkdirs();
					// Create a name for the saved image
					File file = new File(dir.getPath() + File.separator + "IMG_"
							+ contact.getUrlpath() + ".jpg");
					Uri uri = Uri.fromFile(file);
					
					LinearLayout lr_dialog =(LinearLayout) dialog.findViewById(R.id.lr_dialog);
					// Fixes the dialog's root layout to the screen fractions from the constructor,
					// e.g. 771 x 872 on a 1080 x 1920 screen.
					lr_dialog.getLayoutParams().height=(int) height;
					lr_dialog.getLayoutParams().width=(int) width;
					TextView tv_dialog = (TextView) dialog.findViewById(R.id.tv_dialog1);
					final ImageView iv_dialog = (ImageView) dialog.findViewById(R.id.iv_dialog1);
					
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								context.getContentResolver(), uri);
						iv_dialog.setImageBitmap(bitmap);
						tv_dialog.setText(contact.getName());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					dialog.show();
				}
			});

		}
		return convertView;

	}

	public class Holder {

		TextView name;
		CircularImageView ivprof;
		TextView tv_url;
		TextView tv_time;
		LinearLayout lr_bottom;
		TextView tv_lastchat;
	}

}
