/*
 * Groups the enums that map UI modes, upload states and types, config results, network types and
 * calligraphy-course fields to the int codes used elsewhere. Each constant keeps its code in
 * _value, and value() returns it. Where present, a static valueOf(int) maps a code back to a
 * constant. Because it takes an int, it overloads and does not replace the enum's built-in
 * valueOf(String).
 */
package com.cyraro.weixiao30.global;

/**
 * 枚举
 */
public
class EnumCollect {
	//显示类型
	public static
	enum HTGridViewEnum {
		Single(0), Multiple(1);
		private int _value;

		HTGridViewEnum(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static
		HTGridViewEnum valueOf(int i) {
			// An unknown code returns null, so callers must check before use; the four enums from
			// TaskStatus down fall back to their first constant instead.
			switch (i) {
				case 0:
					return Single;
				case 1:
					return Multiple;
				default:
					return null;

			}
		}

	}

	public static
	enum HTUpLoadResultEnum {
		/**
		 * The name spelling InItIAL and FAILD is part of the API; name() and the built-in
		 * valueOf(String) depend on it.
		 */
		InItIAL(0), //初始化状态
		SUCCESSFUL(1), //上传成功
		FAILD(2); //上传失败
		private int _value;

		HTUpLoadResultEnum(int value)
		{
			_value = value;
		}

		public int value()
		{
			return _value;
		}

		public static HTUpLoadResultEnum valueOf(int i)
		{
			switch (i)
			{
				case 0:
					return InItIAL;
				case 1:
					return SUCCESSFUL;
				case 2:
					return FAILD;
				default:
					return null;

			}
		}

	}

	/**
	 * 上传类别
	 * 0：文字 1：图片 2：音频 3：视频 4：缩略图
	 */
	public static
	enum HTUpLoadTypeEnum {
		Text(0), //文字
		Image(1), //图片
		Voice(2), //音频
		Video(3), //视频
	    /**
	     * Codes 0 to 4 match the list in the Javadoc above.
	     */
	    ThumbImage(4);  //缩略图
		private int _value;

		HTUpLoadTypeEnum(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static HTUpLoadTypeEnum valueOf(int i) {
			switch (i) {
				case 0:
					return Text;
				case 1:
					return Image;
				case 2:
					return Voice;
				case 3:
					return Video;
				case 4:
					return ThumbImage;
				default:
					return null;
			}
		}

	}

	public static
	enum HTConfigManagerEnum {
		SUCCESSFUL(0), //数据获取ok
		FAILD(1); //数据获取not ok
		private int _value;

		HTConfigManagerEnum(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static
		HTConfigManagerEnum valueOf(int i) {
			switch (i) {
				case 0:
					return SUCCESSFUL;
				case 1:
					return FAILD;
				default:
					return null;

			}
		}

	}

	public static enum netType {
		WIFI(0), MOBILE(1), ETHERNET(2);
		private int _value;

		netType(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static netType valueOf(int i) {
			switch (i) {
				case 0:
					return WIFI;
				case 1:
					return MOBILE;
				case 2:
					return ETHERNET;
				default:
					return null;
			}
		}
	}

	/**
	 * 视频课程中教材type
	 */
	public static
	enum MaterialType {
		/**
		 * The constants are Chinese identifiers, so name() returns the Chinese label. This enum
		 * has no int lookup.
		 */
		文字(1),
		图片(2),
		音频(3),
		视屏(4),;
		private int _value;

		MaterialType(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}
	}

	//任务状态
	public static
	enum TaskStatus {
		待辅导(1), 已辅导(2), 辅导中(3);
		private int _value;

		TaskStatus(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static
		TaskStatus valueOf(int i) {
			TaskStatus result;
			switch (i) {

				case 1:
					result = 待辅导;
					break;
				case 2:
					result = 已辅导;
					break;
				case 3:
					result = 辅导中;
					break;
				default:
					// Codes outside 1 to 3 become 待辅导, so a bad code cannot be told apart from a
					// real 1.
					result = 待辅导;
					break;
			}
			return result;
		}
	}

	//任务类别
	public static
	enum TaskType {
		/**
		 * Codes double from 1 to 16. 行书 is 2 here but 8 in FontStyle, so codes from the two enums
		 * are not interchangeable.
		 */
		楷书辅导(1), 行书辅导(2), 篆书辅导(4), 隶书辅导(8), 草书辅导(16);
		private int _value;

		TaskType(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}
	}

	//任务等级
	public static
	enum TaskLevel {
		初级(1), 中级(2), 高级(4);
		private int _value;

		TaskLevel(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

	}

	//课程字体
	public static
	enum FontStyle {
		楷书(1), 隶书(2), 篆书(4), 行书(8), 草书(16);
		private int _value;

		FontStyle(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		/**
		 * Covers exactly the five codes 1, 2, 4, 8 and 16; any other code, including 0, returns
		 * 楷书.
		 */
		public static
		FontStyle valueOf(int i) {
			FontStyle result;
			switch (i) {

				case 1:
					result = 楷书;
					break;
				case 2:
					result = 隶书;
					break;
				case 4:
					result = 篆书;
					break;
				case 8:
					result = 行书;
					break;
				case 16:
					result = 草书;
					break;
				default:
					result = 楷书;
					break;
			}
			return result;
		}
	}

	//课程等级
	public static
	enum CourseLevel {
		初级(1), 中级(2), 高级(4);
		private int _value;

		CourseLevel(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static
		CourseLevel valueOf(int i) {
			CourseLevel result;
			switch (i) {

				case 1:
					result = 初级;
					break;
				case 2:
					result = 中级;
					break;
				case 4:
					result = 高级;
					break;
				default:
					result = 初级;
					break;
			}
			return result;
		}
	}

	//学习阶段 基础段 专业段 研修段
	public static
	enum StudyStage {
		基础段(1), 专业段(2), 研修段(4);
		private int _value;

		StudyStage(int value) {
			_value = value;
		}

		public int value() {
			return _value;
		}

		public static
		StudyStage valueOf(int i) {
			StudyStage result;
			switch (i) {
				// The explicit case is 0, while 基础段 stores 1; both 1 and any other unlisted code
				// reach 基础段 through the default.
				case 0:
					result = 基础段;
					break;
				case  2:
					result = 专业段;
					break;
				case 4:
					result = 研修段;
					break;
				default:
					result = 基础段;
					break;
			}
			return result;
		}
	}
}
