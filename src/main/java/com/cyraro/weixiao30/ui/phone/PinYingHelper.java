/*
 * Turns one character into an index key: ASCII letters come back unchanged, a character in the CJK
 * Unified Ideographs range U+4E00–U+9FA5 comes back as a lowercase pinyin reading from pinyin4j
 * with tone marks and ü kept, and any other character becomes "#".
 */
package com.cyraro.weixiao30.ui.phone;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYingHelper {

	/**
	 * 获取字符的拼音
	 *
	 * @param ch 汉字、英文字母、非英文字符等
	 * @return 英文字母原样返回，汉字返回带声调的小写拼音，其他返回'#'
	 */
	public static String toPinYin(char ch) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);// 设置大小写格式
		format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);// 设置声调格式：
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);// 设置ü

		String[] mPinyin = null;
		String str = String.valueOf(ch);// 将字符转换成字符串

		// Only this range is passed to pinyin4j; outside it mPinyin stays null, which sends
		// non-letters to the "#" branch.
		if (ch >= 0x4E00 && ch <= 0x9FA5) {
			try {
				mPinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);// 汉字转换为拼音
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
				return "#";
			}
		}

		if (ch >= 'a' && ch <= 'z') {
			return str;// ch是小写字母
		} else if (ch >= 'A' && ch <= 'Z') {
			return str;// ch是大写字母
		} else if (mPinyin != null) {
			// A character with several readings keeps only the first reading pinyin4j returns.
			return mPinyin[0];// ch是汉字
		} else {
			return "#";// ch是一些乱七八糟的符号
		}
	}
}
