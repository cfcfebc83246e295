/*
 * Converts Chinese text to pinyin with pinyin4j one char at a time. toPinyin looks up only chars
 * in the common CJK block. Both public methods keep the first reading of a char with several and
 * copy every other char unchanged. Input is trimmed first.
 */
package com.cyraro.weixiao30.utils.ui;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：汉字换成不带声调的小写拼音，其他字符原样保留
 */
public class PingYinUtil {

    private static HanyuPinyinOutputFormat getFormat() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 becomes nv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 全拼，例如 "张三a" -> "zhangsana"
     */
    public static String getPingYin(String inputString) {
        StringBuilder output = new StringBuilder();
        for (char c : inputString.trim().toCharArray()) {
            String[] pinyin = toPinyin(c);
            output.append(pinyin != null ? pinyin[0] : String.valueOf(c));
        }
        return output.toString();
    }

    /**
     * 每个字拼音的首字母，例如 "张三a" -> "zsa"
     */
    public static String getFirstSpell(String chinese) {
        StringBuilder output = new StringBuilder();
        for (char c : chinese.trim().toCharArray()) {
            String[] pinyin = toPinyin(c);
            output.append(pinyin != null ? pinyin[0].charAt(0) : c);
        }
        return output.toString();
    }

    private static String[] toPinyin(char c) {
        // Range U+4E00 to U+9FA5; chars outside it, including rarer ideographs, are not looked up.
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        try {
            // Returns null for a char with no pinyin4j entry, which callers then copy unchanged
            // like any non-Chinese char.
            return PinyinHelper.toHanyuPinyinStringArray(c, getFormat());
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return null;
        }
    }
}
