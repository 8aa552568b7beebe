/*
 * Describes one exam paper as strings plus an int sort position. Being Serializable with only
 * String and int fields, a whole Paper can be passed between components. Setters store values
 * without parsing or checks. Numeric-looking fields such as totalScore, paperYear and limitMinute
 * therefore stay text, and a caller doing arithmetic must parse them and handle null.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;

/**
 * @ClassName: Paper
 * @Description: 试卷
 * <p>
 * Callers spell several accessors two ways (setPaperID/setPaperId, ...); each spelling reaches
 * the one field of its value.
 */
public class Paper implements Serializable {

	private String courseId;// 开课科目ID
	private String centerId;// 试卷类型 2模拟 3真题
	private String chapterId;// 章节ID
	private String totalScore;// 总分
	private String paperYear;// 年份
	private String paperViewId;// 试卷视图ID
	private String paperId;// 试卷ID
	private String paperViewName;// 试卷名称
	/**
	 * Defaults to 0 when no setter is called, so unsorted papers all share position 0.
	 */
	private int sequence;// 排序
	private String status;// 状态，1为可用
	private String createTime;// 创建时间
	private String limitMinute;// 考试时长 contestTimeLimit

	public String getCourseID() {
		return courseId;
	}

	public void setCourseID(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCenterID(String centerId) {
		this.centerId = centerId;
	}

	/**
	 * Writes centerId, the same field as setCenterID, so the paper-type code given here is what
	 * that field holds.
	 */
	public void setPaperType(String centerId) {
		this.centerId = centerId;
	}

	public String getChapterID() {
		return chapterId;
	}

	public void setChapterID(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(String paperYear) {
		this.paperYear = paperYear;
	}

	public String getPaperViewID() {
		return paperViewId;
	}

	public String getPaperViewId() {
		return paperViewId;
	}

	public void setPaperViewID(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public String getPaperID() {
		return paperId;
	}

	public String getPaperId() {
		return paperId;
	}

	/**
	 * Returns paperId as well, so a caller asking for the exam id gets the paper id, not
	 * paperViewId.
	 */
	public String getExamId() {
		return paperId;
	}

	public void setPaperID(String paperId) {
		this.paperId = paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getPaperViewName() {
		return paperViewName;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	/**
	 * Writes limitMinute, the field setLimitMinute also writes, so whichever call comes last
	 * decides the stored limit.
	 */
	public void setContestTimeLimit(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	/**
	 * Prints only the view id, paper id, view name and year. The other eight fields are left out,
	 * so two papers that differ only in course, score or time limit print alike.
	 */
	@Override
	public String toString() {
		return "Paper [paperViewID=" + paperViewId + ", paperID=" + paperId + ", paperViewName="
				+ paperViewName + ", paperYear=" + paperYear + "]";
	}
}
