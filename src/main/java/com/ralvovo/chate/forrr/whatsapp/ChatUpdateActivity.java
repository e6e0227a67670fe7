/*
 * Loads the chat row chosen by Util.chat_id and lets the user edit its text or image, its time,
 * its sender side and its delivery status, then writes the changes back or deletes the row. Both
 * update and delete also rewrite the row at Util.chat_id+1 from counters read at Util.chat_id-1,
 * so related rows are expected at adjacent ids. A new image goes from the gallery, through
 * CropperActivity via Util.ChatImage, and is saved on update under a timestamp file name that
 * becomes the chat value. Every way out of the screen reports RESULT_OK with an empty Intent.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatUpdateActivity extends Activity
{
 ImageButton ib_bak;
 EmojiEditText edt_chat;
 EditText edt_time;
 ImageView img_senderType,img_deliver,imgChat;
 Button btn_update,btn_delete;
 DatabaseAdapter db;
 Cursor c;
 /**
  * For an image message (fileType 2) chat holds the name part of the file IMG_<chat>.jpg rather
  * than text; usertyp_first keeps the sender type as loaded so the update can tell whether it was
  * flipped.
  */
 String chat,time,user_type,usertyp_first,delivery_status,timeStamp;
 private int mHour,mMinute;
 int fileType;
 Bitmap bitmap;
 /**
  * Request codes that let onActivityResult tell a gallery pick apart from the return from the
  * cropper.
  */
 private final int RESULT_LOAD_IMAGE=200;
 private final int RESULT_CROP_IMAGE=201;
 FileOutputStream output;
 
 //for add messages
 int countarA,countarB,tempchatidplus,countarTmpPlusA,countarTmpPlusB,countarTmpA,countarTmpB,countarTmpMinsA,countarTmpMinsB,countarTmpPlusa,countarTmpPlusb;
 
	@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_update);
    AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    
    // The time picker starts from the current clock time, taken once here, not from the message's
    // stored time.
    final Calendar cal = Calendar.getInstance();
	mHour = cal.get(Calendar.HOUR_OF_DAY);		
	mMinute = cal.get(Calendar.MINUTE);
	
	
	ib_bak=(ImageButton)findViewById(R.id.back_update_chate);
	edt_chat=(EmojiEditText)findViewById(R.id.edt_chat);
	edt_time=(EditText)findViewById(R.id.edt_time);
	img_senderType=(ImageView)findViewById(R.id.iv_senderType);
	img_deliver=(ImageView)findViewById(R.id.iv_deleverd);
	btn_update=(Button)findViewById(R.id.btn_update);
	btn_delete=(Button)findViewById(R.id.btn_delete);
	imgChat=(ImageView)findViewById(R.id.chatImage);
	imgChat.setVisibility(View.GONE);
	
	db=new DatabaseAdapter(ChatUpdateActivity.this);
	db.open();
	// Util.chat_id must name an existing row, since user_type and delivery_status read here are
	// used below without a null check.
	c=db.getChatSingle(Util.chat_id);
	if (c.moveToFirst())
	{
		chat=c.getString(c.getColumnIndex("_chat"));
		time=c.getString(c.getColumnIndex("_time"));
		user_type=c.getString(c.getColumnIndex("_type"));
		fileType=c.getInt(c.getColumnIndex("_filetype"));
		delivery_status=c.getString(c.getColumnIndex("_delivery"));
		countarA=c.getInt(c.getColumnIndex("_countara"));
		countarB=c.getInt(c.getColumnIndex("_countarb"));
		
		
	}
	c.close();
	db.close();
	usertyp_first=user_type;
	// fileType 2 marks an image message: the picture is loaded from the app's WhatsApp folder on
	// external storage and shown in place of the hidden text box; if loading fails, bitmap stays
	// null and the view is left empty.
	if(fileType==2)
	{
		imgChat.setVisibility(View.VISIBLE);
		File filepath = Environment.getExternalStorageDirectory(); 
		File dir =new File(filepath.getAbsolutePath()+"/Android/data/" +"com.tutorialsbuzz.slidingtabdemo"+"/WhatsApp");
		dir.mkdirs();
		File file = new File(dir.getPath() + File.separator + "IMG_"+chat+".jpg");
		Uri imageUri=Uri.fromFile(file);
		try
		{
			bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgChat.setImageBitmap(bitmap);
		edt_chat.setVisibility(View.GONE);
	}
	// The hidden text box still gets chat, so an image update with no new picture reads back the
	// old file name.
	edt_chat.setText(chat);
	edt_time.setText(time);
	// Sender "0" is drawn as a white bubble on the left and "1" as a green bubble on the right.
	if (user_type.equals("0"))
	{
		img_senderType.setImageResource(R.drawable.white_bubble_left);
	}
	if (user_type.equals("1"))
	{
		img_senderType.setImageResource(R.drawable.green_bubble_right);
	}
	
	if (delivery_status.equals("1"))
	{
		img_deliver.setImageResource(R.drawable.msg_status_server_receive);
	}
	else if (delivery_status.equals("2"))
	{
		img_deliver.setImageResource(R.drawable.msg_status_client_received);
	}
	else if (delivery_status.equals("3"))
	{
		img_deliver.setImageResource(R.drawable.msg_status_client_read);
					
	}
	
	// Tapping flips the sender between "0" and "1"; only the field and the icon change until
	// Update is pressed.
	img_senderType.setOnClickListener(new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (user_type.equals("0"))
			{	
				user_type="1";
				img_senderType.setImageResource(R.drawable.green_bubble_right);
			}
			else if (user_type.equals("1"))
			{
				user_type="0";
				img_senderType.setImageResource(R.drawable.white_bubble_left);
			}
			
		}
	});
	// Cycles the delivery status 1, 2, 3 and back to 1; any other stored value is left as it is.
	img_deliver.setOnClickListener(new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (delivery_status.equals("1"))
			{
				delivery_status="2";
				img_deliver.setImageResource(R.drawable.msg_status_client_received);
			}
			else if (delivery_status.equals("2"))
			{
				delivery_status="3";
				img_deliver.setImageResource(R.drawable.msg_status_client_read);
			}
			else if (delivery_status.equals("3"))
			{
				delivery_status="1";
				img_deliver.setImageResource(R.drawable.msg_status_server_receive);
				}
			
		}
	});
	
	//update image
	
	imgChat.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			
		}
	});
	
	//delete chat
	btn_delete.setOnClickListener(new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		
		 db.open();
		 String type = null;
		 // Deleting renumbers the following row from the preceding one: with a previous countara
		 // of 2, a next row of type "0" gets countara 3 and countarb 0, while a next row of type
		 // "1" gets countara 0 and the previous countarb plus one.
		 int tempchatidplu=Util.chat_id+1;
			int tempchatidminus=Util.chat_id-1;
			c=db.getChatSingle(tempchatidplu);
			if (c.moveToFirst())
			{
				countarTmpPlusa=c.getInt(c.getColumnIndex("_countara"));
				countarTmpPlusb=c.getInt(c.getColumnIndex("_countarb"));
				type=c.getString(c.getColumnIndex("_type"));
			}
			c.close();
			c=db.getChatSingle(tempchatidminus);
			if (c.moveToFirst())
			{
				countarTmpMinsA=c.getInt(c.getColumnIndex("_countara"));
				countarTmpMinsB=c.getInt(c.getColumnIndex("_countarb"));
			}
			c.close();
			// When no row follows, type stays null, the equals call throws, and the catch deletes
			// only this row.
			try
			{
			if (type.equals("0") ) 
			{
				if (user_type.equals("0"))
				{
					countarTmpPlusa=countarTmpMinsA+1;
					countarTmpPlusb=0;
				}
				else
				{
					countarTmpPlusa=countarTmpMinsA+1;
					Toast.makeText(getApplicationContext(), "else part"+countarTmpMinsA, 2000).show();
					countarTmpPlusb=0;
				}
				
			}
			else if (type.equals("1")) 
			{
				countarTmpPlusa=0;
				countarTmpPlusb=countarTmpMinsB+1;
			}
			db.updateChatePlus(tempchatidplu, countarTmpPlusa, countarTmpPlusb);
			db.deletSingalchat(Util.chat_id);
			}
			catch (Exception e)
			{
				db.deletSingalchat(Util.chat_id);
			}
			db.close();
			
			Intent intent1 = new Intent();
			setResult(RESULT_OK, intent1);
			finish();
			
		}
	});

	edt_time.setOnClickListener(new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			timeDialog();
			
		}
	});
	btn_update.setOnClickListener(new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			chat=edt_chat.getText().toString();
			// A newly cropped picture waiting in Util.ChatImage is written to a file named by the
			// current time, which then becomes the chat value, and Util.ChatImage is cleared
			// afterwards.
			if(fileType==2)
			{
				if(Util.ChatImage!=null)
				{
					try
					{
					timeStamp= new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					File filepath = Environment.getExternalStorageDirectory();
					File dir =
					 new File(filepath.getAbsolutePath()+"/Android/data/" +
					 "com.tutorialsbuzz.slidingtabdemo"+"/WhatsApp");
					 dir.mkdirs();
					 File file = new File(dir.getPath() + File.separator + "IMG_"+timeStamp+".jpg");
					 output = new FileOutputStream(file);
					 Util.ChatImage.compress(Bitmap.CompressFormat.PNG, 80, output);
					 output.flush();
					 output.close();
					 Util.ChatImage = null;
					 chat=timeStamp;
					}
					
					catch (IOException e)
					{
						e.printStackTrace();
						// The file was not written, so the message keeps its old image.
					}
					
					
					
				}
				else
				{
					chat=edt_chat.getText().toString();
				}
			}
			
			time=edt_time.getText().toString();
			// An empty chat skips the update and only shows a toast; the two length checks exclude
			// each other, so exactly one of them runs.
			if (chat.length()>0)
			{
				
				// The counters of the rows just before and just after are read; if a neighbour is
				// missing, its fields keep whatever an earlier run left in them, which starts at
				// 0.
				int tempchaitid=Util.chat_id-1;
				tempchatidplus=Util.chat_id+1;
				c=db.getChatSingle(tempchaitid);
				if (c.moveToFirst())
				{
					countarTmpA=c.getInt(c.getColumnIndex("_countara"));
					countarTmpB=c.getInt(c.getColumnIndex("_countarb"));
				}
				c.close();
				c=db.getChatSingle(tempchatidplus);
				if (c.moveToFirst())
				{
					countarTmpPlusA=c.getInt(c.getColumnIndex("_countara"));
					countarTmpPlusB=c.getInt(c.getColumnIndex("_countarb"));
				}
				c.close();
				
				// sender type was changed since the screen was opened
				if (!usertyp_first.equals(user_type)) 
				{
					// Flipping to "0" moves the old countarA into countarB and makes countarA the
					// previous row's countara plus one (2 gives 3); the next row gets countarb 1,
					// and if its countara was 1 it becomes 4.
					if (user_type.equals("0"))
					{
						countarB=countarA;
						countarA=countarTmpA+1;
						
						if (countarTmpPlusB!=1)
						{
							countarTmpPlusB=1;
						}
						if (countarTmpPlusA==1)
						{
							countarTmpPlusA=countarA+1;
						}
					}
				
					else if (user_type.equals("1"))
					{
						countarA=countarB;
						countarB=countarTmpB+1;
						
						if (countarTmpPlusA!=1)
						{
							countarTmpPlusA=1;
						}
						if (countarTmpPlusB==1)
						{
							countarTmpPlusB=countarB+1;
						}
					}
				}
				
			
				
				// Both rows are written even without a flip; in that case the next row gets back
				// the counters just read.
				db.updateChate(Util.chat_id, chat,user_type,time, delivery_status, countarA, countarB);
				db.updateChatePlus(tempchatidplus, countarTmpPlusA, countarTmpPlusB);	
			
			Intent intent1 = new Intent();
			setResult(RESULT_OK, intent1);
			finish();
			}
			
			if (chat.length()==0)
			{
				Toast.makeText(getApplicationContext(), "Please Insert Chat", 2000).show();
			}
			
			
			
		}
	});
	
	
	ib_bak.setOnClickListener(new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			Intent intent1 = new Intent();
			setResult(RESULT_OK, intent1);
			finish();
			
		}
	});
	
}
public void timeDialog()
{
	 // false asks for a 12-hour dial; the chosen time is formatted by showTime.
	 TimePickerDialog timePickerDialog = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener()
     {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			showTime(hourOfDay, minute);
			
		}
	},mHour, mMinute,false);
	timePickerDialog.show();
}
/**
 * Holds the AM or PM suffix of the last time shown.
 */
private String format ="";//for 12 hours time formate

public void showTime(int hour, int min)
{
	// Converts 24-hour input: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 drop 12 and get PM, so
	// 15:05 is shown as "03:05 PM".
	if (hour == 0)
	{
		hour += 12;
		format = "AM";
	}
	else if (hour == 12)
	{
		format = "PM";
	}
	else if (hour > 12)
	{
		hour -= 12;
		format = "PM";
	}
	else
	{
		format = "AM";
	}
	
	
	edt_time.setText(new StringBuilder().append(String.format("%02d:%02d",hour,min)).append(" ").append(format));
}
@Override
protected void onActivityResult(int requestCode, int resultCode,Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	// Back from the cropper, which sets no result: show the image as it is now, cropped after Done.
	if (requestCode==RESULT_CROP_IMAGE)
	{
		imgChat.setImageBitmap(Util.ChatImage);
	}
	// The picked picture is decoded into the shared Util.ChatImage, and act_type 12 tells
	// CropperActivity which bitmap to crop and where to store the result.
	if (requestCode==RESULT_LOAD_IMAGE&& resultCode==RESULT_OK&&data!=null)
	{
		Uri mImageUri=data.getData();
		Intent i = new Intent(ChatUpdateActivity.this,
				CropperActivity.class);
		try
		{
			Util.ChatImage = MediaStore.Images.Media.getBitmap(
					this.getContentResolver(), mImageUri);
			Util.act_type=12;
			startActivityForResult(i, RESULT_CROP_IMAGE);
			// Until the cropper returns this shows the uncropped image. The cropped one replaces
			// Util.ChatImage only after Done.
			imgChat.setImageBitmap(Util.ChatImage);
			
					
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}
}

@Override
public void onBackPressed()
{
	// The result is set before super.onBackPressed, which finishes the activity.
	Intent intent1 = new Intent();
	setResult(RESULT_OK, intent1);
	super.onBackPressed();
	finish();
		
}
}
