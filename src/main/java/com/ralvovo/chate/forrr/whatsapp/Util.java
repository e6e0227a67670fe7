/*
 * Static fields that act as global state shared by screens for as long as the process lives; it
 * has no methods. For example, Tab2 writes id and ProfileUpdateActivity reads it, and imgTmpUpdate
 * carries a picked image to and from the cropper.
 */
package com.ralvovo.chate.forrr.whatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class  Util {

	static public  int id;
	static public	String uri;
	static  public Context contexmain;
	static public String type="0",name;
	static public int position1;
	static public Uri imgurl;
	static public Bitmap image;

	static public int chat_id,countera=0,counterb=0;
	static public String lcht,senderType;

	static public String utype="0";

	static public Bitmap ChatImage,bit_img;
	/**
	 * Stays non-null until a profile save clears it, so it can be carried into a later edit.
	 */
	static public Bitmap imgTmpUpdate;
	static public ArrayList<Integer> arrlistItem=new ArrayList<Integer>();
	static public ArrayList<Integer> arrlistItemchat=new ArrayList<Integer>();
	static public int act_type;
	static public int tempOnline=0;
	static public int tempTyping=0;
	/**
	 * Each is 1 while its toggle on the profile editor is on and 0 while it is off.
	 */
	static public int Update_Online=0;
	static public int Update_Typing=0;
	static public ArrayList<ChatListItem> chatListnew = new ArrayList<ChatListItem>();
	static public Bitmap bit_bg;
	
}
