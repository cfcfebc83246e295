/*
 * Groups two Parcelable types used for course filtering. Tests describes one exam entry, and
 * DeZhiCourseFilterResult holds a fee flag, a sort value, three key-value picks and a Tests.
 * DeZhiCourseFilterResult embeds its Tests through writeParcelable, so the field order of both
 * classes must stay fixed for a result to read back.
 */
package com.cyraro.weixiao30.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DZCourseFilter {

	public static class Tests implements Parcelable {

		public String id;// ID
		public String code;// 考试代码
		public String categoryID;// 考试类型ID
		public String categoryCode;// 类型代码
		public String name;// 名称
		public int grade;// 年级
		public int subject;// 科目
		public int orderNumber;// 排序号
		public int examQuestionCount;// 包含试题数量
		public int examPaperCount;// 引用该考试的试卷数量
		public int courseCount;// 相关课程数量
		public int dzKnowledgeID;// 德智课程的ID
		public long createDate;// 创建时间

		/**
		 * Joins id and name with four dashes, e.g. id "12" and name "Math" give "12----Math"; a
		 * null part prints as null.
		 */
		@Override
		public String toString() {
			return id + "----" + name;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public Tests() {
		}

		/**
		 * Reads the thirteen fields in the order writeToParcel writes them, ending with the long
		 * createDate.
		 */
		protected Tests(Parcel in) {
			this.id = in.readString();
			this.code = in.readString();
			this.categoryID = in.readString();
			this.categoryCode = in.readString();
			this.name = in.readString();
			this.grade = in.readInt();
			this.subject = in.readInt();
			this.orderNumber = in.readInt();
			this.examQuestionCount = in.readInt();
			this.examPaperCount = in.readInt();
			this.courseCount = in.readInt();
			this.dzKnowledgeID = in.readInt();
			this.createDate = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.id);
			dest.writeString(this.code);
			dest.writeString(this.categoryID);
			dest.writeString(this.categoryCode);
			dest.writeString(this.name);
			dest.writeInt(this.grade);
			dest.writeInt(this.subject);
			dest.writeInt(this.orderNumber);
			dest.writeInt(this.examQuestionCount);
			dest.writeInt(this.examPaperCount);
			dest.writeInt(this.courseCount);
			dest.writeInt(this.dzKnowledgeID);
			dest.writeLong(this.createDate);
		}

		public static final Parcelable.Creator<Tests> CREATOR = new Parcelable.Creator<Tests>() {
			@Override
			public Tests createFromParcel(Parcel source) {
				return new Tests(source);
			}

			@Override
			public Tests[] newArray(int size) {
				return new Tests[size];
			}
		};
	}

	public static class DeZhiCourseFilterResult implements Parcelable {


		/**
		 * Starts at 1, so a result built with the no-argument constructor already carries the
		 * value its note marks as free.
		 */
		public int isFree = 1;// 1 免费 0 收费
		public int order;// 排序方式

		public KeyValue<String, String> grade;// id 为List<Keyvalue<String,String>>的索引
		public KeyValue<String,String> subject;// id 为List<Keyvalue<String,String>>的索引
		public KeyValue<String,String> other;//补充分类 id 为List<KeyValue<String,String>>的索引
		public Tests test;

		public DeZhiCourseFilterResult(){
		}

		protected DeZhiCourseFilterResult(Parcel in){
			this.isFree = in.readInt();
			this.order = in.readInt();
			// The three key-value picks go through Java serialization and come back through
			// unchecked casts. Since all three share one type, a reorder between write and read
			// would put grade data into subject with no error until use.
			this.grade = (KeyValue<String, String>) in.readSerializable();
			this.subject = (KeyValue<String, String>) in.readSerializable();
			this.other = (KeyValue<String, String>) in.readSerializable();
			// Uses the Tests class loader so the embedded Tests can be rebuilt through its
			// CREATOR.
			this.test = in.readParcelable(Tests.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.isFree);
			dest.writeInt(this.order);
			dest.writeSerializable(this.grade);
			dest.writeSerializable(this.subject);
			dest.writeSerializable(this.other);
			dest.writeParcelable(this.test, flags);
		}

		public static final Parcelable.Creator<DeZhiCourseFilterResult> CREATOR = new Parcelable.Creator<DeZhiCourseFilterResult>() {
			@Override
			public DeZhiCourseFilterResult createFromParcel(Parcel source) {
				return new DeZhiCourseFilterResult(source);
			}

			@Override
			public DeZhiCourseFilterResult[] newArray(int size) {
				return new DeZhiCourseFilterResult[size];
			}
		};

		/**
		 * Sort and scope codes share numbers: ALL_COURSE and SATISFACTION_UP_TO_DOWN are both 1,
		 * STUDYED_COURSE and SATISFACTION_DOWN_TO_UP both 2, so a raw value only makes sense next
		 * to the field it came from.
		 */
		public final static int TIME_NEW_TO_OLD = 0;
		public final static int ALL_COURSE = 1;
		public final static int STUDYED_COURSE = 2;
		public final static int SATISFACTION_UP_TO_DOWN = 1;
		public final static int SATISFACTION_DOWN_TO_UP = 2;
		public final static int SCAN_TIMES_UP_TO_DOWN = 3;
		public final static int SCAN_TIMES_DOWN_TO_UP = 4;
		public final static String OTHER_TEST_ID = "51";
	}
}
