/*
 * Course record that Android can move between components as a Parcel. The private Parcel
 * constructor, reached only through CREATOR, reads values in exactly the order writeToParcel
 * writes them. That order is not declaration order: CoverImg is declared before StudyStage yet
 * written last.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CourseModel implements Parcelable
{
	public static final Creator<CourseModel> CREATOR = new Creator<CourseModel>()
	{
		@Override
		public CourseModel createFromParcel(Parcel source)
		{
			return new CourseModel(source);
		}

		@Override
		public CourseModel[] newArray(int size)
		{
			return new CourseModel[size];
		}
	};
	public String ID;
	public int CourseType;
	public int TeachType;
	public int PenType;
	public String UserID;
	public String RealName;
	public String CourseName;
	public String CourseDescribe;
	public double CoursePrice;
	public int CourseState;
	public int PeriodFinishedCount;
	public int StudentCount;
	public int State;
	/**
	 * Travels through writeSerializable and readSerializable and is cast back to Date; a null date
	 * comes back as null.
	 */
	public Date CreateDate;
	public String DiscountDetail;
	public String CoverImg;

	public int StudyStage;//学段
	public int FontStyle;//风格
	public int CourseLevel;//年级


	public CourseModel()
	{
	}

	/**
	 * Private, so outside code gets instances from a Parcel only through CREATOR.
	 */
	private CourseModel(Parcel paramParcel)
	{
		this.ID = paramParcel.readString();
		this.CourseType = paramParcel.readInt();
		this.TeachType = paramParcel.readInt();
		this.PenType = paramParcel.readInt();
		this.UserID = paramParcel.readString();
		this.RealName = paramParcel.readString();
		this.CourseName = paramParcel.readString();
		this.CourseDescribe = paramParcel.readString();
		// Read with readDouble to match writeDouble; swapping either for an int call would
		// misalign every field after it.
		this.CoursePrice = paramParcel.readDouble();
		this.CourseState = paramParcel.readInt();
		this.PeriodFinishedCount = paramParcel.readInt();
		this.StudentCount = paramParcel.readInt();
		this.State = paramParcel.readInt();
		this.CreateDate = (Date) paramParcel.readSerializable();
		this.DiscountDetail = paramParcel.readString();
		this.StudyStage = paramParcel.readInt();
		this.FontStyle = paramParcel.readInt();
		this.CourseLevel = paramParcel.readInt();
		// Read last to mirror its last position in writeToParcel.
		this.CoverImg = paramParcel.readString();
	}

	/**
	 * flags is not used here because no nested Parcelable is written.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.ID);
		dest.writeInt(this.CourseType);
		dest.writeInt(this.TeachType);
		dest.writeInt(this.PenType);
		dest.writeString(this.UserID);
		dest.writeString(this.RealName);
		dest.writeString(this.CourseName);
		dest.writeString(this.CourseDescribe);
		dest.writeDouble(this.CoursePrice);
		dest.writeInt(this.CourseState);
		dest.writeInt(this.PeriodFinishedCount);
		dest.writeInt(this.StudentCount);
		dest.writeInt(this.State);
		dest.writeSerializable(this.CreateDate);
		dest.writeString(this.DiscountDetail);
		dest.writeInt(this.StudyStage);
		dest.writeInt(this.FontStyle);
		dest.writeInt(this.CourseLevel);
		dest.writeString(this.CoverImg);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
