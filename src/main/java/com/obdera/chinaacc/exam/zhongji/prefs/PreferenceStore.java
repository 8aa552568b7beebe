/*
 * Reads and writes app settings and sync state through the inherited preferences object, using a
 * lazily created singleton. Each setter opens an editor, writes one key and calls commit, which
 * writes synchronously. Several keys are built from caller values, such as the user id, the site
 * course id or a chapter id plus a suffix, so the same setting is kept per user, course or
 * chapter. Getters supply defaults when a key is absent, such as "0" for counters and fixed
 * timestamps for update times.
 */
package com.obdera.chinaacc.exam.zhongji.prefs;

import android.content.SharedPreferences.Editor;

public class PreferenceStore extends com.obdera.frame.prefs.BasePreference {

	protected static PreferenceStore instance;

	private static String userIdKey = "userID";
	private static String onlyWifiKey = "userOnlyWifi";
	private static String keepScreenLightKey = "keepScreenLight";

	private static String contactTypeKey = "contactType";
	private static String feedbackTypeKey = "feedbackType";

	public static PreferenceStore getInstance() {
		if (instance == null)
			instance = new PreferenceStore();
		return instance;
	}

	/**
	 * 获得保存在本地的userId
	 */
	public String getUserId() {
		return this.preferences.getString(userIdKey, "");
	}

	/**
	 * 设置保存在本地的userId
	 */
	public void setUserId(String userId) {
		Editor editor = this.preferences.edit();
		editor.putString(userIdKey, userId);
		editor.commit();
	}
	
	/**
	 * 获得保存在本地的username
	 */
	public String getUsername() {
		return this.preferences.getString("username", "");
	}

	/**
	 * 设置保存在本地的username
	 */
	public void setUsername(String username) {
		Editor editor = this.preferences.edit();
		editor.putString("username", username);
		editor.commit();
	}

	public boolean isUserOnlyWifi() {
		return this.preferences.getBoolean(onlyWifiKey, false);
	}

	/**
	 * 仅Wifi加载
	 * 
	 * @param onlyWifi
	 */
	public void setUserOnlyWifi(Boolean onlyWifi) {
		Editor editor = this.preferences.edit();
		editor.putBoolean(onlyWifiKey, onlyWifi);
		editor.commit();
	}

	public boolean isKeepScreenLight() {
		return this.preferences.getBoolean(keepScreenLightKey, false);
	}

	/**
	 * 保持屏幕常亮
	 * 
	 * @param keepScreenLight
	 */
	public void setKeepScreenLight(Boolean keepScreenLight) {
		Editor editor = this.preferences.edit();
		editor.putBoolean(keepScreenLightKey, keepScreenLight);
		editor.commit();
	}

	/**
	 * The user id itself is the key, stored beside all other keys in the same file, with "无延迟"
	 * returned when unset.
	 */
	public String getDelayStatus(String userId) {
		return this.preferences.getString(userId, "无延迟");
	}

	/**
	 * Writes any key, so it can overwrite keys the typed setters use, such as "guide" or
	 * "username".
	 */
	public void setString(String key, String value) {
		Editor editor = this.preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setAppUseTime(long time) {
		Editor editor = this.preferences.edit();
		editor.putLong("app_use_time", time);
		editor.commit();
	}

	/** 作用：记录用户使用流程 */
	public void setGuide(String guide) {
		Editor editor = this.preferences.edit();
		editor.putString("guide", guide);
		editor.commit();
	}

	/** 作用：记录用户使用流程 */
	public String getGuide() {
		// Defaults to "0" when no guide step has been recorded.
		return this.preferences.getString("guide", "0");
	}

	/** 作用：记录选择的站点课程id */
	public void setSiteCourseId(String siteCourseId) {
		Editor editor = this.preferences.edit();
		editor.putString("siteCourseID", siteCourseId);
		editor.commit();
	}

	/** 作用：记录选择的站点课程id */
	public String getSiteCourseId() {
		return this.preferences.getString("siteCourseID", "");
	}

	/** 作用：保存评估的得分 */
	public void setAssessScore(String score) {
		Editor editor = this.preferences.edit();
		editor.putString("assess_score", score);
		editor.commit();
	}

	/** 作用：读取评估的得分 */
	public String getAssessScore() {
		return this.preferences.getString("assess_score", "0");
	}

	/** 作用：保存知识点的总数 */
	public void setKnowledgePointCount(String count) {
		Editor editor = this.preferences.edit();
		editor.putString("knowledge_point_count", count);
		editor.commit();
	}

	/** 作用：取出知识点的总数 */
	public String getKnowledgePointCount() {
		return this.preferences.getString("knowledge_point_count", "0");
	}

	/** 获取是否可以提交意见反馈，和siteCourseId关联 */
	public boolean isFeedbackEnabled() {
		// The key is the current site course id, so each course keeps its own flag, and the result
		// changes after setSiteCourseId switches courses.
		return this.preferences.getBoolean(getSiteCourseId(), true);
	}

	/** 设置是否可以进行意见反馈，和siteCourseId关联 */
	public void setFeedbackEnabled(boolean enabled) {
		Editor editor = this.preferences.edit();
		// The key is read at call time, so setSiteCourseId must already hold the intended course.
		editor.putBoolean(getSiteCourseId(), enabled);
		editor.commit();
	}

	/** 做题、换课等改动了首页数据，首页回到前台时需重新加载 */
	public boolean isDataChanged() {
		return this.preferences.getBoolean("data_changed", false);
	}

	/** 设置首页数据是否需重新加载 */
	public void setDataChanged(boolean changed) {
		Editor editor = this.preferences.edit();
		editor.putBoolean("data_changed", changed);
		editor.commit();
	}

	/** 是否需同步收藏 */
	public boolean isUpdateFavorite() {
		// Defaults to true, so favorites are synced until false is stored.
		return this.preferences.getBoolean("update_favorite", true);
	}

	/** 设置是否需同步收藏 */
	public void setUpdateFavorite(boolean isUpdate) {
		Editor editor = this.preferences.edit();
		editor.putBoolean("update_favorite", isUpdate);
		editor.commit();
	}

	/** 知识点更新时间和章节id关联，获取知识点更新时间 */
	public String getUpdatePointTime(String chapterId) {
		// For chapter "12" the key is "12_update_point_time"; getPaperUpdateTime with examType 2
		// reads the same key but falls back to a different default timestamp.
		String key = chapterId + "_" + "update_point_time";
		return this.preferences.getString(key, "2009-01-01 00:00:00");
	}

	/** 知识点更新时间和章节id关联，设置知识点更新时间 */
	public void setUpdatePointTime(String updatePointTime, String chapterId) {
		Editor editor = this.preferences.edit();
		String key = chapterId + "_" + "update_point_time";
		editor.putString(key, updatePointTime);
		editor.commit();
	}

	/** 获取不同章节试卷的更新时间,chapterId是章节id */
	public String getPaperUpdateTime(String chapterId, int examType) {
		// examType==0 下载模拟真题id，examType==1 下载真题id。examType==2 知识点id
		String key = "";
		// examType 0 and 1 select the model and real paper keys, and 2 shares the knowledge point
		// key; any other value leaves the key empty.
		if (examType == 0) {
			key = chapterId + "_" + "model_paper_update_time";
		} else if (examType == 1) {
			key = chapterId + "_" + "real_paper_update_time";
		} else if (examType == 2) {
			key = chapterId + "_" + "update_point_time";
		}
		return this.preferences.getString(key, "2010-01-01 00:00:00");
	}

	/** 保存不同章节试卷的更新时间 */
	public void setPaperUpdateTime(String chapterId, int examType,
			String updateTime) {
		Editor editor = this.preferences.edit();
		String key = "";
		// Mirrors the key choice in getPaperUpdateTime, so values written here are read back
		// there.
		if (examType == 0) {
			key = chapterId + "_" + "model_paper_update_time";
		} else if (examType == 1) {
			key = chapterId + "_" + "real_paper_update_time";
		} else if (examType == 2) {
			key = chapterId + "_" + "update_point_time";
		}
		editor.putString(key, updateTime);
		editor.commit();
	}

	/** 知识点更新时间和siteCourseId关联，设置知识点更新时间 */
	public void setPointUpdateTimeChapter(String siteCourseId,
			String updatePointTime) {
		Editor editor = this.preferences.edit();
		// No separator is inserted: course "7" gives the key "7point_update_time_chapter", which
		// the getter builds the same way.
		editor.putString(siteCourseId + "point_update_time_chapter",
				updatePointTime);
		editor.commit();
	};

	/** 知识点更新时间和siteCourseId关联，获取知识点更新时间 */
	public String getPointUpdateTimeChapter(String siteCourseId) {
		return this.preferences.getString(siteCourseId + "point_update_time_chapter", "");
	};

}
