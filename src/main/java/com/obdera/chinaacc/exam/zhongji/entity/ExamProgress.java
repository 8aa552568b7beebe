/*
 * Holds the state of an exam in progress: the chosen option indexes and the questions, both keyed
 * by question id, the marked ids, two pairs of time counters, and the current page and question.
 * Setters and getters pass the maps and the list by reference, so a caller that changes a returned
 * collection changes this object's state. getQuestions is the one accessor that builds a new
 * collection.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ExamProgress
 * @Description: 答题进度，经Intent或进度文件传递
 * <p>
 * The same object is read as Answer and AnswerRecord by the error-question screens.
 */
public class ExamProgress implements Answer, AnswerRecord {

	private Map<String, List<Integer>> answerMap;// 题目ID到所选选项
	private Map<String, Section> chapterMap;// 题目ID到试题
	private List<String> markedIds;// 题目ID
	private long examTime;// 剩余时间
	private long totalTime;// 总时间
	private int position;// 当前页
	private int usedSeconds;// 剩余秒数
	private int totalSeconds;// 总秒数
	private int currentIndex;// 当前题

	public Map<String, List<Integer>> getAnswerMap() {
		return answerMap;
	}

	/**
	 * Returns the same map as getAnswerMap, so a change made through either getter is seen through
	 * both.
	 */
	public Map<String, List<Integer>> getAnswers() {
		return answerMap;
	}

	public void setAnswerMap(Map<String, List<Integer>> answerMap) {
		this.answerMap = answerMap;
	}

	public Map<String, Section> getChapterMap() {
		return chapterMap;
	}

	public void setChapterMap(Map<String, Section> chapterMap) {
		this.chapterMap = chapterMap;
	}

	/**
	 * The sections of the chapter map, in its order.
	 */
	public List<Question> getQuestions() {
		return new ArrayList<Question>(chapterMap.values());
	}

	public List<String> getMarkedIds() {
		return markedIds;
	}

	public void setMarkedIds(List<String> markedIds) {
		this.markedIds = markedIds;
	}

	public long getExamTime() {
		return examTime;
	}

	public void setExamTime(long examTime) {
		this.examTime = examTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public int getPosition() {
		return position;
	}

	public int getUsedSeconds() {
		return usedSeconds;
	}

	public void setUsedSeconds(int usedSeconds) {
		this.usedSeconds = usedSeconds;
	}

	public int getTotalSeconds() {
		return totalSeconds;
	}

	public void setTotalSeconds(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

}
