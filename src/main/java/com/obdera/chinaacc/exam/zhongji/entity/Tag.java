package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: Tag
 * @Description: 试题选项
 * <p>
 * A slot bean for one row of qz_question_option; each field carries the column named beside
 * it.
 */
public class Tag {

	private String tagName;// questionID
	private String tagIcon;// sequence，选项的行序号（从0起）
	private String tagColor;// quesValue，如"A"、"Y"
	private String tagCode;// quesOption，选项html

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}

	public String getTagColor() {
		return tagColor;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}

	public String getTagCode() {
		return tagCode;
	}

	public void setTagCode(String tagCode) {
		this.tagCode = tagCode;
	}

}
