/*
 * Groups attachments of one kind, either a voice clip or a list of pictures, under a type code.
 * The constructor sets all three fields, and getters and setters expose them afterwards.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.List;

public class Tran {
	/**
	 * Type codes: 0 means the voice field is in use, 1 means the picture list is.
	 */
	public static final int VOICE=0;
	public static final int PICS=1;
	private int type;
	private List<TranPic> tranPics;
	private TranVoice tranVoice;
	/**
	 * Stores the list reference as passed, together with the voice object; either one may be null
	 * depending on the type.
	 */
	public Tran(int type, List<TranPic> tranPics, TranVoice tranVoice) {
		super();
		this.type = type;
		this.tranPics = tranPics;
		this.tranVoice = tranVoice;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public List<TranPic> getTranPics() {
		return tranPics;
	}
	public void setTranPics(List<TranPic> tranPics) {
		this.tranPics = tranPics;
	}
	public TranVoice getTranVoice() {
		return tranVoice;
	}
	public void setTranVoice(TranVoice tranVoice) {
		this.tranVoice = tranVoice;
	}
	@Override
	public String toString() {
		// Prints the type code along with the toString output of the picture list and the voice
		// object.
		return "Tran [type=" + type + ", tranPics=" + tranPics + ", tranVoice="
				+ tranVoice + "]";
	}
	
}
