/*
 * Pairs a score summary with a per-question right or wrong map; being Serializable, it relies on
 * PaperInfo and the HashMap of String to Integer also serializing.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @ClassName: ExamSnapshot
 * @Description: 交卷后的考试结果
 */
public class ExamSnapshot implements Serializable {

	private PaperInfo paperInfo;// 成绩
	private HashMap<String, Integer> scoreMap;// 题目ID到对错（0错1对）

	public PaperInfo getPaperInfo() {
		return paperInfo;
	}

	public void setPaperInfo(PaperInfo paperInfo) {
		this.paperInfo = paperInfo;
	}

	public HashMap<String, Integer> getScoreMap() {
		return scoreMap;
	}

	public void setScoreMap(HashMap<String, Integer> scoreMap) {
		this.scoreMap = scoreMap;
	}

	/**
	 * Writes the same field as setScoreMap, so the last call wins.
	 */
	public void setQuestionAnswerMap(HashMap<String, Integer> scoreMap) {
		this.scoreMap = scoreMap;
	}

}
