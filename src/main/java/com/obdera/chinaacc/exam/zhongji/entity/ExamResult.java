/*
 * Parses an exam result from server strings into a float score, an int rank and a list of Weight
 * records, each named by its date and weighted by its score. A string rejected by
 * StringUtils.isNotNull sets the score or rank to 0.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ExamResult
 * @Description: 考试结果实例
 */

public class ExamResult {
	/**
	 * 成绩
	 */
	private float score;
	/**
	 * 排名
	 */
	private int rank;
	/**
	 * 考试纪录
	 */
	private ArrayList<Weight> records;

	public void setScore(String score) {
		if (!StringUtils.isNotNull(score))
			this.score = 0;
		else {
			try {
				this.score = Float.parseFloat(score);
			} catch (Exception e) {
				// An unparsable score such as "abc" only logs, so the field keeps whatever value
				// it held before.
				e.printStackTrace();
			}
		}
	}

	public void setRank(String rank) {
		if (!StringUtils.isNotNull(rank))
			this.rank = 0;
		else {
			try {
				this.rank = Integer.parseInt(rank);
			} catch (Exception e) {
				// As with the score, an unparsable rank keeps the previous value.
				e.printStackTrace();
			}
		}
	}

	public void setRecords(List<Map<String, String>> records) {
		ArrayList<Weight> tempRecords = new ArrayList<Weight>();
		if (records != null) {
			for (int i = 0; i < records.size(); i++) {
				Map<String, String> map = records.get(i);
				Weight record = new Weight();
				record.setName(map.get("date"));
				try {
					// A record whose score fails to parse is still added, with its name set but
					// its weight left unset.
					record.setWeight(Float.parseFloat(map.get("score")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempRecords.add(record);
			}
			this.records = tempRecords;
		} else {
			// A null input clears the field to null, while an empty list yields an empty list.
			this.records = null;
		}
	}

}
