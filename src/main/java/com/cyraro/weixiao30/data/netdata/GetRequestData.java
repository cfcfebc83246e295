/*
 * Static helpers that turn their arguments into a JSON object string, each with its own fixed key
 * names. They all follow one pattern: create a JSONObject, put the keys, and return toString(). If
 * a put throws JSONException, the error is logged through printExceptionInfo and the method
 * returns null instead of a string. None of them keep state, so any of them can be called from
 * anywhere in any order.
 */
package com.cyraro.weixiao30.data.netdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 生成各接口请求参数的json字符串
 * 
 */
public class GetRequestData {

	/***
	 * 
	 * @description 打印出错日志。。。
	 * @param e
	 *            错误异常。。
	 */
	public static void printExceptionInfo(Exception e) {
		// Prints the full trace first, then one line naming the file, line and method of the top
		// frame, with the three labelled parts joined without separators.
		e.printStackTrace();
		// Element 0 is the frame where the exception was created, which in these helpers is inside
		// the JSON library rather than the caller.
		StackTraceElement stackElement = e.getStackTrace()[0];
		System.out.println("出现异常:" + "File=" + stackElement.getFileName() + "Line="
				+ stackElement.getLineNumber() + "Method="
				+ stackElement.getMethodName());
	}

	/**
	 * @description 获取删除一条动态的json数据
	 * @param feedID
	 * @return
	 */
	public static String getDeleteFeedString(String feedID) {
		// The key is "ID", not "FeedID". Since JSONObject.put with a null value removes the key, a
		// null feedID gives "{}" rather than null.
		JSONObject jsonObject = new JSONObject();
		// Stays null unless toString is reached, which is what callers get back after a
		// JSONException.
		String deleteFeedString = null;
		try {
			jsonObject.put("ID", feedID);
			deleteFeedString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return deleteFeedString;
	}

	/**
	 * 
	 * @description 获取对方用户的的唯一标识符,取消关注调用
	 * @param userNumb
	 * @return
	 */
	public static String getCancelFollowUser(String userNumb) {
		// Delegates, so cancelling and adding a follow send an identical body, {"UserNumb":...};
		// only the interface they are sent to can tell the two apart.
		return getAddFollowUser(userNumb);
	}

	/**
	 * 
	 * @description 获取加关注某人的json字符串
	 * 
	 * @param userNumb
	 * @return
	 */
	public static String getAddFollowUser(String userNumb) {
		JSONObject jsonObject = new JSONObject();
		String getFollowString = null;
		try {
			jsonObject.put("UserNumb", userNumb);
			getFollowString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return getFollowString;
	}

	/**
	 * @description 获取分享log的json数据
	 * @param URL
	 *            当前分享的路径
	 * @param typeID
	 * @return
	 */
	public static String getShareLog(String URL, int typeID) {
		// TypeID is stored as a JSON number and URL as a string, passed through without checks.
		JSONObject jsonObject = new JSONObject();
		String shareLogString = null;
		try {
			jsonObject.put("URL", URL);
			jsonObject.put("TypeID", typeID);
			shareLogString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return shareLogString;
	}

	/**
	 * @description 获取删除消息的json数据
	 * @param OperaType
	 *            操作类型
	 * @return
	 */
	public static String getDeleteMessage(int OperaType) {
		JSONObject jsonObject = new JSONObject();
		String deleteMessageString = null;
		try {
			// OperaType is sent as a number exactly as given; this helper does not restrict its
			// range.
			jsonObject.put("OperaType", OperaType);
			deleteMessageString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return deleteMessageString;
	}

	/**
	 * @description 获取添加点赞和取消点赞的json数据
	 * @param FeedID
	 *            当前动态的ID
	 * @return
	 */
	public static String getAddDeleteDiggString(String FeedID) {
		// The same body serves both adding and cancelling a like; which one happens depends on the
		// method it is sent with.
		JSONObject jsonObject = new JSONObject();
		String sendArringString = null;
		try {
			jsonObject.put("FeedID", FeedID);
			sendArringString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return sendArringString;
	}

	/**
	 * @description 获取进入文章详情的json数据
	 * 
	 * @param FeedID
	 *            当前动态ID
	 * @return
	 */
	public static String getArticleDetail(String FeedID) {
		JSONObject jsonObject = new JSONObject();
		String articleDetail = null;
		try {
			// Uses the key "ID" like getDeleteFeedString, whereas getFeedDetail sends the same
			// kind of value under "FeedID".
			jsonObject.put("ID", FeedID);
			articleDetail = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return articleDetail;
	}

	/***
	 * @description 手机注册json数据
	 * @param Mobile
	 *            手机号码
	 * @param Code
	 *            验证码
	 * @return
	 */
	public static String getRegistPhone(String Mobile, String Code) {
		JSONObject jsonObject = new JSONObject();
		String registString = null;
		try {
			// Mobile and Code are put as strings exactly as given; the format is not checked here.
			jsonObject.put("Mobile", Mobile);
			jsonObject.put("Code", Code);
			registString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return registString;
	}

	/**
	 * @description 获取评论列表的json
	 * @param FeedID
	 *            动态的ID
	 * @param PageSize
	 *            每页的数量
	 * @param PageIndex
	 *            当前页码
	 * @return
	 */
	public static String getCommentListString(String FeedID, int PageSize,
			int PageIndex) {
		// The page size and page index are put as given with no range checks. For example, ("f1",
		// 10, 1) yields an object with FeedID "f1", PageSize 10 and PageIndex 1.
		JSONObject jsonObject = new JSONObject();
		String commentListString = null;
		try {
			jsonObject.put("FeedID", FeedID);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			commentListString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return commentListString;
	}

	/**
	 * @description 获取发送评论的json数据
	 * @param FeedID
	 *            动态的ID
	 * @param Content
	 *            评论的内容
	 * @return
	 */
	public static String getSendCommentString(String FeedID, String Content) {
		JSONObject jsonObject = new JSONObject();
		String sendCommentString = null;
		try {
			// Content is stored as a JSON string, and the JSONObject escapes quotes and control
			// characters when toString runs.
			jsonObject.put("FeedID", FeedID);
			jsonObject.put("Content", Content);
			sendCommentString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return sendCommentString;
	}

	/**
	 * 
	 * 
	 * @description 使用关键字和用户名在网络上搜索的分页条件和关键字
	 * @param KeyWord
	 * @param PageSize
	 * @param PageIndex
	 * @return
	 */
	public static String getSearchUserAndDynamicString(String KeyWord,
			int PageSize, int PageIndex) {
		// The keyword is passed through as typed, including an empty string, which is still sent
		// as the value of KeyWord.
		JSONObject jsonObject = new JSONObject();
		String searchUserAndDynamicString = null;
		try {
			jsonObject.put("KeyWord", KeyWord);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			searchUserAndDynamicString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}

		return searchUserAndDynamicString;
	}

	/**
	 * 
	 * @description 获取分页的json字符串
	 * @param count
	 *            每页的份数
	 * @param maxTime
	 *            取得的数据条件 是最旧的数据
	 * @return
	 */
	public static String getUserDynamicString(String userNumb, long maxTime,
			int count) {
		JSONObject jsonObject = new JSONObject();
		String userDynamicString = null;
		try {
			jsonObject.put("UserNumb", userNumb);
			jsonObject.put("Count", count);
			// A maxTime of 0 means no MaxTime key at all, for example ("u1", 0, 20) yields only
			// UserNumb "u1" and Count 20, while any nonzero value, including a negative one, is
			// included.
			if (maxTime != 0) {
				jsonObject.put("MaxTime", maxTime);
			}
			userDynamicString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return userDynamicString;
	}

	/**
	 * @description 获取收藏夹列表的json数据
	 * 
	 * @param maxTime
	 *            分页的条件
	 * @param count
	 *            每页的数量
	 * 
	 * @return
	 */
	public static String getCollectionList(long maxTime, int count) {
		JSONObject jsonObject = new JSONObject();
		String collectionListString = null;
		try {
			jsonObject.put("Count", count);
			// Same rule as getUserDynamicString: 0 omits MaxTime entirely, while any other value
			// is sent as a JSON number.
			if (maxTime != 0) {
				jsonObject.put("MaxTime", maxTime);
			}
			collectionListString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return collectionListString;
	}

	/**
	 * @description 获取热点信息的json对象
	 * @param PageSize
	 * @param PageIndex
	 * @return
	 */
	public static String getHotDynamicString(int PageSize, int PageIndex) {
		// Paging only, with no other filter; the values are put as given.
		JSONObject jsonObject = new JSONObject();
		String HotDynamicString = null;
		try {
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			HotDynamicString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return HotDynamicString;
	}

	/**
	 * @description 获取个人稿件的数据列表，json数据
	 * @param userNumb
	 * @param pageSize
	 * @return
	 */
	public static String getArticleListString(String userNumb, int pageSize,
			int pageIndex) {
		// The same three fields as other list builders, with UserNumb added between PageSize and
		// PageIndex.
		JSONObject jsonObject = new JSONObject();
		String articleListString = null;
		try {
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("UserNumb", userNumb);
			jsonObject.put("PageIndex", pageIndex);
			articleListString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return articleListString;
	}

	/**
	 * @description 获取收藏夹收藏和取消收藏json数据
	 * @param FeedID
	 *            对应动态的ID
	 * @return
	 */
	public static String getAddAndDeleteCollection(String FeedID) {
		// A single FeedID body used for both collecting and uncollecting.
		JSONObject jsonObject = new JSONObject();
		String addCollectionString = null;
		try {
			jsonObject.put("FeedID", FeedID);
			addCollectionString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return addCollectionString;
	}

	/**
	 * @description 评论转发的我的@ 点赞提示的
	 * @param PageSize
	 *            当前页面的数据长度
	 * @param PageIndex
	 *            当前页面所在的条数
	 * @return
	 */
	public static String getCommentToFromAtMeAndDiggToMe(int PageSize,
			int PageIndex) {
		// Paging only, so the body is the same as for getHotDynamicString and getConversationList
		// with the same arguments.
		JSONObject jsonObject = new JSONObject();
		String CommentToFromAtMeAndDiggToMe = null;
		try {
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			CommentToFromAtMeAndDiggToMe = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return CommentToFromAtMeAndDiggToMe;
	}

	/**
	 * @description 获取岗亭中评论列表的json数据
	 * @param Date当前对应的数据
	 * @param PageSize
	 *            当前页面的数据长度
	 * @param PageIndex
	 *            当前页面对应的条数
	 * @return
	 */
	public static String getGangQingList(String Date, int PageSize,
			int PageIndex) {
		JSONObject jsonObject = new JSONObject();
		String StationerListString = null;
		try {
			// Date is put as the caller's string, unparsed, so its format is whatever the caller
			// supplies.
			jsonObject.put("Date", Date);
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			StationerListString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return StationerListString;
	}

	/**
	 * 
	 * @description 获取具体动态的id的json字符串
	 * @param FeedID
	 * @return
	 */
	public static String getFeedDetail(String FeedID) {
		JSONObject jsonObject = new JSONObject();
		String feedDetailString = null;
		try {
			// The key here is "FeedID", unlike getArticleDetail, which sends a feed ID under "ID".
			jsonObject.put("FeedID", FeedID);
			feedDetailString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return feedDetailString;
	}

	/***
	 * @description 获取验证码的json数据
	 * @param Mobile
	 * @return
	 */
	public static String getCheckCode(String Mobile) {
		JSONObject jsonObject = new JSONObject();
		String registerString = null;
		try {
			// Builds the same one-key Mobile body that getRegistPhone extends with Code.
			jsonObject.put("Mobile", Mobile);
			registerString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return registerString;
	}

	/**
	 * @param Key
	 *            关键字 模糊匹配
	 * @description 获取搜索到校名的json字符串
	 * @return
	 */
	public static String getSearchSchool(String Key) {
		JSONObject jsonObject = new JSONObject();
		String searchSchool = null;
		try {
			// Key is passed as typed; this helper does no trimming or matching.
			jsonObject.put("Key", Key);
			searchSchool = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return searchSchool;
	}

	/**
	 * @description 获取用户信息的对应json 字符串
	 * @param UserNumb
	 * @return
	 */
	public static String getUserInfo(String UserNumb) {
		JSONObject jsonObject = new JSONObject();
		String UserInfoString = null;
		try {
			// The key is "UserNumb" with a capital U, the same key used by the follow helpers.
			jsonObject.put("UserNumb", UserNumb);
			UserInfoString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return UserInfoString;
	}

	/**
	 * @description 获取会话列表的json字符串
	 * @return
	 */
	public static String getConversationList(int PageSize, int PageIndex) {
		JSONObject jsonObject = new JSONObject();
		String ConversationListString = null;
		try {
			// Paging only, with the values put as given.
			jsonObject.put("PageSize", PageSize);
			jsonObject.put("PageIndex", PageIndex);
			ConversationListString = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return ConversationListString;
	}

	/**
	 * @description 获取发送通知的json字符串
	 * @param Title
	 * @param Contents
	 * @param UserTypes
	 * @return
	 */
	public static String getSendNotice(String Title, String Contents,
			String UserTypes) {
		JSONObject jsonObject = new JSONObject();
		String SendNotice = null;
		try {
			// All three values are put as strings; UserTypes is a single string rather than a JSON
			// array.
			jsonObject.put("Title", Title);
			jsonObject.put("Contents", Contents);
			jsonObject.put("UserTypes", UserTypes);
			SendNotice = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return SendNotice;
	}

	/**
	 * @description 获取设置位置信息的json字符串
	 * @param Lat
	 *            纬度
	 * @param Lng
	 *            经度
	 * @return
	 */
	public static String getSetUnitPosition(double Lat, double Lng) {
		JSONObject jsonObject = new JSONObject();
		String SendNotice = null;
		try {
			// put with a double throws JSONException for NaN or an infinite value, so such input
			// makes this method return null.
			jsonObject.put("Lat", Lat);
			jsonObject.put("Lng", Lng);
			SendNotice = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return SendNotice;
	}

	/**
	 * @description 获取签到次数的json字符串
	 * @param Year
	 *            当前的年份
	 * @param Month
	 *            当前的月份
	 */
	public static String getQianDaoTimes(int Year, int Month) {
		JSONObject jsonObject = new JSONObject();
		String QianDaoTimes = null;
		try {
			// Year and Month are sent as given numbers; a month outside 1 to 12 is not rejected
			// here.
			jsonObject.put("Year", Year);
			jsonObject.put("Month", Month);
			QianDaoTimes = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return QianDaoTimes;
	}

	/**
	 * @description 判断链接能否调到应用内的json字符串
	 * @param Url
	 *            需要跳转的链接
	 * @return
	 */
	public static String getJumpUrl(String Url) {
		JSONObject jsonObject = new JSONObject();
		String JumpUrl = null;
		try {
			// A single Url key, put as the caller's string.
			jsonObject.put("Url", Url);
			JumpUrl = jsonObject.toString();
		} catch (JSONException e) {
			printExceptionInfo(e);
		}
		return JumpUrl;
	}

	/**
	 * 
	 * @description 返回一个空JSON
	 * @return
	 */
	public static String getNullJson() {
		// Always returns "{}", since an empty JSONObject has no put that could throw.
		JSONObject jsonObject = new JSONObject();

		return jsonObject.toString();
	}

}
