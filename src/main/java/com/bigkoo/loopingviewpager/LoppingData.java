package com.bigkoo.loopingviewpager;

/**
 * One page's data; adapters use imagePath first, then imageUrl, then resource.
 */
public class LoppingData {
	
	public String url;// 跳转URL
	public int resource;//对应存在本地的图片的id，在R.java文件中
	public String imagePath;//在系统中的地址，使用Picasso加载图片文件
	public String imageUrl;//网络图片地址
	//广告内容：标题和正文
	public String unitID;//广告ID
	public String domainName;//域名
	public String title;//标题
	public String content;//内容
	
	public boolean ismelink;//是否我们内部链接
	
	public int type;//类型
}
