/*
 * Plain holder with a getter and setter for each field, filled one field at a time. Nothing here
 * links type to which path is set, so callers read type to decide which path to use.
 */
package com.zenvitor.Dto;

/**
 * 日记的一个附件（本地路径）：图片、视频（带缩略图）或语音，type 为 image/video/voice
 */
public class Dto_GetMovie extends BaseSerializable {
	private String image_url;
	private String video_url;
	private String voice_url;
	private String type;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVoice_url() {
		return voice_url;
	}

	public void setVoice_url(String voice_url) {
		this.voice_url = voice_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
