/*
 * Tests the knowledge screen opened from Main: its chapter tree with each point's mastery percent,
 * the mastery pages ordered by stars, and the practice that a chapter pencil or a mastery row
 * starts. fromMain builds the screen from the intent Main started, and openFromMain also waits
 * until the mastery pages are filled. tree flattens the adapter into one comparable string, and
 * sql writes straight to the app database to seed stale rows or change a percent between syncs.
 * pencil clicks a chapter's button and returns the intent started for result.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Properties;

/**
 * Knowledge, opened from Main's entry: the chapter tree synced from the stand-in server (codes 1, 2, 3),
 * the mastery pages, and chapter and point practice in the exam player.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		// Makes sure the server is running before any test logs in or syncs.
		standin.StandInServer.ensureStarted();
	}

	/** Main as the splash screen starts it, with course 101, and its Knowledge entry. */
	private static KnowledgeActivity fromMain() {
		MainActivity main = ExamTest.main();
		main.findViewById(R.id.tv_knowledge).performClick();
		return Robolectric.buildActivity(KnowledgeActivity.class, TestSupport.nextStarted()).setup().get();
	}

	private static KnowledgeActivity openFromMain() throws InterruptedException {
		KnowledgeActivity knowledge = fromMain();
		// The mastery pages are filled asynchronously, so the tree is read only after they are.
		TestSupport.idleUntil(() -> !knowledge.pages.isEmpty());
		return knowledge;
	}

	/** The chapters with their points and mastery, as the tree shows them. */
	private static String tree(KnowledgeActivity knowledge) {
		// Builds one string: each chapter name, a colon, each point as name=percent, then a
		// semicolon, as in 第一章 存货: 存货的初始计量=100 存货的期末计量=100;
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < knowledge.chapterAdapter.getGroupCount(); g++) {
			sb.append(knowledge.chapters.getChapters().get(g).getName()).append(':');
			for (int c = 0; c < knowledge.chapterAdapter.getChildrenCount(g); c++) {
				Point point = (Point) knowledge.chapterAdapter.getChild(g, c);
				sb.append(' ').append(point.getPointName()).append('=').append(point.getPercent());
			}
			sb.append(';');
		}
		return sb.toString();
	}

	private static void sql(String sql, Object... args) {
		// Writes straight to the app's SQLite database, bypassing the screens; args are bound to
		// the ? placeholders.
		ExamDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).execSQL(sql, args);
	}

	/** Clicks chapter g's pencil and returns what it started. */
	private static ShadowActivity.IntentForResult pencil(KnowledgeActivity knowledge, int g) {
		// Builds group g's view afresh and clicks its ib_pencil; the practice is started for
		// result, so its return can be replayed with receiveResult.
		knowledge.chapterAdapter.getGroupView(g, false, null, knowledge.chapterListView).findViewById(R.id.ib_pencil)
				.performClick();
		return shadowOf(knowledge).getNextStartedActivityForResult();
	}

	@Test
	public void theChapterTreeReplacesWhatWasStoredAndIsShownOfflineFromTheDatabase() throws Exception {
		TestSupport.practisedUser();
		String uid = PreferenceStore.getInstance().getUserId();
		// Seeds chapter 19 with point 199 before the sync; their absence from expected shows that
		// the synced tree replaced what was stored.
		sql("insert into qz_chapter (_id, courseID, chapterName, sequence) values (19, 101, '旧章', 0)");
		sql("insert into qz_point (pointID, courseID, userid, chapterID, pointName, status, pointlevel) values (199, 101, ?, 19, '旧考点', 1, 1)",
				uid);
		String expected = "第一章 存货: 存货的初始计量=100 存货的期末计量=100;第二章 固定资产: 固定资产的取得=100 固定资产折旧=0;";
		KnowledgeActivity online = openFromMain();
		assertEquals(expected, tree(online));
		assertEquals("存货的期末计量", ((TextView) online.chapterAdapter
				.getChildView(0, 1, false, null, online.chapterListView).findViewById(R.id.tv_wrong_knowledge)).getText());

		// Offline, the second open must show the same tree from the database alone.
		TestSupport.offline();
		assertEquals(expected, tree(openFromMain()));
	}

	@Test
	public void anUnchangedSyncLeavesTheDatabaseAndOneAfterPractiseMergesTheMastery() throws Exception {
		String uid = TestSupport.login();
		assertEquals("第一章 存货: 存货的初始计量=0 存货的期末计量=0;第二章 固定资产: 固定资产的取得=0 固定资产折旧=0;",
				tree(openFromMain()));
		// Point 111's percent is changed locally to 42, to see whether the next sync keeps it.
		sql("update qz_point set percent = 42 where pointID = 111");
		// code 3: nothing changed since the last sync
		KnowledgeActivity knowledge = openFromMain();
		// 42 survives, so the unchanged sync left the database alone.
		assertEquals("第一章 存货: 存货的初始计量=42 存货的期末计量=0;第二章 固定资产: 固定资产的取得=0 固定资产折旧=0;",
				tree(knowledge));

		// Uploads C as the answer to 1006 of point 122, so the server has new mastery for that
		// point.
		TestSupport.call("/mobile/qzbank/upQuestionHisInfo.shtm", "uid", uid, "siteCourseID", "101", "flat", "1",
				"majorid", "1", "quesitonHis", "{\"paperViewID\":\"\",\"spendTime\":\"10\",\"answers\":["
						+ "{\"questionID\":\"1006\",\"userAnswer\":\"C\",\"spendTime\":10}]}");
		// code 2 on coming back from practice: the practised point's mastery, the rest kept
		ShadowActivity.IntentForResult practice = pencil(knowledge, 1);
		// Returning with RESULT_CANCELED still makes the screen sync again: 固定资产折旧 becomes 100
		// while 存货的初始计量 keeps 42.
		shadowOf(knowledge).receiveResult(practice.intent, Activity.RESULT_CANCELED, null);
		TestSupport.idleUntil(() -> !knowledge.pages.isEmpty());
		assertEquals("第一章 存货: 存货的初始计量=42 存货的期末计量=0;第二章 固定资产: 固定资产的取得=0 固定资产折旧=100;",
				tree(knowledge));
	}

	@Test
	public void theMasteryPagesListThePointsFromFiveStarsDown() throws Exception {
		TestSupport.practisedUser();
		KnowledgeActivity knowledge = openFromMain();
		// Each page lists one point, and its star count is read from the page's rating bar, from 5
		// down to 2.
		String[] expected = { "5 固定资产折旧", "4 存货的期末计量", "3 存货的初始计量", "2 固定资产的取得" };
		assertEquals(expected.length, knowledge.viewPager.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			ListView list = (ListView) knowledge.pages.get(i).findViewById(R.id.lv_mastery);
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(expected[i], (int) ((RatingBar) knowledge.pages.get(i).findViewById(R.id.rb_top_star))
					.getRating() + " " + ((Point) list.getAdapter().getItem(0)).getName());
		}
	}

	@Test
	public void aChaptersPencilPractisesThatChapter() throws Exception {
		TestSupport.login();
		ShadowActivity.IntentForResult practice = pencil(openFromMain(), 0);
		// Chapter 0's pencil asks for practice of chapter 11 of course 101; playing it gives that
		// chapter's five questions.
		assertEquals(KnowledgeActivity.REQUEST_PRACTICE, practice.requestCode);
		assertEquals("chapter", practice.intent.getStringExtra("center"));
		assertEquals("11", practice.intent.getStringExtra("chapterid"));
		assertEquals("1", practice.intent.getStringExtra("flagCenter"));
		assertEquals("101", ((SiteCourse) practice.intent.getSerializableExtra("siteCourse")).getSiteCourseId());
		ExamActivity exam = ExamTest.open(practice.intent);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1013"), exam.questionIds);
		exam.cleanUp();
	}

	@Test
	public void aPointOnAMasteryPagePractisesThatPoint() throws Exception {
		TestSupport.login();
		KnowledgeActivity knowledge = openFromMain();
		ListView list = (ListView) knowledge.pages.get(0).findViewById(R.id.lv_mastery);
		// Page 0 is the five-star page, whose only point is 122; practising it gives 1006, 1009
		// and 1012.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity.IntentForResult practice = shadowOf(knowledge).getNextStartedActivityForResult();
		assertEquals("knowledge", practice.intent.getStringExtra("center"));
		assertEquals("122", ((Point) practice.intent.getSerializableExtra("point")).getPointID());
		ExamActivity exam = ExamTest.open(practice.intent);
		assertEquals(Arrays.asList("1006", "1009", "1012"), exam.questionIds);
		exam.cleanUp();
	}

	@Test
	public void aNetworkErrorWarnsAndClosesTheLoadingDialog() throws Exception {
		Properties config = ConfigManager.getInstance().getConfig();
		String api = config.getProperty("memberapi");
		config.setProperty("memberapi", "http://localhost:1");
		try {
			KnowledgeActivity knowledge = fromMain();
			// The loading dialog field returns to null once the failed request has been handled,
			// and no chapters are set.
			TestSupport.idleUntil(() -> knowledge.loadingDialog == null);
			assertEquals("网络连接异常，获取数据失败....", ShadowToast.getTextOfLatestToast());
			assertNull(knowledge.chapters);
		} finally {
			config.setProperty("memberapi", api);
		}
	}
}
