/*
 * Converts dp to pixels for the context's screen density, rounded to the nearest whole pixel.
 */
package com.cyraro.weixiao30.utils.common;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 73 dp at density 1.5 gives 109.5 + 0.5 = 110 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
