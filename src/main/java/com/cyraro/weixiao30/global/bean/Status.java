package com.cyraro.weixiao30.global.bean;

/**
 * All counts start at 0 and all switches at false until assigned.
 */
public class Status {
	public boolean unitWebStatus;// 单位空间功能是否开通
	public boolean followFeedStatus;// 是否可以进去微校动态
	public boolean locSignStatus;// 是否可以使用签到功能
	public int unitUserCount;// 用户数量
	public int unitNotiesCount;// 群公告数
	public int diggCount;/* 赞 */
	public int commentCount;/* 评论 */
	public int fansCount;/* 粉丝 */
	public int atFeedCount;/* 提醒 */
	public int atCommentCount;
	public int userLetter;// 微型信
	public int unitClassCount;// 班级数
	public int unitArticleCount;// 文章数
	public int unitCommentCount;// 评论数
}
