/*
 * Builds the JSON texts sent for a finished paper and for favorites, reading option values from
 * the exam database opened in the constructor. Both answer builders write paperViewID and
 * spendTime, then one object per question. Each object holds the question id, the chosen options
 * turned into their stored quesValue text, and the section's getLastModified value as spendTime.
 * buildAnswerJson covers only questions with a selection. buildAnswerJsonForQuestions walks every
 * question in objectiveMap and writes an empty answer for unselected ones.
 */
package com.obdera.chinaacc.exam.zhongji.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerStore {

	public SQLiteDatabase database;

	public AnswerStore(Context context) {
		database = ExamDatabaseHelper.getDatabase(context);
	}

	/**
	 * 生成答案的Json文本
	 */
	public String buildAnswerJson(String paperViewId, String spendTime, Map<String, List<Integer>> selectedMap,
	        Map<String, Section> objectiveMap) {
		JSONObject json = new JSONObject();
		try {
			json.put("paperViewID", paperViewId);
			json.put("spendTime", spendTime);
			JSONArray jsonArray = new JSONArray();
			// An exception inside the loop stops it, but the questions already added are still
			// written under "answers".
			try {
				Set<Entry<String, List<Integer>>> entries = selectedMap.entrySet();
				Iterator<Entry<String, List<Integer>>> it = entries.iterator();
				while (it.hasNext()) {
					Entry<String, List<Integer>> entry = it.next();
					String questionId = entry.getKey();
					List<Integer> optionValues = entry.getValue();
					StringBuffer selectedOption = new StringBuffer();
					// Sorting puts the options in ascending order, so selections [3, 1] give the
					// text of option 1 then option 3. It also reorders the caller's list in place.
					Collections.sort(optionValues);
					for (int optionValue : optionValues) {
						selectedOption.append(queryOptionValue(database, questionId, optionValue));
					}
					String userAnswer = selectedOption.toString();
					JSONObject object = new JSONObject();
					object.put("questionID", questionId);
					object.put("userAnswer", userAnswer);
					// Each selected question must also be a key of objectiveMap; a missing one
					// throws here, which ends the loop as described above.
					object.put("spendTime", objectiveMap.get(questionId).getLastModified());
					jsonArray.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			json.put("answers", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure the text still holds whatever was put before it.
		return json.toString();
	}

	/**
	 * 生成答案的Json文本，按试卷中的问题顺序生成JSON 如果未作答，则JSON中的userAnswer字段带""
	 */
	public String buildAnswerJsonForQuestions(String paperViewId, String spendTime,
	        Map<String, List<Integer>> selectedMap, Map<String, Section> objectiveMap) {
		JSONObject json = new JSONObject();
		try {
			json.put("paperViewID", paperViewId);
			json.put("spendTime", spendTime);
			JSONArray jsonArray = new JSONArray();
			try {
				// Output order follows objectiveMap's iteration order.
				Set<Entry<String, Section>> entries = objectiveMap.entrySet();
				Iterator<Entry<String, Section>> it = entries.iterator();
				while (it.hasNext()) {
					Entry<String, Section> entry = it.next();
					String questionId = entry.getKey();
					List<Integer> optionValues = selectedMap.get(questionId);
					String userAnswer;
					if (optionValues != null) {
						StringBuffer selectedOption = new StringBuffer();
						Collections.sort(optionValues);
						for (int optionValue : optionValues) {
							selectedOption.append(queryOptionValue(database, questionId, optionValue));
						}
						userAnswer = selectedOption.toString();
					} else {
						userAnswer = "";
					}
					JSONObject object = new JSONObject();
					object.put("questionID", questionId);
					object.put("userAnswer", userAnswer);
					object.put("spendTime", objectiveMap.get(questionId).getLastModified());
					jsonArray.put(object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			json.put("answers", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String queryOptionValue(SQLiteDatabase database, String questionId, int optionSequence) {
		// Values above 7 are shifted down by 8, so 9 queries sequence 1 and 8 queries sequence 0,
		// while 0 to 7 are used as they are.
		if (optionSequence > 7) {
			// 大于7的值减去8后再作为选项序号查询
			optionSequence -= 8;
		}
		Cursor cursor = database.rawQuery(
		        "select quesValue from qz_question_option where questionId = ? and sequence = ?", new String[] {
		                questionId + "", optionSequence + "" });
		// With no matching row the option contributes an empty string to the answer text.
		String optionValue = "";
		// Only the first matching row is read.
		if (cursor.moveToNext()) {
			optionValue = cursor.getString(0);
		}
		cursor.close();
		return optionValue;
	}

	/**
	 * 生成可同步收藏的Json格式数据
	 */
	public static String buildFavoritesJson(ArrayList<String> questionIds) {
		// Every favorite gets an empty chapterID. If building fails, including for a null list,
		// the method returns an empty string rather than partial JSON.
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (String questionId : questionIds) {
				JSONObject quesObject = new JSONObject();
				quesObject.put("chapterID", "");
				quesObject.put("questionID", questionId);
				jsonArray.put(quesObject);
			}
			jsonObject.put("favorites", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
}
