/*
 * Pairs a chapter list with a list of point groups matched by index. The setters keep the caller's
 * own lists, so a caller that changes one list must keep the other in the same length and order.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CourseTree
 * @Description: 章节树：章节和各章节的考点
 */
public class CourseTree {

	private List<ExamInfo> chapters;// 章节
	private List<ArrayList<Point>> pointGroups;// 与章节同序的考点组

	public List<ExamInfo> getChapters() {
		return chapters;
	}

	public void setChapters(List<ExamInfo> chapters) {
		this.chapters = chapters;
	}

	public List<ArrayList<Point>> getPointGroups() {
		return pointGroups;
	}

	public void setPointGroups(List<ArrayList<Point>> pointGroups) {
		this.pointGroups = pointGroups;
	}

}
