package com.obdera.chinaacc.exam.zhongji.entity;

import java.io.Serializable;

/**
 * @ClassName: Point
 * @Description: 考点（知识点）
 * <p>
 * Callers spell several accessors two ways (setPointID/setPointId, ...); each spelling reaches
 * the one field of its value.
 */
public class Point implements Serializable {

	private String pointId;// 考点ID
	private String pointName;// 考点名称
	private String chapterId;// 章节ID
	private String courseId;// 科目ID
	private String sequence;// 排序；错题、收藏或题目数也放在这里
	private String status;// 状态
	private String createTime;// 创建时间
	private String pointLevel;// 星级 1-5
	private String pointDescribe;// 考点描述
	private String percent;// 掌握百分比
	/**
	 * 0 queued, 1 downloaded, 2 from the chapter list. It starts at -1 so that savePoint leaves
	 * the stored flag alone for points that never set it.
	 */
	private int hasDownload = -1;

	public String getPointID() {
		return pointId;
	}

	public void setPointID(String pointId) {
		this.pointId = pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointName() {
		return pointName;
	}

	public String getName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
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

	public String getCourseID() {
		return courseId;
	}

	public void setCourseID(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getSequence() {
		return sequence;
	}

	public String getWrongCount() {
		return sequence;
	}

	public void setSequence(String sequence) {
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

	public String getPointlevel() {
		return pointLevel;
	}

	public void setPointlevel(String pointLevel) {
		this.pointLevel = pointLevel;
	}

	public void setPointLevel(String pointLevel) {
		this.pointLevel = pointLevel;
	}

	public String getPointDescribe() {
		return pointDescribe;
	}

	public void setPointDescribe(String pointDescribe) {
		this.pointDescribe = pointDescribe;
	}

	public String getPercent() {
		return percent;
	}

	public String getProgress() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public int getHasDownload() {
		return hasDownload;
	}

	public void setHasDownload(int hasDownload) {
		this.hasDownload = hasDownload;
	}

	public void setDownloadState(int hasDownload) {
		this.hasDownload = hasDownload;
	}

}
