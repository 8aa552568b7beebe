/*
 * Fetches the member's score history with a POST to the memberapi base URL and parses it into a
 * ReportData. The ReportData holds two lists of Weight points, one built from userscore and one
 * from otherscore. The report is saved to the local database for the current site course and user
 * before it is returned. A null report turns into an error response for the listener.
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
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.entity.Weight;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.config.ConfigManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssessmentScoreRequest extends HeaderRequest<ReportData> {
	/**
	 * Used only to open the local database.
	 */
	private Context context;

	public AssessmentScoreRequest(Context context, ErrorListener errorListener, Listener<ReportData> listener) {
		super(Method.POST, ConfigManager.getInstance().getConfig()
				.getProperty("memberapi")
				+ "/mobile/qzbank/capabilityAssessment1.shtm", errorListener, listener);
		this.context = context;
	}
	

	@Override
	protected Response<ReportData> parseNetworkResponse(NetworkResponse response) {
		Response<ReportData> result;
		try {
			ReportData score = null;
			if (response != null) {
				String parsed;
				parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
				score = parseResult(parsed);
			}
			// Null when the response is null, when the code is not "1", or when the body is not a
			// JSON object.
			if (score == null) {
				result =Response.error(new VolleyError());
			} else {
				result = Response.success(
						score,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			result = Response.error(new VolleyError(
					e));
		}
		return result;
	}

	/**
	 * Every exception below, JSON or database, is swallowed. Once code "1" has been seen the
	 * report already exists, so a later failure still yields a success carrying whatever was set
	 * before it.
	 */
	private ReportData parseResult(String result) {
		ReportData report = null;
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String code = obj.optString("code");
				if ("1".equals(code)) {
					report = new ReportData();
					// A missing array leaves that list unset. An element that is not an object
					// throws out of the loop before the list is attached. So both lists are set
					// only when both arrays are present and parse fully.
					JSONArray my = obj.optJSONArray("userscore");
					if (my != null) {
						ArrayList<Weight> mValues = new ArrayList<Weight>();
						for (int i = 0; i < my.length(); i++) {
							JSONObject jsonObject = my.getJSONObject(i);
							Weight value = new Weight();
							// Each point takes its data text and score, with 0 standing in for a
							// missing score.
							value.setData(jsonObject.optString("data"));
							value.setScore(jsonObject.optInt("score"));
							mValues.add(value);
						}
						report.setTrendList(mValues);
					}

					JSONArray all = obj.optJSONArray("otherscore");
					if (all != null) {
						ArrayList<Weight> aValues = new ArrayList<Weight>();
						for (int i = 0; i < all.length(); i++) {
							JSONObject jsonObject = all.getJSONObject(i);
							Weight value = new Weight();
							value.setData(jsonObject.optString("data"));
							value.setScore(jsonObject.optInt("score"));
							aValues.add(value);
						}
						report.setCycleList(aValues);
					}
					SQLiteDatabase db = ExamDatabaseHelper
							.getDatabase(context);
					// On a failed save the transaction is rolled back in finally, but the report
					// is still returned.
					db.beginTransaction();
					try {
						LocalDbWriter.saveMemberScores(db, PreferenceStore.getInstance().getSiteCourseId(),
								PreferenceStore.getInstance().getUserId(), report);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			} catch (Exception e) {
			}
		}
		return report;
	}

}
