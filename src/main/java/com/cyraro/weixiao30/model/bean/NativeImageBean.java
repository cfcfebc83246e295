/*
 * Holds data for one image on the device: an id, the full-size path and dimensions, add time,
 * size, thumbnail path and dimensions, and album name and id. Dimensions are kept as strings.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NativeImageBean implements Parcelable {

    public String imageId;
    public String nativePath;
    public String nativeWidth;
    public String nativeHeight;
    /**
     * Boxed Long fields, so addTime and size stay null until they are set.
     */
    public Long addTime;
    public Long size;
    public String thumbnailPath;
    public String thumbnailWidth;
    public String thumbnailHeight;
    public String bucketName;
    public String bucketId;

    public NativeImageBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
