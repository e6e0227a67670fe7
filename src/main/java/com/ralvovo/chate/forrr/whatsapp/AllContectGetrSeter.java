package com.ralvovo.chate.forrr.whatsapp;

/**
 * One phone contact for the contacts tab: contect holds its number.
 */
public class AllContectGetrSeter {

	String contect,name;

	/**
	 * Both values are stored as given, with no null check or trimming.
	 */
	public AllContectGetrSeter(String contect, String name) {
		super();
		this.contect = contect;
		this.name = name;
	}

	public String getContect() {
		return contect;
	}

	public String getName() {
		return name;
	}
}
