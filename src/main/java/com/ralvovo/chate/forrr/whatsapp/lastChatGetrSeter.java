/*
 * Holds either a contact's last chat text or two counters, because each constructor sets only its
 * own fields. The fields it does not set stay null or 0. Tab2 uses only the text form.
 */
package com.ralvovo.chate.forrr.whatsapp;

public class lastChatGetrSeter {

	String lstchat;
	int countera,counterb;
	
	
	/**
	 * The call to super() only runs Object's constructor and has no other effect.
	 */
	public lastChatGetrSeter(String lstchat) {
		super();
		this.lstchat=lstchat;
	}
	public lastChatGetrSeter(int countera,int counterb)
	{
		this.countera=countera;
		this.counterb=counterb;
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
	public String getLstchat() {
		return lstchat;
	}
	public void setLstchat(String lstchat) {
		this.lstchat = lstchat;
	}
}
