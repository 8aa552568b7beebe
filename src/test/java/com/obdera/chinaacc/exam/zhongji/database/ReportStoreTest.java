/*
 * Checks that each report request, when it parses a reply, gives back its values and also saves
 * rows that CourseDatabase then returns for the same user and site course. Before each test, setUp
 * resets the singletons and stores user "u1" and course "7". The offline reads use those same ids,
 * so each parse has to run before its read. The last test checks that the home score summary lands
 * in PreferenceStore.
 */
package com.obdera.chinaacc.exam.zhongji.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.entity.Weight;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.request.AssessmentListRequest;
import com.obdera.chinaacc.exam.zhongji.request.AssessmentScoreRequest;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The score summaries: what the report requests show online is what CourseDatabase gives back
 * offline from the rows they saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportStoreTest {

	Context context;

	@Before
	public void setUp() throws Exception {
		// Resetting the singletons first stops the preferences and database of an earlier test
		// from reaching this one.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// The requests save under these ids, and the database reads below ask for the same pair.
		PreferenceStore.getInstance().setUserId("u1");
		PreferenceStore.getInstance().setSiteCourseId("7");
	}

	/**
	 * Wraps the JSON text as the UTF-8 body of a NetworkResponse, the form parseNetworkResponse
	 * takes.
	 */
	static NetworkResponse reply(String json) {
		return new NetworkResponse(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void assessmentGaugesReadBackAsReceived() {
		// The anonymous subclass adds parse() so the test can call parseNetworkResponse directly,
		// without a request queue. The listeners are null because nothing is delivered.
		List<Countdown> online = new AssessmentListRequest(context, null, null) {
			List<Countdown> parse(String json) {
				return parseNetworkResponse(reply(json)).result;
			}
		}.parse("""
				{"code":"1","timeLength":1800,"practiceTime":600,"practiceTimeAll":1250,"skill":40,"skillAll":55,
				 "properQuestionPercent1":70,"properQuestionPercent1All":65,"limitM":90,"spendSeconds":80,"spendSecondsAll":100}
				""");
		// Only reads what the parse above stored for "u1" and "7". Running it first would find no
		// rows.
		List<Countdown> offline = new CourseDatabase(context).getReportItems("u1", "7");

		assertEquals(4, offline.size());
		for (int i = 0; i < 4; i++) {
			Countdown expected = online.get(i);
			Countdown actual = offline.get(i);
			// Each row's total is its position plus one, so the four gauges come back in the order
			// they were parsed.
			assertEquals(i + 1, actual.getTotal());
			assertEquals(expected.getTotal(), actual.getTotal());
			assertEquals("allTotal " + i, expected.getSeconds(), actual.getSeconds());
			assertEquals("userTotal " + i, expected.getHours(), actual.getHours());
			assertEquals("allValue " + i, expected.getMinutes(), actual.getMinutes());
			assertEquals("userValue " + i, expected.getDaysLeft(), actual.getDaysLeft());
		}
		// Spot values pin the data itself, not only the agreement of the two paths. The third
		// gauge's all value is 65, the properQuestionPercent1All of the reply.
		assertEquals(10, offline.get(0).getDaysLeft());
		assertEquals(65, offline.get(2).getMinutes());
	}

	@Test
	public void scoreTrendsReadBackAsReceived() {
		ReportData online = new AssessmentScoreRequest(context, null, null) {
			ReportData parse(String json) {
				return parseNetworkResponse(reply(json)).result;
			}
		}.parse("""
				{"code":"1","userscore":[{"data":"2024-05-01","score":60},{"data":"2024-05-08","score":72}],
				 "otherscore":[{"data":"2024-05-01","score":58}]}
				""");
		// Reads the trend rows that the score request saved just above, for the same user and
		// course.
		ReportData offline = new CourseDatabase(context).getScoreObjects("u1", "7");

		assertEquals(2, offline.getTrendList().size());
		for (int i = 0; i < 2; i++) {
			Weight expected = online.getTrendList().get(i);
			assertEquals(expected.getName(), offline.getTrendList().get(i).getName());
			assertEquals(expected.getWeight(), offline.getTrendList().get(i).getWeight(), 0);
		}
		// The second user point keeps the later date and its score 72. The cycle list holds the
		// others' single score, 58.
		assertEquals("2024-05-08", offline.getTrendList().get(1).getName());
		assertEquals(72, offline.getTrendList().get(1).getWeight(), 0);
		assertEquals(58, offline.getCycleList().get(0).getWeight(), 0);
	}

	@Test
	public void aTrendWithoutTheOthersScoresLeavesTheDatabaseFree() {
		// This reply has no otherscore array, so only the user's trend is parsed and saved.
		ReportData online = new AssessmentScoreRequest(context, null, null) {
			ReportData parse(String json) {
				return parseNetworkResponse(reply(json)).result;
			}
		}.parse("{\"code\":\"1\",\"userscore\":[{\"data\":\"2024-05-01\",\"score\":60}]}");
		assertEquals(1, online.getTrendList().size());
		// an open transaction would hold the database from every other thread
		assertFalse(ExamDatabaseHelper.getDatabase(context).inTransaction());
	}

	@Test
	public void homeScoreSummaryIsKept() {
		// saveScoreSummary parses the JSON and keeps userScore and pointCount as strings in
		// PreferenceStore.
		ExamJsonStore.getInstance(context).saveScoreSummary("{\"code\":\"1\",\"userScore\":\"72\",\"pointCount\":\"35\"}");
		assertEquals("72", PreferenceStore.getInstance().getAssessScore());
		assertEquals("35", PreferenceStore.getInstance().getKnowledgePointCount());
	}
}
