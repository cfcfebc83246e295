/*
 * Static builders that each put a few fixed keys into a JSONObject and return its text, used as
 * the json argument of GetData.getNetData. Every builder follows the same pattern: put values,
 * call toString, and if a JSONException is thrown, print it through printExceptionInfo and return
 * null instead of a string. Callers therefore need to handle a null result. The key names are the
 * exact, case-sensitive field names the server reads.
 */
package com.cyraro.weixiao30.model.netdata;

import com.cyraro.weixiao30.manage.WXHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数构造类
 */
public class GetRequestData {

	/**
	 * Prints the full stack trace and then a one-line summary taken from the top frame.
	 */
	public static void printExceptionInfo(Exception e) {
		e.printStackTrace();

		StackTraceElement[] stackTraceElements = e.getStackTrace();
		// Element 0 is the innermost frame, the method where the exception was thrown.
		StackTraceElement stackTraceElement = stackTraceElements[0];
		System.out.println("出现异常:File=" + stackTraceElement.getFileName() + "Line="
				+ stackTraceElement.getLineNumber() + "Method="
				+ stackTraceElement.getMethodName());
	}

    public static String getDeleteFeedString(final String feedID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null feedID yields "{}"
            // rather than an error.
            j.put("ID",feedID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getCancelFollowUser(final String userNumb){
        // Cancel builds the same body as add, {"UserNumb": ...}, so the body alone does not tell
        // the two apart.
        return getAddFollowUser(userNumb);
    }

    public static String getAddFollowUser(final String userNumb){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("UserNumb",userNumb);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getShareLog(final String url,final int typeID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("URL",url);
            // TypeID is stored as a JSON number, not as text.
            j.put("TypeID",typeID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getDeleteMessage(final int  operaType){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // OperaType goes out as a number; the method does no range check.
            j.put("OperaType",operaType);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getAddDeleteDiggString(final String feedID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // The key here is FeedID, unlike getDeleteFeedString, which sends the same kind of
            // value under ID.
            j.put("FeedID",feedID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getArticleDetail(final String feedID,final String unitID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("ID",feedID);
            // UnitID is read from the current user's unit. The current user and its unit must be
            // non-null, or this line throws NullPointerException, which the JSONException handler
            // does not catch.
            j.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getRegistPhone(final String phoneNum,final String code){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Phone number and code are sent as given, with no format check.
            j.put("Mobile",phoneNum);
            j.put("Code",code);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getCommentListString(final String feedID,int pageSize,int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("FeedID",feedID);
            // Paging values are sent as given: feedID "f1", pageSize 20 and pageIndex 1 give
            // FeedID "f1", PageSize 20 and PageIndex 1.
            j.put("PageSize",pageSize);
            j.put("PageIndex",pageIndex);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getSendCommentString(final String feedID,final String content){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("FeedID",feedID);
            // The comment text goes in unchanged; JSONObject escapes quotes and control characters
            // when it builds the string.
            j.put("Content",content);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getSearchUserAndDynamicString(final String keyWord,
                                                       final int pageSize,final int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // A null keyWord drops the KeyWord key instead of sending an empty value.
            j.put("KeyWord",keyWord);
            j.put("PageSize",pageSize);
            j.put("PageIndex",pageIndex);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getUserDynamicString(final String userNum,
                                              final long maxTime,final int count){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("UserNumb",userNum);
            j.put("Count",count);
            // A maxTime of 0 means no upper bound, so the key is left out; 0 gives only UserNumb
            // and Count, while 1500 adds "MaxTime":1500.
            if(maxTime!=0){
                j.put("MaxTime",maxTime);
            }
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getCollectionList(final long maxTime,
                                              final int count){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("Count",count);
            // Same rule as the user-feed builder: MaxTime is sent only when it is non-zero.
            if (maxTime != 0) {
                j.put("MaxTime", maxTime);
            }
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getHotDynamicString(final int pageSize,final int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Only paging is sent; the request holds no user or feed key.
            j.put("PageSize",pageSize);
            j.put("PageIndex",pageIndex);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getArticleListString(final String userNumb,int pageSize,int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("PageSize",pageSize);
            // UserNumb sits between the two paging keys, but the server reads fields by name, so
            // their order does not matter.
            j.put("UserNumb",userNumb);
            j.put("PageIndex",pageIndex);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }


    public static String getAddAndDeleteCollection(final String feedID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Add and delete share this body; only the server method differs.
            j.put("FeedID",feedID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getCommentToFromAtMeAndDiggToMe(int pageSize,int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Same paging-only body as getHotDynamicString and getConversationList.
            j.put("PageSize", pageSize);
            j.put("PageIndex", pageIndex);
            json = j.toString();
        }catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getGangQingList(final String isoDate,int pageSize,int pageIndex){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // The date string is passed through unchanged; this method does no parsing or
            // formatting.
            j.put("Date",isoDate);
            j.put("PageSize",pageSize);
            j.put("PageIndex",pageIndex);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getFeedDetail(final String feedID){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Same FeedID-only body as getAddDeleteDiggString, kept as its own builder.
            j.put("FeedID",feedID);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getCheckCode(final String phone){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Carries only the phone number under Mobile, matching the key getRegistPhone uses.
            j.put("Mobile",phone);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getSearchSchool(final String key){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // The search key is sent as given; an empty string is sent, but null drops the key.
            j.put("Key",key);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getUserInfo(final String userNumb){
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Same UserNumb-only body as getAddFollowUser.
            j.put("UserNumb",userNumb);
            json=j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getConversationList(int pageSize, int pageIndex) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("PageSize", pageSize);
            j.put("PageIndex", pageIndex);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getSendNotice(String title, String contents, String usertypes) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("Title", title);
            j.put("Contents", contents);
            // usertypes is a single string, not a JSON array, so any list format has to be built
            // by the caller.
            j.put("UserTypes", usertypes);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getSetUnitPosition(double Lat,double Lng,int IsLeave,String LeaveInfo,String Official,String Place) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // org.json rejects NaN and infinite doubles with a JSONException, so such a coordinate
            // makes this builder return null.
            j.put("Lat", Lat);
            j.put("Lng", Lng);
            j.put("IsLeave", IsLeave);
            j.put("LeaveInfo", LeaveInfo);
            j.put("Official", Official);
            j.put("Place", Place);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getQianDaoTimes(int Year,int Month) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Year and Month are plain ints with no range check.
            j.put("Year", Year);
            j.put("Month", Month);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    /**
     * date goes under "Date" and userNum under "UserNumb".
     */
    public static String GetLocSign(String date,String userNum) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            j.put("Date", date);
            // A null userNum drops UserNumb, leaving only Date.
            j.put("UserNumb", userNum);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    /**
     * unitID is sent under the "UnitID" key.
     */
    public static String getSchoolQuery(String unitID) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // Same single-key pattern; a null unitID gives "{}".
            j.put("UnitID", unitID);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    public static String getJumpUrl(String url) {
        String json = null;
        final JSONObject j=new JSONObject();
        try {
            // The URL is stored as a string value, so it is escaped by JSONObject and not
            // validated.
            j.put("Url", url);
            json = j.toString();
        } catch (JSONException e) {
            printExceptionInfo(e);
        }
        return json;
    }

    /**
     * Nothing is put, so no JSONException can occur and the result is always "{}".
     */
    public static String getNullJson() {
        final JSONObject j=new JSONObject();
        return j.toString();
    }
}
