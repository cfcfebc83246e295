/*
 * Carries one lesson's data and lets Android pass it between components as a Parcel. writeToParcel
 * and the Parcel constructor walk the twelve fields in the same order, strings and ints alike.
 * CREATOR calls that constructor, so any added field must go into both methods at the same
 * position, or every later read shifts.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseLessonModel implements Parcelable{

	public String ID;//课时ID
	public int IsPay;//是否已经支付过了
	public String LessonName;//课时名称
	public String thumbnail;//缩略图
	public String hls_url;//直播地址
	public int IsFree;//是否免费 1.免费 0.收费
	public int IsVod;//是否回放 1.回放 0.直播
	public int IsStudy;//是否已听过 1.已听 0.未听
	public int PeriodNO;//章节ID
	public int LessonNo;//课时序号
	public String CourseID;//课程ID
	public String Duration;//时长

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ID);
		dest.writeInt(this.IsPay);
		dest.writeString(this.LessonName);
		dest.writeString(this.thumbnail);
		dest.writeString(this.hls_url);
		dest.writeInt(this.IsFree);
		dest.writeInt(this.IsVod);
		dest.writeInt(this.IsStudy);
		dest.writeInt(this.PeriodNO);
		dest.writeInt(this.LessonNo);
		dest.writeString(this.CourseID);
		dest.writeString(this.Duration);
	}

	/**
	 * Needed alongside the Parcel constructor so code can build an empty lesson and fill the
	 * public fields.
	 */
	public CourseLessonModel() {
	}

	protected CourseLessonModel(Parcel in) {
		this.ID = in.readString();
		this.IsPay = in.readInt();
		this.LessonName = in.readString();
		this.thumbnail = in.readString();
		this.hls_url = in.readString();
		this.IsFree = in.readInt();
		this.IsVod = in.readInt();
		this.IsStudy = in.readInt();
		this.PeriodNO = in.readInt();
		this.LessonNo = in.readInt();
		this.CourseID = in.readString();
		this.Duration = in.readString();
	}

	/**
	 * newArray only allocates a typed array of nulls of the given size.
	 */
	public static final Parcelable.Creator<CourseLessonModel> CREATOR = new Parcelable.Creator<CourseLessonModel>() {
		@Override
		public CourseLessonModel createFromParcel(Parcel source) {
			return new CourseLessonModel(source);
		}

		@Override
		public CourseLessonModel[] newArray(int size) {
			return new CourseLessonModel[size];
		}
	};
}
