/*
 * Describes one local image: its path, original and thumbnail sizes as strings, file size, add
 * time, and album and image ids. It is declared Parcelable so it can be passed between Android
 * components.
 */
package com.cyraro.weixiao30.global.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NativeImageBean implements Parcelable {
	public String nativePath;
	/** 原始尺寸 */
	public String nativeWidth;
	public String nativeHeight;
	/** 缩略图尺寸 */
	public String thumbnailPath;
	public String thumbnailWidth;
	public String thumbnailHeight;
	/** 文件大小 */
	public Long size;
	/** 添加时间 */
	public Long addTime;
	/** 相册文件名 */
	public String bucketName;
	/** 文件id */
	public String imageId;
	public String bucketId;
	/**
	 * Returning 0 tells Parcel that the contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
}
