/*
 * Whole-string regex checks for form input; each method returns true only when the entire text
 * matches.
 */
package com.cyraro.weixiao30.utils.common;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /** 账号或手机号：3~12 位数字 */
    public static boolean isNum3_12(String text) {
        return Pattern.matches("^\\d{3,12}$", text);
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobile(String text) {
        // The second digit must be 3 to 9, so numbers starting 10, 11 or 12 fail.
        return Pattern.matches("^1[3-9]\\d{9}$", text);
    }

    /** 密码：6~16 位，不能是纯数字，不含空白 */
    public static boolean isPassword(String text) {
        // The lookahead rejects all-digit text: 123456 fails while 12345a passes.
        return Pattern.matches("^(?!\\d+$)\\S{6,16}$", text);
    }

    /** 4 位数字验证码 */
    public static boolean isFourCode(String text) {
        return Pattern.matches("^\\d{4}$", text);
    }

    /** 真实姓名：2~10 位汉字 */
    public static boolean isRealName(String text) {
        return Pattern.matches("^[\\u4e00-\\u9fa5]{2,10}$", text);
    }

    /** 学校名称：8~20 位汉字 */
    public static boolean isChinese8_20(String text) {
        return Pattern.matches("^[\\u4e00-\\u9fa5]{8,20}$", text);
    }
}
