package com.ralvovo.chate.forrr.whatsapp;

/**
 * One row of the "user" table as the chats list shows it; urlpath is the stamp of the photo file
 * IMG_<urlpath>.jpg.
 */
public class ContactListItem {

	String id,name,urlpath,timestatus;

	/**
	 * All four values are stored as given. id stays text, and no value is parsed.
	 */
	public ContactListItem(String id, String name, String urlpath,
			String timestatus) {
		super();
		this.id = id;
		this.name = name;
		this.urlpath = urlpath;
		this.timestatus = timestatus;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrlpath() {
		return urlpath;
	}

	public String getTimestatus() {
		return timestatus;
	}

}
