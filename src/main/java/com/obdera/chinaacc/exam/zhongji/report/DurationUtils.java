/*
 * Converts seconds to whole minutes, rounding any leftover second up, so 61 gives 2.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import java.math.BigDecimal;

public class DurationUtils {

	/**
	 * 秒转成分
	 * 
	 * @param timeInSeconds
	 * @return 分
	 */
	public static int secondsToMinutes(int timeInSeconds) {
		return new BigDecimal(timeInSeconds).divide(new BigDecimal(60), 0,
				BigDecimal.ROUND_UP).intValue();
	}

}
