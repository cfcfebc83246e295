/*
 * Holds statistics counters and status flags for a unit and a user, such as user, article, comment
 * and class counts, fans, likes, mentions, notices, letters and visitors. Gson fills each field
 * from the JSON key in its SerializedName. Most keys are PascalCase, but the letter count reads
 * from the lower camel key userLetter. Because the class extends LitePal's DataSupport, a fetched
 * Status can also be saved to and loaded from the local database through LitePal's inherited
 * methods. Every counter defaults to 0 and every flag to false when its key is absent.
 */
package com.cyraro.weixiao30.model.bean;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * 功能:拓展统计项
 */
public class Status extends DataSupport {
    //单位动态状态
    @SerializedName("UnitWebStatus")
    public boolean unitWebStatus;

    //位置签到状态
    @SerializedName("UnitLocSignStatus")
    public boolean locSignStatus;
    //  过滤动态状态
    @SerializedName("FollowFeedStatus")
    public boolean followFeedStatus;
    //单位用户数
    @SerializedName("UnitUserCount")
    public int unitUserCount;
    //单位文章数
    @SerializedName("UnitArticleCount")
    public int unitArticleCount;
    //单位评论数
    @SerializedName("UnitCommentCount")
    public int unitCommentCount;
    //单位班级数
    @SerializedName("UnitClassCount")
    public int unitClassCount;
    //粉丝数
    @SerializedName("FansCount")
    public int fansCount;
    //评论数
    @SerializedName("CommentCount")
    public int commentCount;
    //点赞数
    @SerializedName("DiggCount")
    public int diggCount;
    //atfeedcount
    @SerializedName("AtFeedCount")
    public int atFeedCount;
    //at评论数
    @SerializedName("AtCommentCount")
    public int atCommentCount;
    //单位公告数
    @SerializedName("UnitNotiesCount")
    public int unitNotiesCount;
    //私信数
    @SerializedName("userLetter")
    public int userLetter;
    //最近访客
    @SerializedName("VisitorCount")
    public int visitorCount;

    /**
     * Prints the Java field names, not the JSON keys. For example, the UnitUserCount value appears
     * as unitUserCount=.
     */
    @Override
    public String toString() {
        return "Status{" +
                "unitWebStatus=" + unitWebStatus +
                ", locSignStatus=" + locSignStatus +
                ", followFeedStatus=" + followFeedStatus +
                ", unitUserCount=" + unitUserCount +
                ", unitArticleCount=" + unitArticleCount +
                ", unitCommentCount=" + unitCommentCount +
                ", unitClassCount=" + unitClassCount +
                ", fansCount=" + fansCount +
                ", commentCount=" + commentCount +
                ", diggCount=" + diggCount +
                ", atFeedCount=" + atFeedCount +
                ", atCommentCount=" + atCommentCount +
                ", unitNotiesCount=" + unitNotiesCount +
                ", userLetter=" + userLetter +
                ", visitorCount=" + visitorCount +
                '}';
    }
}
