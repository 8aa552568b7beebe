package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.List;

/**
 * @ClassName: DownloadState
 * @Description: 下载状态
 */
public class DownloadState {
	/**
	 * The three id lists stay null until set. The setters keep the caller's own list, so later
	 * changes by the caller show through here.
	 */
	private List<String> modelPaperIds;// 待下载的模拟试卷id组
	private List<String> realPaperIds;// 待下载的真题id组
	private List<String> pointIds;// 待下载的知识点id组

	private boolean isFinished;// 是否结束载入待下载列表
	/**
	 * The three progress values are separate fields, one per kind of download.
	 */
	private int modelPaperProgress;// 模拟试卷下载进度
	private int realPaperProgress;// 真题下载进度
	private int pointProgress;// 知识点下载进度

	/**
	 * One instance per process. getInstance is synchronized so that concurrent first calls create
	 * only one; the accessors themselves are not synchronized.
	 */
	private static DownloadState instance = null;

	public static synchronized DownloadState getInstance() {
		if (instance == null)
			instance = new DownloadState();
		return instance;
	}

	/**
	 * @return the modelPaperIds
	 */
	public List<String> getModelPaperIds() {
		return modelPaperIds;
	}

	/**
	 * @param modelPaperIds
	 *            the modelPaperIds to set
	 */
	public void setModelPaperIds(List<String> modelPaperIds) {
		this.modelPaperIds = modelPaperIds;
	}

	/**
	 * @return the realPaperIds
	 */
	public List<String> getRealPaperIds() {
		return realPaperIds;
	}

	/**
	 * @param realPaperIds
	 *            the realPaperIds to set
	 */
	public void setRealPaperIds(List<String> realPaperIds) {
		this.realPaperIds = realPaperIds;
	}

	/**
	 * @return the pointIds
	 */
	public List<String> getPointIds() {
		return pointIds;
	}

	/**
	 * @param pointIds
	 *            the pointIds to set
	 */
	public void setPointIds(List<String> pointIds) {
		this.pointIds = pointIds;
	}

	/**
	 * @return the isFinished
	 */
	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * @param isFinished
	 *            the isFinished to set
	 */
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	/**
	 * @return the modelPaperProgress
	 */
	public int getModelPaperProgress() {
		return modelPaperProgress;
	}

	/**
	 * @param modelPaperProgress
	 *            the modelPaperProgress to set
	 */
	public void setModelPaperProgress(int modelPaperProgress) {
		this.modelPaperProgress = modelPaperProgress;
	}

	/**
	 * @return the realPaperProgress
	 */
	public int getRealPaperProgress() {
		return realPaperProgress;
	}

	/**
	 * @param realPaperProgress
	 *            the realPaperProgress to set
	 */
	public void setRealPaperProgress(int realPaperProgress) {
		this.realPaperProgress = realPaperProgress;
	}

	/**
	 * @return the pointProgress
	 */
	public int getPointProgress() {
		return pointProgress;
	}

	/**
	 * @param pointProgress
	 *            the pointProgress to set
	 */
	public void setPointProgress(int pointProgress) {
		this.pointProgress = pointProgress;
	}

}
