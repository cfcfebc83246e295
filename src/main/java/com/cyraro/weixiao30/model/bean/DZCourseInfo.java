/*
 * Course record that can nest itself twice over: choosedClassId holds one DZCourseInfo and
 * courseList holds more, and both are carried recursively through the same Parcel format.
 * writeToParcel and the Parcel constructor walk the scalar fields in one shared order, then the
 * nested course, then a one-byte presence flag for the list. getCourseList creates an empty list
 * on demand, while the Parcel code reads the field directly.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DZCourseInfo implements Parcelable {

	public String id;// ID
	public String sn;// 序列号
	public String userID;// 创建人ID
	public String userName;// 创建人姓名
	public String cover;// 封面
	public String teacherID;// 讲师ID
	public String teachers;// 讲师姓名，多个用「,」分隔
	public String categoryID;// 考试类型id
	public String categoryCode;// 考试类型code
	public String name;// 课程名称
	public String studentType;// 适用学生，如：小学四年级，初中，高中一年级，小学毕业，初中毕业
	public String schoolName;// 适用学校
	public int courseType;// 课程分类，0:课时课程;1:套餐课时课程
	public String description;// 课程描述
	public String examPoints;// 考试考点
	public int useCount;// 使用次数
	public int viewCount;// 浏览次数
	public int searchCount;// 被搜索次数
	public int baseViewCount;// 后台编辑浏览次数
	public int baseRatingScore;// 基础评价分
	public int baseRatingPeople;// 基础评价人数
	public int evaluatePeople;// 评价人数
	public int ratingPeople;// 已评分人数
	public int totalRatingScore;// 评分总分
	public int ratingScore;// 平均分
	public int segmentCount;// 一共的素材数目评价总分
	public int sameResCount;// 有相同素材的课程个数
	public int feeType;// 收费类型，0:免费,1:点播,2:时点
	public int courseState;// 审核状态，0:待审核, 1:审核中, 2:审核成功, 3:审核失败
	public int rowState;// 行状态，0:编辑或者待审核, 1:使用中, 2:过期
	public long createDate;// 创建日期
	public long duration;// 课程播放时长(毫秒)
	public int isPay;// 是否支付
	/**
	 * Carried by writeParcelable and readParcelable, so a chain of nested courses is written and
	 * read in full, one level per call.
	 */
	public DZCourseInfo choosedClassId;//关联某个子级课程

	/**
	 * Left null until getCourseList or setCourseList runs; the Parcel code tells null apart from
	 * empty.
	 */
	private ArrayList<DZCourseInfo> courseList;// 三级课程列表

	public ArrayList<DZCourseInfo> getCourseList() {
		if(courseList == null){
			courseList = new ArrayList<>();
		}
		return courseList;
	}

	public void setCourseList(ArrayList<DZCourseInfo> courseList) {
		this.courseList = courseList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.sn);
		dest.writeString(this.userID);
		dest.writeString(this.userName);
		dest.writeString(this.cover);
		dest.writeString(this.teacherID);
		dest.writeString(this.teachers);
		dest.writeString(this.categoryID);
		dest.writeString(this.categoryCode);
		dest.writeString(this.name);
		dest.writeString(this.studentType);
		dest.writeString(this.schoolName);
		dest.writeInt(this.courseType);
		dest.writeString(this.description);
		dest.writeString(this.examPoints);
		dest.writeInt(this.useCount);
		dest.writeInt(this.viewCount);
		dest.writeInt(this.searchCount);
		dest.writeInt(this.baseViewCount);
		dest.writeInt(this.baseRatingScore);
		dest.writeInt(this.baseRatingPeople);
		dest.writeInt(this.evaluatePeople);
		dest.writeInt(this.ratingPeople);
		dest.writeInt(this.totalRatingScore);
		dest.writeInt(this.ratingScore);
		dest.writeInt(this.segmentCount);
		dest.writeInt(this.sameResCount);
		dest.writeInt(this.feeType);
		dest.writeInt(this.courseState);
		dest.writeInt(this.rowState);
		dest.writeLong(this.createDate);
		dest.writeLong(this.duration);
		// isPay is the last scalar written; a new scalar field must go before the nested course in
		// both this method and the Parcel constructor.
		dest.writeInt(this.isPay);
		dest.writeParcelable(this.choosedClassId, flags);
		// The marker byte keeps null distinct from empty: an untouched list writes 0 and reads
		// back as null, while a list ever fetched through getCourseList writes 1 and reads back as
		// an empty list.
		if(this.courseList == null){
			dest.writeByte((byte)0);
		}else{
			dest.writeByte((byte)1);
			// writeList stores each element with its type, so readList can rebuild it with the
			// class loader given on read.
			dest.writeList(this.courseList);
		}
	}

	public DZCourseInfo() {
	}

	protected DZCourseInfo(Parcel in) {
		this.id = in.readString();
		this.sn = in.readString();
		this.userID = in.readString();
		this.userName = in.readString();
		this.cover = in.readString();
		this.teacherID = in.readString();
		this.teachers = in.readString();
		this.categoryID = in.readString();
		this.categoryCode = in.readString();
		this.name = in.readString();
		this.studentType = in.readString();
		this.schoolName = in.readString();
		this.courseType = in.readInt();
		this.description = in.readString();
		this.examPoints = in.readString();
		this.useCount = in.readInt();
		this.viewCount = in.readInt();
		this.searchCount = in.readInt();
		this.baseViewCount = in.readInt();
		this.baseRatingScore = in.readInt();
		this.baseRatingPeople = in.readInt();
		this.evaluatePeople = in.readInt();
		this.ratingPeople = in.readInt();
		this.totalRatingScore = in.readInt();
		this.ratingScore = in.readInt();
		this.segmentCount = in.readInt();
		this.sameResCount = in.readInt();
		this.feeType = in.readInt();
		this.courseState = in.readInt();
		this.rowState = in.readInt();
		this.createDate = in.readLong();
		this.duration = in.readLong();
		this.isPay = in.readInt();
		// The class loader from this class lets the nested course be rebuilt through CREATOR,
		// which calls back into this constructor.
		this.choosedClassId = in.readParcelable(DZCourseInfo.class.getClassLoader());
		// Any byte other than 1 leaves courseList null; getCourseList still returns an empty list
		// afterwards.
		if (in.readByte() == 0x01) {
			this.courseList = new ArrayList<DZCourseInfo>();
			in.readList(this.courseList, DZCourseInfo.class.getClassLoader());
		} else {
			this.courseList = null;
		}
	}

	public static final Creator<DZCourseInfo> CREATOR = new Creator<DZCourseInfo>() {
		@Override
		public DZCourseInfo createFromParcel(Parcel source) {
			return new DZCourseInfo(source);
		}

		@Override
		public DZCourseInfo[] newArray(int size) {
			return new DZCourseInfo[size];
		}
	};
}
