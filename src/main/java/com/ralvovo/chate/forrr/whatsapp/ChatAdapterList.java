/*
 * Turns a list of ChatListItem messages into chat bubble rows for a ListView. getView picks a
 * layout from usertype and filetype: usertype "0" gives incoming audio, text or image rows, and
 * "3" gives an empty first row. Any other usertype gives outgoing rows chosen by filetype, and
 * these also map the delivery code to a status icon. Image rows on both sides load IMG_<chat>.jpg
 * from a fixed folder on external storage. They are sized from the screen width saved by the
 * constructors, and audio rows show the shared Util.bit_img bitmap as the profile image.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vanniktech.emoji.EmojiTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ChatAdapterList extends BaseAdapter {

	Context context;
	ArrayList<ChatListItem> chatList;
	/**
	 * Screen width divided by 1.5, in pixels; a 1080 screen gives 720. It sets both sides of image
	 * views and the width of incoming audio bubbles.
	 */
	float width;
	BaseAdapter baseAdapter;

	/**
	 * Leaves chatList null. getCount and getView dereference it, so the list must be set before
	 * the adapter is used.
	 */
	public ChatAdapterList(Context context) {

		this.context = context;

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		width = (float) (screen_width / 1.5);

	}

	public ChatAdapterList(Context context, int Res,
			ArrayList<ChatListItem> copy) {
		this.context = context;
		this.chatList = copy;

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;
		width = (float) (screen_width / 1.5);

	}

	@Override
	public int getCount() {
		return chatList.size();

	}

	@Override
	public ChatListItem getItem(int position) {
		return chatList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One view type per position, matching getViewTypeCount, so ListView only passes back a view
	 * built for the same message. Each branch therefore binds content only on inflation.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return getCount();
	}

	@SuppressLint({ "DefaultLocale", "ShowToast" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// usertype is compared with equals, so it must be non-null for every item.
		final ChatListItem chat = chatList.get(position);

		// CHAT LIST FOR RESPOONSE

		if (chat.usertype.equals("0")) {

			// Filetype 0, 1 and 2 select the audio, text and image layouts. Any other filetype
			// inflates nothing, and the method returns convertView as passed in.
			if (chat.getFiletype() == 0) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				Holder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.chat_audio_res,
							null);
					holder = new Holder();
					holder.lr_audio_in = (LinearLayout) convertView
							.findViewById(R.id.lr_audio_in);
					// Fixes the incoming audio bubble at two thirds of the screen width.
					holder.lr_audio_in.getLayoutParams().width = (int) width;
					holder.iv_corn_audo_lft = (ImageView) convertView
							.findViewById(R.id.iv_cornar_audio_lft);
					holder.lr_audio_lft = (LinearLayout) convertView
							.findViewById(R.id.lr_audio);
					// The corner tail is shown by default. Once countera exceeds 1 it is hidden
					// and the follow background is used: a countera of 1 keeps the tail, 2 drops
					// it.
					holder.iv_corn_audo_lft.setVisibility(View.VISIBLE);
					if (chat.getCountera() > 1) {
						holder.iv_corn_audo_lft.setVisibility(View.INVISIBLE);
						holder.lr_audio_lft
								.setBackgroundResource(R.drawable.white_msg_follow);
					}
					holder.tv_time_audio = (TextView) convertView
							.findViewById(R.id.tv_time_audio);
					// toUpperCase uses the default locale, which is why the class suppresses the
					// DefaultLocale lint warning.
					holder.tv_time_audio.setText(chat.getTime().toUpperCase());
					holder.iv_audio_user_prof = (ImageView) convertView
							.findViewById(R.id.iv_audio_profile);
					// Incoming and outgoing audio rows both show this same static bitmap.
					holder.iv_audio_user_prof.setImageBitmap(Util.bit_img);

				}

			} else if (chat.getFiletype() == 1) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				Holder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.chat_txt_res_row,
							null);
					holder = new Holder();
					holder.lr1 = (LinearLayout) convertView
							.findViewById(R.id.lenr_shap);
					holder.iv_cornar = (ImageView) convertView
							.findViewById(R.id.corner);
					holder.iv_cornar.setVisibility(View.VISIBLE);
					if (chat.getCountera() > 1) {
						holder.iv_cornar.setVisibility(View.INVISIBLE);
						holder.lr1
								.setBackgroundResource(R.drawable.white_msg_follow);
					}

					holder.chat = (EmojiTextView) convertView
							.findViewById(R.id.chatrow1);
					holder.time = (TextView) convertView
							.findViewById(R.id.tv_chat_time);

					// Incoming text is trimmed; the outgoing text row shows getChat unchanged.
					holder.chat.setText(chat.getChat().trim());
					holder.time.setText(chat.getTime().toUpperCase());

				}

			}

			else if (chat.getFiletype() == 2) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				Holder holder;
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.chate_recive_image_xml, null);
					holder = new Holder();
					holder.lr_img_recv = (LinearLayout) convertView
							.findViewById(R.id.lr_rcv_img);
					holder.iv_res_chat_img = (ImageView) convertView
							.findViewById(R.id.iv_res_chat_img);
					holder.iv_res_img_cornr = (ImageView) convertView
							.findViewById(R.id.iv_res_img_corn_img);
					holder.iv_res_img_cornr.setVisibility(View.VISIBLE);
					if (chat.getCountera() > 1) {
						holder.iv_res_img_cornr.setVisibility(View.INVISIBLE);
						holder.lr_img_recv
								.setBackgroundResource(R.drawable.lr_follow_img_shap_rcv);
					}

					File filepath = Environment.getExternalStorageDirectory();
					// Create a new folder in SD Card
					File dir = new File(filepath.getAbsolutePath()
							+ "/Android/data/"
							+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
					dir.mkdirs();
					// Create a name for the saved image
					File file = new File(dir.getPath() + File.separator
							+ "IMG_" + chat.getChat() + ".jpg");
					Uri uri = Uri.fromFile(file);
					try {
						// The bitmap is first scaled to a fixed 280 x 250, then the view is
						// stretched to a width x width square, 720 x 720 on a 1080-pixel screen. A
						// missing file is caught and logged, leaving the view as inflated.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(
								context.getContentResolver(), uri);
						holder.iv_res_chat_img
								.setImageBitmap(Bitmap.createScaledBitmap(
										bitmap, 280, 250, false));
						holder.iv_res_chat_img
								.getLayoutParams().height = (int) width;
						holder.iv_res_chat_img
								.getLayoutParams().width = (int) width;

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
		}
		// -----------------------EMPTY FIRST ROW-----------------------
		else if (chat.usertype.equals("3")) {
		
		 LayoutInflater inflater = (LayoutInflater) context
		 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 // The empty first row is inflated on every call, whether or not convertView is given, and
		 // gets no Holder.
		 convertView = inflater.inflate(R.layout.first_emty_row,
		 null);
		 }

//		------------------------- CHAT LIST FOR SEND TEXT ROW---------------------
		else if(chat.getFiletype()==1){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Holder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.chat_txt_snd_row,
						null);

				holder = new Holder();

				holder.lr2 = (LinearLayout) convertView
						.findViewById(R.id.lrshapright);
				holder.iv_cornar2 = (ImageView) convertView
						.findViewById(R.id.iv_cornar2);

				holder.iv_cornar2.setVisibility(View.VISIBLE);

				if (chat.getCounterb() > 1) {
					holder.iv_cornar2.setVisibility(View.INVISIBLE);
					holder.lr2.setBackgroundResource(R.drawable.white_msg_snd_follow);
				}
				holder.txt_deliver = (ImageView) convertView
						.findViewById(R.id.deliverd_row);

				// Delivery "1", "2" and "3" select the server-received, client-received and read
				// icons. Any other non-null code keeps the layout's icon, and a null delivery
				// throws.
				if (chat.getDelivery().equals("1")) {
					holder.txt_deliver
							.setImageResource(R.drawable.msg_status_server_receive);
				} else if (chat.getDelivery().equals("2")) {
					holder.txt_deliver
							.setImageResource(R.drawable.msg_status_client_received);
				} else if (chat.getDelivery().equals("3")) {
					holder.txt_deliver
							.setImageResource(R.drawable.msg_status_client_read);
				}
				
				holder.chat2 = (EmojiTextView) convertView
						.findViewById(R.id.chatrow2);
				holder.time2 = (TextView) convertView
						.findViewById(R.id.tv_chat_time2);

				holder.chat2.setText(chat.getChat());
				holder.time2.setText(chat.getTime().toUpperCase());

			}
		}
//		------------------------- CHAT LIST FOR SEND AUDIO---------------------
		else if(chat.getFiletype()==0){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Holder holder;
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.chat_audio_snd, null);
			holder = new Holder();
			holder.iv_corn_audo_rgt = (ImageView) convertView
					.findViewById(R.id.iv_audio_snd_corn);
			holder.lr_audio_rgt = (LinearLayout) convertView
					.findViewById(R.id.lr_audo_rgt);

			holder.iv_corn_audo_rgt.setVisibility(View.VISIBLE);

			// Same tail rule as the outgoing text row, driven by counterb.
			if (chat.getCounterb() > 1) {
				holder.iv_corn_audo_rgt
						.setVisibility(View.INVISIBLE);
				holder.lr_audio_rgt
						.setBackgroundResource(R.drawable.white_msg_snd_follow);
			}
			holder.audio_deliver = (ImageView) convertView
					.findViewById(R.id.audio_deliverd);

			// Same delivery-code mapping as the outgoing text row.
			if (chat.getDelivery().equals("1")) {
				holder.audio_deliver
						.setImageResource(R.drawable.msg_status_server_receive);
			} else if (chat.getDelivery().equals("2")) {
				holder.audio_deliver
						.setImageResource(R.drawable.msg_status_client_received);
			} else if (chat.getDelivery().equals("3")) {
				holder.audio_deliver
						.setImageResource(R.drawable.msg_status_client_read);
			}

			holder.tv_audio_tm_rgt = (TextView) convertView
					.findViewById(R.id.tv_tim_audio_rgt);
			holder.tv_audio_tm_rgt.setText(chat.getTime()
					.toUpperCase());
			holder.iv_audio_usr_rgt = (ImageView) convertView
					.findViewById(R.id.iv_audio_profile_rgt);
			holder.iv_audio_usr_rgt
					.setImageBitmap(Util.bit_img);

			}
	 }
//		------------------------- CHAT LIST FOR SEND IMAGE---------------------
		else if(chat.getFiletype()==2){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.chate_send_image_xml, null);
				holder = new Holder();
				holder.lr_img_snd = (LinearLayout) convertView
						.findViewById(R.id.lr_img_snd);
				holder.iv_snd_chat_img = (ImageView) convertView
						.findViewById(R.id.iv_snd_chat_img);
				holder.iv_snd_img_cornr = (ImageView) convertView
						.findViewById(R.id.iv_snd_img_corn_img);
				holder.iv_snd_img_cornr.setVisibility(View.VISIBLE);
				// Same tail rule, swapping in the outgoing image follow background.
				if (chat.getCounterb() > 1) {
					holder.iv_snd_img_cornr.setVisibility(View.INVISIBLE);
					holder.lr_img_snd
							.setBackgroundResource(R.drawable.lr_follow_img_shap_snd);
				}
				holder.img_deliver = (ImageView) convertView
						.findViewById(R.id.img_delever_msg);

				// Same delivery-code mapping as the outgoing text row.
				if (chat.getDelivery().equals("1")) {
					holder.img_deliver
							.setImageResource(R.drawable.msg_status_server_receive);
				} else if (chat.getDelivery().equals("2")) {
					holder.img_deliver
							.setImageResource(R.drawable.msg_status_client_received);
				} else if (chat.getDelivery().equals("3")) {
					holder.img_deliver
							.setImageResource(R.drawable.msg_status_client_read);
				}

				File filepath = Environment.getExternalStorageDirectory();
				// Create a new folder in SD Card
				File dir = new File(filepath.getAbsolutePath()
						+ "/Android/data/"
						+ "com.tutorialsbuzz.slidingtabdemo" + "/WhatsApp");
				dir.mkdirs();
				// Create a name for the saved image
				File file = new File(dir.getPath() + File.separator + "IMG_"
						+ chat.getChat() + ".jpg");
				Uri uri = Uri.fromFile(file);
				try {
					// Same lookup, 280 x 250 scaling and width x width sizing as the incoming
					// image row. A missing file is caught below.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), uri);
					holder.iv_snd_chat_img.setImageBitmap(Bitmap
							.createScaledBitmap(bitmap, 280, 250, false));
					holder.iv_snd_chat_img
							.getLayoutParams().height = (int) width;
					holder.iv_snd_chat_img
							.getLayoutParams().width = (int) width;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		return convertView;

	}

	/**
	 * Holds view references for every layout the adapter can inflate. Each branch fills only the
	 * fields of the layout it chose.
	 */
	public class Holder {

		ImageView txt_deliver;
		EmojiTextView chat;
		TextView time;
		// For right SiDE
		EmojiTextView chat2;
		TextView time2;
		TextView am2;
		TextView tv_emty_txt;
		ImageView iv_cornar;
		ImageView iv_corn_audo_rgt;
		ImageView img_deliver;
		ImageView iv_cornar2;
		ImageView audio_deliver;
		ImageView iv_snd_img_cornr;
		ImageView iv_audio_usr_rgt;
		TextView tv_audio_tm_rgt;
		ImageView iv_snd_chat_img;
		LinearLayout lr1;
		LinearLayout lr2;
		LinearLayout lr_audio_in;
		LinearLayout lr_audio_rgt;
		LinearLayout lr_audio_lft;
		LinearLayout lr_img_snd;
		LinearLayout lr_img_recv;

		// LEFT SIDE COMPONENTS
		ImageView iv_corn_audo_lft;
		ImageView iv_res_img_cornr;
		ImageView iv_audio_user_prof;
		ImageView iv_res_chat_img;
		TextView tv_time_audio;
	}

}
