package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: CourseNode
 * @Description: 试卷试题
 * <p>
 * A slot bean for one row of qz_paper_question; each field carries the column named beside it.
 */
public class CourseNode {

	private String id;// questionid
	private String name;// paperid
	private String code;// partid
	private String type;// sequence
	private String icon;// parentid
	private String url;// limitminute
	private String desc;// score
	private String parentId;// createtime
	private String extra;// splitscore

	public String getId() {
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
