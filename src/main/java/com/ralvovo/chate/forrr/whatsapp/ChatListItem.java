/*
 * Plain data holder for one chat message. ChatAdapterList reads it through getters and the
 * usertype field to pick and fill a row.
 */
package com.ralvovo.chate.forrr.whatsapp;

public class ChatListItem {

	/**
	 * usertype selects the row kind: "0" incoming, "3" empty first row, anything else outgoing.
	 * chat holds text or, for images, the file name part; delivery "1" to "3" picks the status
	 * icon.
	 */
	String usertype,chat,time,delivery;
	/**
	 * filetype 0, 1 and 2 mean audio, text and image. A countera or counterb above 1 hides the
	 * corner tail on incoming or outgoing rows.
	 */
	int countera,counterb,id2,filetype;

	public ChatListItem() {
		super();

	}

	/**
	 * time is the third argument and delivery the last, which differs from the field declaration
	 * order.
	 */
	public ChatListItem(String usertype, String chat, String time, int countera,
			int counterb,int filetype,int id2,String delivery) {
		super();
		this.usertype = usertype;
		this.chat = chat;
		this.countera = countera;
		this.counterb = counterb;
		this.id2 = id2;
		this.time=time;
		this.filetype=filetype;
		this.delivery=delivery;
	}
	
	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public int getCountera() {
		return countera;
	}

	public void setCountera(int countera) {
		this.countera = countera;
	}

	public int getCounterb() {
		return counterb;
	}

	public void setCounterb(int counterb) {
		this.counterb = counterb;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getId2() {
		return id2;
	}

	public void setId2(int id2) {
		this.id2 = id2;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

}
