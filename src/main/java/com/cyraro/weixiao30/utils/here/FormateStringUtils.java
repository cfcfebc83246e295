/*
 * Renders and converts message and article text. formateString swaps bracketed face tags in the
 * text for inline image spans loaded from assets. When it is given a non-empty map, it also
 * rewrites @-digit mentions to a full-width ＠ followed by the mapped name, with a span that opens
 * a profile screen when clicked. getFacePicNum and getFaceText turn a face name into its two-digit
 * asset number and back, and addFaceTag builds a tag from an asset path. getArticleHtml flattens
 * an article's segment list into one string with [img]path[/img] markers, and getArticleData
 * parses such a string back into a leading text plus alternating image and text segments.
 */
package com.cyraro.weixiao30.utils.here;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.ArticleData.Data;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class FormateStringUtils {
	
	/**
	 * Clickable span that draws its text in a fixed app color with no underline; subclasses supply
	 * onClick.
	 */
	public static abstract class NoLineClickSpan extends ClickableSpan {
		/**
		 * Set to true by the mention span in getAt when it is clicked; nothing in this class reads
		 * it.
		 */
		public boolean isClick;

		@Override
		public void updateDrawState(TextPaint ds) {
			// The color is read from the application's resources each time the span is drawn.
			ds.setColor(WXHelper.getInstance().getWxApplication().getResources().getColor(R.color.font_628dc4));
			ds.setUnderlineText(false); // 去掉下划线
		}

		@Override
		public abstract void onClick(View widget);
	}
	
	public static void setTopicStyle(String pubText) {
		SpannableString spanStr = new SpannableString(pubText);
		// The pattern takes a '#', any run of non-'#' characters, then the next '#'; for "#a#b#c#"
		// the matches are "#a#" and "#c#", and "##" also matches as an empty topic.
		String[] nonTopicParts = pubText.split("#[^#]*#");
		List<String> topicList = new ArrayList<String>();
		// 对正则表达式字串编译成模式对象
		Pattern pattern = Pattern.compile("#[^#]*#");
		// 根据模式对象的matcher方法创建一个匹配器，对pubText执行匹配操作
		Matcher matcher = pattern.matcher(pubText);
		while (matcher.find()) {
			String group = matcher.group();
			topicList.add(group);
			int indexStart = matcher.start();
		}
	}
	/** 
	 * 通过正则处理文字表情和@
	 */ 
	public static SpannableStringBuilder formateString(String text, Map<String, String> map) { 
		SpannableStringBuilder sb = null;
		// Null or empty text gives an empty builder with no spans, and the map is ignored.
		if (TextUtils.isEmpty(text)){
			 sb = new SpannableStringBuilder();
		}else{
			 sb = new SpannableStringBuilder(text);
			 
			// 表情 
			 String regFace =    
						"(\\[微笑\\])|(\\[撇嘴\\])|(\\[色\\])|(\\[发呆\\])|(\\[得意\\])|(\\[流泪\\])|"
								+"(\\[害羞\\])|(\\[闭嘴\\])|(\\[睡\\])|(\\[大哭\\])|(\\[尴尬\\])|(\\[发怒\\])|"
								+"(\\[调皮\\])|(\\[呲牙\\])|(\\[惊讶\\])|(\\[难过\\])|(\\[酷\\])|(\\[冷汗\\])|"
								+"(\\[抓狂\\])|(\\[吐\\])|(\\[偷笑\\])|(\\[可爱\\])|(\\[白眼\\])|(\\[傲慢\\])|"
								+"(\\[饥饿\\])|(\\[困\\])|(\\[惊恐\\])|(\\[流汗\\])|(\\[憨笑\\])|(\\[大兵\\])|"
								+"(\\[奋斗\\])|(\\[咒骂\\])|(\\[疑问\\])|(\\[嘘\\])|(\\[晕\\])|(\\[折磨\\])|"
								+"(\\[衰\\])|(\\[骷髅\\])|(\\[敲打\\])|(\\[再见\\])|(\\[擦汗\\])|(\\[抠鼻\\])|"
								+"(\\[鼓掌\\])|(\\[糗大了\\])|(\\[坏笑\\])|(\\[左哼哼\\])|(\\[右哼哼\\])|(\\[哈欠\\])|"
								+"(\\[鄙视\\])|(\\[委屈\\])|(\\[快哭了\\])|(\\[阴险\\])|(\\[亲亲\\])|(\\[吓\\])|"
								+"(\\[可怜\\])|(\\[给力\\])|(\\[膜拜\\])|(\\[互粉\\])|(\\[伤不起\\])|(\\[围观\\])";
			 // Each alternative is a literal bracketed name. A name listed here but not in
			 // getFacePicNum comes back as its bare text, so assets.open fails and the tag stays
			 // plain text.
			 Pattern facePattern = Pattern.compile(regFace); //表情通过正则匹配 在 sb 中设置 图片间隔 和图片的 设置如下： 
	  
			 // The matcher runs on the original text, not on sb; this works because adding image
			 // spans leaves the characters unchanged, so offsets in text and sb are the same.
			 Matcher matcher = facePattern.matcher(text);
			 while (matcher.find()) {
			     String regStr = matcher.group();
			     String number = getFacePicNum(regStr);
			     if(TextUtils.isEmpty(number))continue;
			     // For example "[微笑]" maps to "00" and loads "emoticons/00.png".
			     String  icon = "emoticons/"+number+".png";
			     int start = matcher.start();
			     int end = matcher.end();
				 AssetManager assets = WXHelper.getInstance().getWxApplication().getAssets();
				 InputStream is;
				try {
					is = assets.open(icon);
					Drawable drawable = Drawable.createFromStream(is, icon);
					// If assets.open throws, the IOException is caught and that tag stays as plain
					// text.
					is.close();
					// Each image is scaled to 18dp square, converted to pixels for this device.
					int wordSize = UIUtils.dip2px(WXHelper.getInstance().getWxApplication(), 18);
					drawable.setBounds(0, 0, wordSize, wordSize); // 设置表情图片的显示大小
			        ImageSpan span = new ImageSpan(drawable);
					// The ImageSpan draws the image in place of the characters from start to end;
					// with EXCLUSIVE_EXCLUSIVE, text typed at either edge is not covered by it.
					sb.setSpan(span, start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				} 
			 }
			 // Mentions are handled only after the faces. Later edits in getAt change the text
			 // length, and SpannableStringBuilder shifts the existing image spans to match.
			 if(map != null && map.size() > 0){
				// AT功能 
				 String  regAt = "@[0-9]{3,12}" ;  
				 Pattern patternAt = Pattern.compile(regAt);  
				 getAt(sb, patternAt ,map);
			 }
		}
		 return sb; 
	} 
	
	
	/**
	 * Strips the first and last character, which are the brackets, and maps the name to a
	 * two-digit asset number. An unknown name is returned unchanged, and the last six names all
	 * share "54". Input shorter than two characters makes substring throw.
	 */
	private static String getFacePicNum(String sFace) {
		String number = sFace.substring(1, sFace.length()-1);
		if(number.equals("微笑")) number="00";
		else if(number.equals("撇嘴")) number="01";
		else if(number.equals("色")) number="02";
		else if(number.equals("发呆")) number="03";
		else if(number.equals("得意")) number="04";
		else if(number.equals("流泪")) number="05";
		else if(number.equals("害羞")) number="06";
		else if(number.equals("闭嘴")) number="07";
		else if(number.equals("睡")) number="08";
		else if(number.equals("大哭")) number="09";
		else if(number.equals("尴尬")) number="10";
		else if(number.equals("发怒")) number="11";
		else if(number.equals("调皮")) number="12";
		else if(number.equals("呲牙")) number="13";
		else if(number.equals("惊讶")) number="14";
		else if(number.equals("难过")) number="15";
		else if(number.equals("酷")) number="16";
		else if(number.equals("冷汗")) number="17";
		else if(number.equals("抓狂")) number="18";
		else if(number.equals("吐")) number="19";
		else if(number.equals("偷笑")) number="20";
		else if(number.equals("可爱")) number="21";
		else if(number.equals("白眼")) number="22";
		else if(number.equals("傲慢")) number="23";
		else if(number.equals("饥饿")) number="24";
		else if(number.equals("困")) number="25";
		else if(number.equals("惊恐")) number="26";
		else if(number.equals("流汗")) number="27";
		else if(number.equals("憨笑")) number="28";
		else if(number.equals("大兵")) number="29";
		else if(number.equals("奋斗")) number="30";
		else if(number.equals("咒骂")) number="31";
		else if(number.equals("疑问")) number="32";
		else if(number.equals("嘘")) number="33";
		else if(number.equals("晕")) number="34";
		else if(number.equals("折磨")) number="35";
		else if(number.equals("衰")) number="36";
		else if(number.equals("骷髅")) number="37";
		else if(number.equals("敲打")) number="38";
		else if(number.equals("再见")) number="39";
		else if(number.equals("擦汗")) number="40";
		else if(number.equals("抠鼻")) number="41";
		else if(number.equals("鼓掌")) number="42";
		else if(number.equals("糗大了")) number="43";
		else if(number.equals("坏笑")) number="44";
		else if(number.equals("左哼哼")) number="45";
		else if(number.equals("右哼哼")) number="46";
		else if(number.equals("哈欠")) number="47";
		else if(number.equals("鄙视")) number="48";
		else if(number.equals("委屈")) number="49";
		else if(number.equals("快哭了")) number="50";
		else if(number.equals("阴险")) number="51";
		else if(number.equals("亲亲")) number="52";
		else if(number.equals("吓")) number="53";
		else if(number.equals("可怜")) number="54";
		else if(number.equals("给力")) number="54";
		else if(number.equals("膜拜")) number="54";
		else if(number.equals("互粉")) number="54";
		else if(number.equals("伤不起")) number="54";
		else if(number.equals("围观")) number="54";
		return number;
	}

	/**
	 * 处理AT 微信号
	 * */
	private static void getAt(SpannableStringBuilder sp, Pattern pattern, Map<String, String> map) {
		// Each call scans the whole current text and handles only the first match. The half-width
		// '@' is then swapped for full-width '＠' so the same spot never matches again, and the
		// method recurses once per mention.
		final Matcher matcher = pattern.matcher(sp.toString()); // sp.toString() 是所有没有 分割的字符串
		boolean istrue = matcher.find();
		if (istrue) {
			String atText = matcher.group(); // @1234
			// The digits after '@'; these are both the map key and the extra passed to the profile
			// screen.
			final String number = matcher.group().substring(1, atText.length()); // 1234
			int start = matcher.start(); // 0
			int end = matcher.end(); // 5
			NoLineClickSpan clickSpan = new NoLineClickSpan() {
				public void onClick(final View widget) {
					isClick = true;
					Intent intent = new Intent( WXHelper.getInstance().getWxApplication(), PeopleHomeActivity.class);
					// NEW_TASK is needed because the activity is started from the application
					// context rather than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The raw digits are passed here, not the mapped display name.
					intent.putExtra("username", number); // 跳转到关注个人详情界面
					WXHelper.getInstance().getWxApplication().startActivity(intent);
				}
			};
			// 替换成全角＠，递归时不会再被正则匹配到
			if(map.get(number)!=null){
				// For example "@1234 hi" with map {1234→Tom} becomes "＠Tom hi", with the click
				// span over "＠Tom" (0..4).
				String s = "＠"+map.get(number);
				sp.delete(start, end);
				sp.insert(start, s);
				sp.setSpan(clickSpan, start, start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				// An unmapped number keeps its digits and gets no click span.
				String s = "＠"+number;
				sp.delete(start, end);
				sp.insert(start, s);
			}
			// Recursion ends when no half-width mention is left.
			getAt(sp, pattern,map);
		}
	}

	/**
	 * Segments of type 0 add their content; any other type adds the next image path, counted by
	 * its own index i_pic. getImagePath must therefore list one path per image segment, in the
	 * same order. For example [text "a", image, text "b"] with paths [p] gives "a[img]p[/img]b".
	 */
	public static ArticleData getArticleHtml(ArticleData articleBean) {
		ArrayList<Data> htmlList = articleBean.getHtmlList();
		StringBuilder sb = new StringBuilder();
		int i_pic = 0;
		for (int i = 0; i < htmlList.size(); i++) {
			Data data = htmlList.get(i);
			if(data.type == 0){
				sb.append(data.content);
			}else{
				sb.append("[img]").append(articleBean.getImagePath().get(i_pic)).append("[/img]");
				i_pic++;
			}
		}
		articleBean.html = sb.toString();
		return articleBean;
	}

	public static ArticleData getArticleData(ArticleData articleBean) {
		String htmlList = articleBean.html;
		if(!TextUtils.isEmpty(htmlList)){
			ArrayList<Data> datas = new ArrayList<Data>();
			String reg = "\\[img\\]http://[^\\[]*\\[/img\\]";
			String[] split = htmlList.split(reg);
			System.out.println(""+split.length);
			ArrayList<String> imageList = new ArrayList<String>();
			Pattern facePattern = Pattern.compile(reg);
			Matcher matcher = facePattern.matcher(htmlList);
			while (matcher.find()) {
				String regStr = matcher.group(); //[img]dddd[/img]
				// The first ']' closes "[img]" and the last '[' opens "[/img]", so the text
				// between them is the URL.
				int start = regStr.indexOf("]");
				int end = regStr.lastIndexOf("[");
				String substring = regStr.substring(start + 1, end);
				imageList.add(substring);
			}
			for (int i = 0; i < imageList.size()+1; i++) {
				if(i ==0){
					if(split.length ==0){ //分割后是空
						articleBean.first = "";
					}else{
						articleBean.first = split[0];
					}
				}else{
					Data data = new Data();
					data.type = 1;
					data.path= imageList.get(i-1);
					datas.add(data);
					
					Data d = new Data();
					d.type = 0;
					// This covers text lost to trailing-empty removal: a marker at the very end
					// gets an empty text segment after it.
					if(i >= split.length){
						d.content = ""; //不然如果[img]ssss[/img] ，会没分割这项就挂了
					}else{
						d.content = split[i];
					}
					datas.add(d);
				}
			}
			// The segment list is replaced only when html is non-empty; otherwise the article is
			// returned unchanged.
			articleBean.setHtmlList(datas);
		}
		return articleBean;
	}

	/**
	 * 将表情的路径添加 表情标识
	 */
	public static String addFaceTag(String sequence) {
		// Takes the text between the last '/' and the last '.'. For example "emoticons/05.png"
		// gives "05", then "[流泪]". A number missing from the table gives "[null]".
		StringBuilder sb = new StringBuilder();
		int mStart = sequence.lastIndexOf("/");
		int mEnd = sequence.lastIndexOf(".");
		String paths = sequence.subSequence(mStart + 1, mEnd).toString();
		String text = getFaceText(paths);
		sb.append("[").append(text).append("]");
		return sb.toString();
	}
	
	private static String getFaceText(String sFace) {
		String number = null;
		// Reverse of getFacePicNum for "00" to "54"; any other input returns null.
		if(sFace.equals("00")) number="微笑";
		else if(sFace.equals("01")) number="撇嘴";
		else if(sFace.equals("02")) number="色";
		else if(sFace.equals("03")) number="发呆";
		else if(sFace.equals("04")) number="得意";
		else if(sFace.equals("05")) number="流泪";
		else if(sFace.equals("06")) number="害羞";
		else if(sFace.equals("07")) number="闭嘴";
		else if(sFace.equals("08")) number="睡";
		else if(sFace.equals("09")) number="大哭";
		else if(sFace.equals("10")) number="尴尬";
		else if(sFace.equals("11")) number="发怒";
		else if(sFace.equals("12")) number="调皮";
		else if(sFace.equals("13")) number="呲牙";
		else if(sFace.equals("14")) number="惊讶";
		else if(sFace.equals("15")) number="难过";
		else if(sFace.equals("16")) number="酷";
		else if(sFace.equals("17")) number="冷汗";
		else if(sFace.equals("18")) number="抓狂";
		else if(sFace.equals("19")) number="吐";
		else if(sFace.equals("20")) number="偷笑";
		else if(sFace.equals("21")) number="可爱";
		else if(sFace.equals("22")) number="白眼";
		else if(sFace.equals("23")) number="傲慢";
		else if(sFace.equals("24")) number="饥饿";
		else if(sFace.equals("25")) number="困";
		else if(sFace.equals("26")) number="惊恐";
		else if(sFace.equals("27")) number="流汗";
		else if(sFace.equals("28")) number="憨笑";
		else if(sFace.equals("29")) number="大兵";
		else if(sFace.equals("30")) number="奋斗";
		else if(sFace.equals("31")) number="咒骂";
		else if(sFace.equals("32")) number="疑问";
		else if(sFace.equals("33")) number="嘘";
		else if(sFace.equals("34")) number="晕";
		else if(sFace.equals("35")) number="折磨";
		else if(sFace.equals("36")) number="衰";
		else if(sFace.equals("37")) number="骷髅";
		else if(sFace.equals("38")) number="敲打";
		else if(sFace.equals("39")) number="再见";
		else if(sFace.equals("40")) number="擦汗";
		else if(sFace.equals("41")) number="抠鼻";
		else if(sFace.equals("42")) number="鼓掌";
		else if(sFace.equals("43")) number="糗大了";
		else if(sFace.equals("44")) number="坏笑";
		else if(sFace.equals("45")) number="左哼哼";
		else if(sFace.equals("46")) number="右哼哼";
		else if(sFace.equals("47")) number="哈欠";
		else if(sFace.equals("48")) number="鄙视";
		else if(sFace.equals("49")) number="委屈";
		else if(sFace.equals("50")) number="快哭了";
		else if(sFace.equals("51")) number="阴险";
		else if(sFace.equals("52")) number="亲亲";
		else if(sFace.equals("53")) number="吓";
		else if(sFace.equals("54")) number="可怜";
		else if(sFace.equals("54")) number="给力";
		else if(sFace.equals("54")) number="膜拜";
		else if(sFace.equals("54")) number="互粉";
		else if(sFace.equals("54")) number="伤不起";
		else if(sFace.equals("54")) number="围观";
		else number=null;
		return number;
	}


	/**添加 #相关话题#*/ 
	public static String addTopicTag(String text) {
		StringBuilder sb = new StringBuilder();
		// For text with no '#', the result is exactly one match of the topic pattern "#[^#]*#".
		sb.append("#").append(text).append("#");
		return sb.toString();
	}

	/**给用户名，添加@*/ 
	public static String addAtTag(String text) {
		StringBuilder sb = new StringBuilder();
		// A trailing space follows the name, so it ends the mention before any text that comes
		// next.
		sb.append("@").append(text).append(" ");
		return sb.toString();
	}

	public static String addReply(String content , String replyUserNum) {
		// For example addReply("ok", "12345") gives "回复@12345 :ok", and "@12345" is then a mention
		// for formateString's pattern.
		String reply = "回复"+addAtTag(replyUserNum)+":"+content;
		return reply;
	}


}
