package com.cyraro.weixiao30.utils.common;

public class HtmlUtil {

    /**
     * 去掉 html 中的脚本、样式和标签，留下纯文本
     */
    public static String getTextFromHtml(String html) {
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replaceAll("&nbsp;", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }
}
