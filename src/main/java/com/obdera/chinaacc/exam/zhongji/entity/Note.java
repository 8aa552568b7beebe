/*
 * Carries one question's correct answer and html analysis as two strings, stored and returned
 * unchecked.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Note
 * @Description: 笔记：一道题的正确答案和解析，交给笔记弹窗显示
 */
public class Note {

	private String answer;// 正确答案
	private String analysis;// 解析（html）

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

}
