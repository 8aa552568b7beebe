/*
 * Tests the mock and past-year paper lists reached from the home screen's exam tab. Mock papers
 * are stored under center 2 and past-year papers under center 3. Helpers chain main, the tapped
 * tab entry, the captured intent and the built list, then wait until the list's papers field is
 * set; papersIn counts rows in qz_paper to show what the loaders saved locally. Other tests change
 * the network type, go offline, point memberapi somewhere requests fail, or write progress
 * directly. They then check rows, the progress ring, toasts, dialogs and the extras of the exam
 * intent.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.request.CenterInfoLoader;
import com.obdera.chinaacc.exam.zhongji.request.ExamPaperLoader;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.chinaacc.exam.zhongji.util.HttpUtil;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.frame.config.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The mock and past-year paper lists, opened from Main's exam tab against the stand-in server
 * (course 101: mock paper 501, past-year paper 502).
 */
@RunWith(RobolectricTestRunner.class)
public class PaperListTest {

	/**
	 * Set by login before each test and passed wherever records are kept per user, such as saved
	 * progress and paper downloads.
	 */
	String uid;

	@Before
	public void setUp() throws Exception {
		uid = TestSupport.login();
	}

	/** Main as Subject opens it for course 101; its exam tab's entry is tapped and the intent it sends returned. */
	static Intent fromMain(int entry) {
		MainActivity main = ExamTest.main();
		// The exam tab is selected before its entry is clicked. The startActivity call is recorded
		// by Robolectric rather than run, and nextStarted hands that intent back.
		main.findViewById(R.id.tv_tab_exam).performClick();
		main.findViewById(entry).performClick();
		return TestSupport.nextStarted();
	}

	static SimulationActivity mockPapers() throws InterruptedException {
		SimulationActivity list = Robolectric.buildActivity(SimulationActivity.class, fromMain(R.id.tv_simulation))
				.setup().get();
		// The papers field is filled by an asynchronous load, so the wait ends once it is
		// non-null; an empty list would also end the wait.
		TestSupport.idleUntil(() -> list.papers != null);
		return list;
	}

	static View row(android.app.Activity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// Row 0 is built straight from the adapter with no view to reuse, so each call reflects
		// the data as it is at that moment.
		return view.getAdapter().getView(0, null, view);
	}

	static String title(View row, int layout) {
		// The title is read as the first child of the given layout, cast to TextView.
		return ((TextView) ((android.view.ViewGroup) row.findViewById(layout)).getChildAt(0)).getText().toString();
	}

	static int ring(View row) {
		// The ring's visibility is read from the first child of the loading container: GONE means
		// the paper has no unfinished progress.
		return ((android.view.ViewGroup) row.findViewById(R.id.ll_loading_cirle_view)).getChildAt(0).getVisibility();
	}

	static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's connectivity shadow reports a connected active network of the given type,
		// which the list's wifi-only check reads.
		shadowOf(manager).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static int papersIn(String center) {
		Cursor cursor = ExamDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication())
				.rawQuery("select * from qz_paper where siteCourseID = '101' and centerID = ?", new String[] { center });
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void theMockPapersAreListedWithTheProgressRingOfAnUnfinishedOne() throws Exception {
		SimulationActivity list = mockPapers();
		assertEquals(1, list.papers.size());
		// Loading the list also stored the paper locally, which is what the offline tests later
		// rely on.
		assertEquals(1, papersIn("2"));
		View row = row(list, R.id.lv_simulation_list);
		assertEquals("中级会计实务模拟试卷（一）", title(row, R.id.ll_tv_simulation_paper));
		assertEquals(View.GONE, ring(row));
		// saved and left halfway, as the exam's save-exit writes it
		LocalDbWriter.saveNotFinishPaper(ExamDatabaseHelper.getDatabase(list), "101", "501", "", "50.0", uid, "0", "0", "0");
		assertEquals(View.VISIBLE, ring(row(list, R.id.lv_simulation_list)));
	}

	@Test
	public void thePastYearPapersAreListedAndOpenAsAnExamOfCenterThree() throws Exception {
		Intent toList = fromMain(R.id.tv_past_year);
		PastYearActivity list = Robolectric.buildActivity(PastYearActivity.class, toList).setup().get();
		TestSupport.idleUntil(() -> list.papers != null);
		assertEquals(1, papersIn("3"));
		assertEquals("2024年中级会计实务真题", title(row(list, R.id.lv_past_year_list), R.id.ll_tv_past_paper));
		// onItemClick is called with null views and id 0, so the handler can act on the position
		// alone.
		list.onItemClick(null, null, 0, 0);
		Intent exam = TestSupport.nextStarted();
		// flagCenter carries the center of the list the paper came from, "3" for past-year.
		assertEquals("3", exam.getStringExtra("flagCenter"));
		assertEquals("502", ((Paper) exam.getSerializableExtra("paper")).getPaperViewID());
	}

	@Test
	public void aPaperOpensTheExamUnlessOnlyWifiIsAllowedOnAMobileNetwork() throws Exception {
		SimulationActivity list = mockPapers();
		network(ConnectivityManager.TYPE_MOBILE);
		// Wifi-only is switched on while the active network is mobile, so the tap must toast and
		// start nothing.
		PreferenceStore.getInstance().setUserOnlyWifi(true);
		list.onItemClick(null, null, 0, 0);
		assertEquals("您设置了wifi下做题,请先连接wifi", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.nextStarted());

		// The setting stays on; only the network changes to wifi, and the same tap now gets
		// through.
		network(ConnectivityManager.TYPE_WIFI);
		list.onItemClick(null, null, 0, 0);
		Intent intent = TestSupport.nextStarted();
		assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("exam", intent.getStringExtra("center"));
		assertEquals("2", intent.getStringExtra("flagCenter"));
		assertEquals("101", ((SiteCourse) intent.getSerializableExtra("siteCourse")).getSiteCourseId());
		// ExamTest.open builds the exam from the captured intent: eight questions, and a start
		// popup showing 30 as the exam time.
		ExamActivity exam = ExamTest.open(intent);
		assertEquals(8, exam.questionIds.size());
		assertEquals("30", ((TextView) exam.startExamPopup.getContentView().findViewById(R.id.tv_exam_time)).getText()
				.toString());
	}

	@Test
	public void aFailedRequestListsThePapersKeptAndOfflineTheLoadersCloseTheirDialog() throws Exception {
		// Both lists are first loaded while requests succeed, so their papers are stored before
		// the failure below.
		mockPapers();
		PastYearActivity first = Robolectric.buildActivity(PastYearActivity.class, fromMain(R.id.tv_past_year))
				.setup().get();
		TestSupport.idleUntil(() -> first.papers != null);
		java.util.Properties config = ConfigManager.getInstance().getConfig();
		String api = config.getProperty("memberapi");
		// memberapi is changed in the shared config, so the next requests fail. The finally block
		// puts it back because the config comes from ConfigManager's shared instance.
		config.setProperty("memberapi", "http://localhost:1");
		try {
			SimulationActivity list = mockPapers();
			assertEquals("中级会计实务模拟试卷（一）", title(row(list, R.id.lv_simulation_list), R.id.ll_tv_simulation_paper));
			// After the failed request the list still shows the stored paper and the loading
			// dialog is closed.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			PastYearActivity pastYear = Robolectric.buildActivity(PastYearActivity.class, fromMain(R.id.tv_past_year))
					.setup().get();
			TestSupport.idleUntil(() -> pastYear.papers != null);
			assertEquals("2024年中级会计实务真题", title(row(pastYear, R.id.lv_past_year_list), R.id.ll_tv_past_paper));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			config.setProperty("memberapi", api);
		}

		// Offline, the two loaders are run directly with a fresh ListView; each must close the
		// dialog it opened.
		TestSupport.offline();
		SiteCourse course = (SiteCourse) first.getIntent().getSerializableExtra("siteCourse");
		new CenterInfoLoader(first, uid, course, null, new ListView(first)).loadCenterInfo();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		new ExamPaperLoader(first, uid, course, null, new ListView(first)).loadExamPapers();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineTheDownloadedPapersAreListedAndOpen() throws Exception {
		mockPapers();
		// downloaded as ModelPaperDownloadService does: the paper package through the app's parser
		String time = SignUtil.currentTimestamp();
		HttpUtil http = HttpUtil.getInstance();
		ExamJsonStore.getInstance(RuntimeEnvironment.getApplication()).parsePaper(http.httpGet(
				ConfigManager.getInstance().getConfig().getProperty("memberapi") + "/mobile/qzbank/getPaperPartInfoByPaperViewID.shtm",
				http.buildParams(new String[] { "uid", "courseid", "paperviewid", "time", "pkey", "majorid" },
						new String[] { uid, "101", "501", time, SignUtil.signWithPersonalKey(time), "1" })));
		TestSupport.offline();

		// Rebuilt offline, the list comes from the stored paper, and a tap opens an exam with all
		// eight stored questions.
		SimulationActivity list = mockPapers();
		assertEquals("中级会计实务模拟试卷（一）", title(row(list, R.id.lv_simulation_list), R.id.ll_tv_simulation_paper));
		list.onItemClick(null, null, 0, 0);
		ExamActivity exam = ExamTest.open(TestSupport.nextStarted());
		assertEquals(8, exam.questionIds.size());

		// nothing of center 3 is downloaded
		PastYearActivity pastYear = Robolectric.buildActivity(PastYearActivity.class, fromMain(R.id.tv_past_year))
				.setup().get();
		assertEquals("请联网下载试卷", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) pastYear.findViewById(R.id.lv_past_year_list)).getAdapter());
	}

	@Test
	public void theMockListOpenedOfflineIsShownAgainOnceTheNetworkIsBack() throws Exception {
		TestSupport.offline();
		org.robolectric.android.controller.ActivityController<SimulationActivity> list = Robolectric
				.buildActivity(SimulationActivity.class, fromMain(R.id.tv_simulation)).setup();
		assertEquals("请联网下载试卷", ShadowToast.getTextOfLatestToast());
		network(ConnectivityManager.TYPE_WIFI);
		// The controller walks through pause, stop, restart, start and resume, as when the user
		// leaves and returns. The screen must not finish itself once the network is back.
		list.pause().stop().restart().start().resume();
		assertFalse(list.get().isFinishing());
	}
}
