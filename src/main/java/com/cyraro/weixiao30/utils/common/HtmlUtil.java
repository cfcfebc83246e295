/*
 * Turns an HTML fragment into single-spaced plain text with one chain of regex replacements.
 */
package com.cyraro.weixiao30.utils.common;

public class HtmlUtil {

    /**
     * 去掉 html 中的脚本、样式、标签和 [img]…[/img] 图片标记，留下纯文本
     */
    public static String getTextFromHtml(String html) {
        // Script and style blocks go first, contents included, because the generic tag pattern
        // removes only the tags and keeps their text.
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replaceAll("\\[img\\][^\\[]*\\[/img\\]", "")
                .replaceAll("&nbsp;", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }
}
