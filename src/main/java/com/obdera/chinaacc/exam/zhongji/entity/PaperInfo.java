/*
 * Holds the score summary of one finished paper in Serializable form: six strings, three int
 * counts and two lists of points. It is filled through setters, and the lists are kept as the
 * caller's own ArrayList objects.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: PaperInfo
 * @Description: 考试成绩
 * <p>
 * A slot bean filled by CourseDatabase.getPaperScore; each field carries the value named
 * beside it.
 */
public class PaperInfo implements Serializable {

	private String paperName;// 得分 autoscore
	private String centerId;// 平均分 usersAvgScore
	private String paperYear;// userPaperVierTime
	private String courseId;// userPaperVierTimeAll
	private String createTime;// userYcScore
	private String chapter;// userYcScoreAll
	/**
	 * The three counts default to 0 when never set, so a 0 can mean either none or not filled.
	 */
	private int allScore;// 已答题数
	private int undoNum;// 答对题数
	private int quesNum;// 答错题数
	/**
	 * Serializing a PaperInfo also writes every Point in both lists, which works because Point is
	 * Serializable.
	 */
	private ArrayList<Point> pointList;// 错题考点，sequence为错题数
	private ArrayList<Point> sortedPoints;// 试卷全部考点

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getPaperYear() {
		return paperYear;
	}

	public void setPaperYear(String paperYear) {
		this.paperYear = paperYear;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setAllScore(int allScore) {
		this.allScore = allScore;
	}

	public void setUndoNum(int undoNum) {
		this.undoNum = undoNum;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}

	/**
	 * Keeps the caller's list itself, so later edits to that list show up here.
	 */
	public void setPointList(ArrayList<Point> pointList) {
		this.pointList = pointList;
	}

	public void setSortedPoints(ArrayList<Point> sortedPoints) {
		this.sortedPoints = sortedPoints;
	}

}
