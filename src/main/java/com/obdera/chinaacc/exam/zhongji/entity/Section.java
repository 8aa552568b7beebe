package com.obdera.chinaacc.exam.zhongji.entity;

import java.util.List;

/**
 * @ClassName: Section
 * @Description: 试题
 * <p>
 * A slot bean. ExamJsonStore fills it for LocalDbWriter.saveQuestion: name parentid, code
 * quesviewtype, type content, parentId answer, remark analysis, description limitminute, icon
 * createtime, updateTime status. CourseDatabase.getQuestionDetail fills it for the screens:
 * description content, code answer, remark analysis, parentId parentID, icon quesViewType,
 * limitMinute limitminute. The order is the question type in both.
 */
public class Section implements Question {

	private String id;// 题目ID
	private String name;
	private int order;// 题型 1单选 2多选 3判断 4简答 5材料
	private String code;
	private String type;
	private String parentId;
	private String remark;
	private String description;
	private String limitMinute;// 限时
	private String icon;
	private float score;// 分值
	private String createTime;// splitscore
	private String updateTime;// status
	private String url;// 用户答案
	private String title;// 对错 "true"/"false"/""
	private boolean favorite;// 是否收藏
	private long lastModified;// 做题时间（秒）
	private List<QuestionOption> items;// 选项
	private List<Point> pointList;// 考点

	public String getId() {
		return id;
	}

	public String getQuestionId() {
		return id;
	}

	public String getQuestionID() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * The question type read from the database goes to the order, which the screens read.
	 */
	public void setType(int order) {
		this.order = order;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The time limit in seconds: limitminute holds minutes.
	 */
	public String getLimitTime() {
		return String.valueOf(Long.parseLong(limitMinute) * 60);
	}

	public void setLimitMinute(String limitMinute) {
		this.limitMinute = limitMinute;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public boolean isMarked() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setOpen(boolean favorite) {
		this.favorite = favorite;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public List<QuestionOption> getItems() {
		return items;
	}

	public void setItems(List<QuestionOption> items) {
		this.items = items;
	}

	public List<Point> getPointList() {
		return pointList;
	}

	public void setPointList(List<Point> pointList) {
		this.pointList = pointList;
	}

}
