package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: QuestionResult
 * @Description: 做题记录
 * <p>
 * A slot bean for one row of qz_member_paper_question; each field carries the column named
 * beside it.
 */
public class QuestionResult {

	private String correctAnswer;// questionid
	private String userAnswer;// userScore
	private int score;// 对错 result，0为错
	private String analysis;// 用户答案 userAnswer
	private String questionId;// paperScoreID
	private String remark;// 做题时间 spendTime（秒）
	private String difficulty;// createtime

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

}
