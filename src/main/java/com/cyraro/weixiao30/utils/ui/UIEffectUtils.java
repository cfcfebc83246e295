package com.cyraro.weixiao30.utils.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * UIeffect
 */
public class UIEffectUtils {
	
	/**
	 * 改变图片亮度
	 * @param iv 
	 * @param brightness true 恢复 false 变暗
	 */
	public static void setImageBrightness(ImageView iv,boolean brightness) {
		// true removes any color filter. false multiplies each channel by Color.GRAY (0x88 of
		// 0xFF), which leaves about 53% brightness.
		if(brightness){
			iv.clearColorFilter();
		}else{
			iv.setDrawingCacheEnabled(true);
			iv.buildDrawingCache();
			iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			iv.destroyDrawingCache();
		}
	}
}
