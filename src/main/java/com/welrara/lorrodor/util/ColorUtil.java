package com.welrara.lorrodor.util;

import android.content.Context;
import android.graphics.Color;

import com.welrara.lorrodor.R;

/**
 * 涨跌颜色工具类
 */
public class ColorUtil {

	private ColorUtil() {
	}

	/**
	 * 正值用上涨色，负值用下跌色，0为白色
	 */
	public static int getTextColorByValue(Context context, float value) {
		if (value > 0) {
			return context.getResources().getColor(R.color.really_rising_color);
		} else if (value < 0) {
			return context.getResources().getColor(R.color.really_dropping_color);
		}
		return Color.WHITE;
	}
}
