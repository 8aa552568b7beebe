package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: ExamRecord
 * @Description: 未完成的考试记录
 * <p>
 * A slot bean for one row of qz_member_not_finish; each field carries the column named beside
 * it.
 */
public class ExamRecord {

	private String userId;// paperviewid
	private String paperId;// paperviewname
	private String score;// 完成百分比 percent
	private String answerData;// createTime
	private String recordId;// paperScoreID
	private String endTime;// isTrueNum
	private String startTime;// queCount
	private int count;// flag，-1为未完成
	private String duration;// 剩余时间 timer
	private String state;// 总时间 temptimer
	private String remark;// 题目位置 indexnum

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setAnswerData(String answerData) {
		this.answerData = answerData;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
