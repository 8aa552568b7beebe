/*
 * Converts dp to pixels using the screen density, rounding half up: 3dp at density 1.5 is 4.5 and
 * becomes 5.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.content.Context;

/**
 * dp与像素换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
