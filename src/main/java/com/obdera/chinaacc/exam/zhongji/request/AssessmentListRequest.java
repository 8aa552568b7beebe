/*
 * Fetches the member's capability assessment with a POST to the memberapi base URL and turns the
 * JSON reply into four Countdown gauges. Volley calls parseNetworkResponse off the main thread. It
 * decodes the body with the charset named in the response headers and passes the text to
 * parseResult. parseResult builds the list and also writes the same figures as a Statistic into
 * the local database. A null list becomes an error response, so the listener only ever receives a
 * four-item list.
 */
package com.obdera.chinaacc.exam.zhongji.request;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.chinaacc.exam.zhongji.entity.Statistic;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.report.DurationUtils;
import com.obdera.frame.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentListRequest extends HeaderRequest<List<Countdown>> {
	/**
	 * Held only to open the local database in parseResult.
	 */
	private Context context;

	public AssessmentListRequest(Context context, ErrorListener errorListener, Listener<List<Countdown>> listener) {
		super(Method.POST, ConfigManager.getInstance().getConfig()
				.getProperty("memberapi")
				+ "/mobile/qzbank/capabilityAssessment2.shtm", errorListener, listener);
		this.context = context;
	}
	

	@Override
	protected Response<List<Countdown>> parseNetworkResponse(NetworkResponse response) {
		Response<List<Countdown>> result;
		try {
			List<Countdown> list = null;
			if (response != null) {
				String parsed;
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				list = parseResult(parsed);
			}
			// A null list ends as an error with an empty VolleyError. This covers a null response,
			// a reply whose code is not "1", and JSON that cannot be parsed.
			if (list == null) {
				result =Response.error(new VolleyError());
			} else {
				result = Response.success(
						list,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			// This also catches failures from parseResult other than JSONException, such as a
			// database write error, so the whole request fails even though the list was already
			// built.
			result = Response.error(new VolleyError(
					e));
		}
		return result;
	}

	/**
	 * Returns null unless the body parses as a JSON object with code "1". The opt getters put 0 in
	 * place of any missing field, so a sparse reply still gives four items in type order 1 to 4.
	 */
	private List<Countdown> parseResult(String result) {
		List<Countdown> list = null;
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				if (obj != null) {
					String code = obj.optString("code");
					if ("1".equals(code)) {
						Statistic mem = new Statistic();
						list = new ArrayList<Countdown>();

						// Type 1 compares practice time. Both maxima are the raw timeLength, while
						// practiceTime and practiceTimeAll go through
						// DurationUtils.secondsToMinutes before they become the values.
						Countdown time = new Countdown();
						time.setType(1);
						time.setUserMax(obj.optInt("timeLength"));
						time.setAllMax(obj.optInt("timeLength"));
						int realTime = obj.optInt("practiceTime");
						time.setUserValue(DurationUtils.secondsToMinutes(realTime));
						int totalTime = obj.optInt("practiceTimeAll");
						time.setAllValue(DurationUtils.secondsToMinutes(totalTime));
						list.add(time);

						Countdown technique = new Countdown();
						technique.setType(2);
						// Types 2 and 3 are scored against a fixed max of 100. For example, skill
						// 85 and skillAll 70 give user 85/100 and all 70/100.
						technique.setAllMax(100);
						technique.setUserMax(100);
						technique.setUserValue(obj.optInt("skill"));
						technique.setAllValue(obj.optInt("skillAll"));
						list.add(technique);

						Countdown proper = new Countdown();
						proper.setType(3);
						proper.setAllMax(100);
						proper.setUserMax(100);
						proper.setUserValue(obj.optInt("properQuestionPercent1"));
						proper.setAllValue(obj.optInt("properQuestionPercent1All"));
						list.add(proper);

						Countdown speed = new Countdown();
						speed.setType(4);
						// Type 4 uses limitM as the max for both user and all, with the spent
						// seconds as the values.
						speed.setAllMax(obj.optInt("limitM"));
						speed.setUserMax(obj.optInt("limitM"));
						speed.setUserValue(obj.optInt("spendSeconds"));
						speed.setAllValue(obj.optInt("spendSecondsAll"));
						list.add(speed);

						// The Statistic keeps the raw server numbers, including the unconverted
						// practice times. It is saved under the site course and user currently
						// held in PreferenceStore.
						mem.setPracticeTimeAll(obj.optInt("practiceTimeAll"));
						mem.setTimeLength(obj.optInt("timeLength"));
						mem.setPracticeTime(obj.optInt("practiceTime"));

						mem.setSkillAll(obj.optInt("skillAll"));
						mem.setSkill(obj.optInt("skill"));

						mem.setSpendSecondsAll(obj.optInt("spendSecondsAll"));
						mem.setLimitM(obj.optInt("limitM"));
						mem.setSpendSeconds(obj.optInt("spendSeconds"));

						mem.setProperPercentAll(obj.optInt("properQuestionPercent1All"));
						mem.setProperPercent(obj.optInt("properQuestionPercent1"));

						SQLiteDatabase db = ExamDatabaseHelper
								.getDatabase(context);
						// If saveMemberReport throws, setTransactionSuccessful is skipped, and
						// endTransaction in the finally block rolls the write back before the
						// exception leaves this method.
						db.beginTransaction();
						try {
							LocalDbWriter.saveMemberReport(db, PreferenceStore.getInstance().getSiteCourseId(),
									PreferenceStore.getInstance().getUserId(),
									mem);
							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
					}
				}
			} catch (JSONException e) {
				// Only the JSONObject constructor can throw here, and it runs before list is
				// created, so this path returns null.
				e.printStackTrace();
			}
		}
		return list;
	}

}
