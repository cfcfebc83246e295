package com.cyraro.weixiao30.model.bean;

public class Ziyuan {
	/**
	 * Public fields only. Ints start at 0, which is none of the listed ResourceType or item
	 * FileType values.
	 */
	public String ZID;
	public boolean IsSpecial;
	public String Title;
	public String url;
	public int ResourceType;/* type: int, //1.fileinfo 2.激励条目文件 */
	public String SubjectID;
	public int FileType;/*
	type: int, //文件类型，如果关联表1 则取tbFileInfo.FileType 枚举
	如果关联的是条目则枚举： 1:文档 ,2:视频, 3:音频, 4:图片
						*/
	public int FileSize;/* type: int, // 文件大小KB  */
	public boolean IsFav;/* type: boolean, //当前登录用户是否收藏 ，true 已收藏 */
	public boolean ondown;/*type: boolean, //表示资源 当前状态是否正在下载*/

}
