package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.List;

/**
 * @ClassName: ExamConfig
 * @Description: 随机考试配置
 */
public class ExamConfig {
	/**
	 * The three id lists stay null until set. The setters keep the caller's own list, so later
	 * changes by the caller show through here.
	 */
	private List<String> pendingIds;// 未做id组
	private List<String> doneIds;// 已做id组
	private List<String> errorIds;// 错题id组

	private boolean isFinished;// 是否已经完成考试
	/**
	 * The counts are separate fields; nothing here keeps rightCount plus wrongCount within
	 * totalCount.
	 */
	private int totalCount;// 总题目数
	private int rightCount;// 答对数目
	private int wrongCount;// 答错数目

	/**
	 * One instance per process. getInstance is synchronized so that concurrent first calls create
	 * only one; the accessors themselves are not synchronized.
	 */
	private static ExamConfig instance = null;

	public static synchronized ExamConfig getInstance() {
		if (instance == null)
			instance = new ExamConfig();
		return instance;
	}

	/**
	 * @return the pendingIds
	 */
	public List<String> getPendingIds() {
		return pendingIds;
	}

	/**
	 * @param pendingIds
	 *            the pendingIds to set
	 */
	public void setPendingIds(List<String> pendingIds) {
		this.pendingIds = pendingIds;
	}

	/**
	 * @return the doneIds
	 */
	public List<String> getDoneIds() {
		return doneIds;
	}

	/**
	 * @param doneIds
	 *            the doneIds to set
	 */
	public void setDoneIds(List<String> doneIds) {
		this.doneIds = doneIds;
	}

	/**
	 * @return the errorIds
	 */
	public List<String> getErrorIds() {
		return errorIds;
	}

	/**
	 * @param errorIds
	 *            the errorIds to set
	 */
	public void setErrorIds(List<String> errorIds) {
		this.errorIds = errorIds;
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
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the rightCount
	 */
	public int getRightCount() {
		return rightCount;
	}

	/**
	 * @param rightCount
	 *            the rightCount to set
	 */
	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
	}

	/**
	 * @return the wrongCount
	 */
	public int getWrongCount() {
		return wrongCount;
	}

	/**
	 * @param wrongCount
	 *            the wrongCount to set
	 */
	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}

}
