package com.cyraro.weixiao30.model.bean;

/**
 * One voice clip of a recorded lecture: tag names its upload, voicePath is the local file,
 * voiceUrl the uploaded address (null until uploaded), duration in seconds.
 */
public class TranVoice {
	private String tag;
	private String voicePath;
	private String voiceUrl;
	private int duration;

	public TranVoice(String tag, String voicePath, String voiceUrl, int duration) {
		this.tag = tag;
		this.voicePath = voicePath;
		this.voiceUrl = voiceUrl;
		this.duration = duration;
	}

	public String getTag() {
		return tag;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public String toString() {
		return "TranVoice{tag=" + tag + ", voicePath=" + voicePath + ", voiceUrl=" + voiceUrl
				+ ", duration=" + duration + "}";
	}
}
