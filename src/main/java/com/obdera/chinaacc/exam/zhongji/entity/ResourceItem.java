/*
 * Holds one score record as fourteen strings, each stored and returned unchanged. Score and time
 * values stay text, so a caller comparing or summing them must parse them first. Any slot never
 * set reads as null.
 */
package com.obdera.chinaacc.exam.zhongji.entity;

/**
 * @ClassName: ResourceItem
 * @Description: 试卷成绩
 * <p>
 * A slot bean for one row of qz_member_paper_score; each field carries the value named beside
 * it.
 */
public class ResourceItem {

	private String id;// paperscoreid
	private String name;// paperviewid
	private String code;// sitecourseid
	/**
	 * Find a column's slot by the note beside each field, not by the slot's name. For example, the
	 * autoscore value is read with getDesc and the lastscore value with getCover.
	 */
	private String desc;// autoscore
	private String type;// paper_createtime
	private String cover;// lastscore
	/**
	 * The spend time is returned exactly as stored, with no unit conversion or parsing.
	 */
	private String url;// spendtime
	private String level;// userid
	private String extra;// usersAvgScore
	private String key;// paperVierTime
	private String value;// paperVierTimeAll
	/**
	 * hint and label hold a matching pair of values. Nothing keeps them consistent, so each must
	 * be set on its own.
	 */
	private String hint;// ycScore
	private String label;// ycScoreAll
	private String tag;// paperscore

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
