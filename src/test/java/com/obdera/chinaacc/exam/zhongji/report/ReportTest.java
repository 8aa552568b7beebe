/*
 * Drives the capability report as a user reaches it, by clicking the report entry on MainActivity
 * and building ReportActivity from the intent Main started. The replies come through
 * StandInServer, and the helpers read chart series, page prompts and dot drawables to check what
 * the report shows. The online then offline pairs show the same data first from the server and
 * then from the database. Separate tests bind CyclePage and draw ProgressCycle directly. A last
 * test makes Main's score request fail to check the report's no-data toast.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.activity.MainActivity;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.report.widget.CyclePage;
import com.obdera.chinaacc.exam.zhongji.report.widget.ProgressCycle;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The capability report, opened from Main's entry: trend charts, the four gauges, paging.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		standin.StandInServer.ensureStarted();
	}

	/** A reply still on its way would reach this test's report, and its loading dialog, in the next test. */
	@After
	public void tearDown() {
		// The filter accepts every request, so nothing queued survives into the next test.
		BaseApplication.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	/**
	 * The report gets exactly the intent that Main built for it, not one made by the test.
	 */
	private static ReportActivity openFromMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_report).performClick();
		return Robolectric.buildActivity(ReportActivity.class, TestSupport.nextStarted()).setup().get();
	}

	/** The points of the data line (the last series) in the chart of the trend container, or null. */
	private static List<double[]> dataLine(ReportActivity report, int container) {
		ViewGroup trend = (ViewGroup) report.trendChartPage.findViewById(container);
		if (trend.getChildCount() == 0) {
			return null;
		}
		List<XYSeries> series = ((ChartFactory.ChartView) trend.getChildAt(0)).dataset.series;
		return series.get(series.size() - 1).points;
	}

	@SuppressWarnings("unchecked")
	private static String userPrompt(ReportActivity report, int page) throws Exception {
		// pages is private, so it is read by reflection. Index 0 is the trend page and indexes 1
		// to 4 are the gauges.
		Field pages = ReportActivity.class.getDeclaredField("pages");
		pages.setAccessible(true);
		View view = ((List<View>) pages.get(report)).get(page);
		return ((TextView) view.findViewById(R.id.user_prompt_text)).getText().toString();
	}

	private static int dot(ReportActivity report, int id) {
		// The resource the dot's drawable came from is what tells a filled dot from a hollow one.
		return shadowOf(((ImageView) report.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theScoreTrendComesFromTheServerAndIsShownFromTheDatabaseOffline() throws Exception {
		TestSupport.practisedUser();
		ReportActivity online = openFromMain();
		// The charts are filled from asynchronous replies, so the test waits until both lines
		// exist.
		TestSupport.idleUntil(() -> dataLine(online, R.id.user_trend) != null && dataLine(online, R.id.other_trend) != null);
		// The first user point is (0, 75): x is the point's index and y its score.
		assertArrayEquals(new double[] { 0, 75 }, dataLine(online, R.id.user_trend).get(0), 0);
		assertEquals(1, dataLine(online, R.id.other_trend).size());
		assertFalse(PreferenceStore.getInstance().isFeedbackEnabled());

		// From here the second report has no network, so its single point of 75 can only come from
		// what the first one saved.
		TestSupport.offline();
		ReportActivity offline = openFromMain();
		assertEquals(1, dataLine(offline, R.id.user_trend).size());
		assertArrayEquals(new double[] { 0, 75 }, dataLine(offline, R.id.user_trend).get(0), 0);
	}

	@Test
	public void theFourGaugesComeFromTheServerAndAreShownFromTheDatabaseOffline() throws Exception {
		TestSupport.practisedUser();
		ReportActivity online = openFromMain();
		TestSupport.idleUntil(() -> online.reportList != null);
		// The knowledge point percentage is taken from the online page and only checked for its
		// form, since this test fixes no value for it.
		String[] expected = { "你已练习1分钟", userPrompt(online, 2), "你的做题正确率为75%", "你平均每题用时10秒" };
		assertTrue(expected[1].matches("你的知识点掌握程度为\\d+%"));
		for (int page = 1; page <= 4; page++) {
			assertEquals(expected[page - 1], userPrompt(online, page));
		}

		TestSupport.offline();
		ReportActivity offline = openFromMain();
		for (int page = 1; page <= 4; page++) {
			assertEquals(expected[page - 1], userPrompt(offline, page));
		}
	}

	@Test
	public void theArrowsPageWithTheDotsAndTellTheEnds() {
		ReportActivity report = openFromMain();
		// At page 0 the left arrow stays put and toasts that this is the first page.
		report.findViewById(R.id.to_left_pager_img).performClick();
		assertEquals(report.getString(R.string.the_first_page), ShadowToast.getTextOfLatestToast());
		assertEquals(0, report.viewPager.getCurrentItem());
		// Four right clicks go from index 0 to 4, the last of the five pages.
		for (int i = 0; i < 4; i++) {
			report.findViewById(R.id.to_right_pager_img).performClick();
		}
		assertEquals(4, report.viewPager.getCurrentItem());
		// The fifth dot turns filled and the first one hollow.
		assertEquals(R.drawable.roung_button_gray, dot(report, R.id.small_point_five));
		assertEquals(R.drawable.hollowround_button_gray, dot(report, R.id.small_point_one));
		// Clears the toasts so the next check sees only the one the last click makes.
		ShadowToast.reset();
		report.findViewById(R.id.to_right_pager_img).performClick();
		assertEquals(report.getString(R.string.the_last_page), ShadowToast.getTextOfLatestToast());
		assertEquals(4, report.viewPager.getCurrentItem());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aSecondReportLeavesTheFirstItsOwnPages() throws Exception {
		ReportActivity first = openFromMain();
		// A second report opens. The first must keep its own page views, so pages has to belong to
		// each instance.
		openFromMain();
		first.findViewById(R.id.to_right_pager_img).performClick();
		first.findViewById(R.id.to_right_pager_img).performClick();
		// Idling lets the pager lay out the pages around its new position.
		shadowOf(Looper.getMainLooper()).idle();
		Field pages = ReportActivity.class.getDeclaredField("pages");
		pages.setAccessible(true);
		// at page 2 the pager holds pages 1 to 3
		for (int page = 1; page <= 3; page++) {
			assertSame(first.viewPager, ((List<View>) pages.get(first)).get(page).getParent());
		}
	}

	@Test
	public void theGaugesShowWholePercentsAndZeroOfNoTotal() {
		CyclePage page = new CyclePage(RuntimeEnvironment.getApplication());
		Countdown rate = new Countdown();
		rate.setType(3);
		rate.setUserValue(57);
		rate.setUserMax(100);
		rate.setAllValue(29);
		rate.setAllMax(100);
		// 57 of 100 reads 57%, and the others' 29 of 100 reads 29%.
		page.bindData(3, rate);
		assertEquals("你的做题正确率为57%", TestSupport.text(page, R.id.user_prompt_text));
		assertEquals("全体考生平均正确率为29%", TestSupport.text(page, R.id.all_prompt_text));
		rate.setUserValue(3);
		// With a total of 0 the gauge shows 0% whatever the user's value, here 3.
		rate.setUserMax(0);
		page.bindData(3, rate);
		assertEquals("你的做题正确率为0%", TestSupport.text(page, R.id.user_prompt_text));
	}

	@Test
	public void theRingsCentreTextTakesTheProgressColour() {
		ProgressCycle ring = new ProgressCycle(RuntimeEnvironment.getApplication());
		ring.setProgressColor(R.color.you_color);
		List<Integer> colours = new ArrayList<Integer>();
		// This canvas records only the paint colour of each drawText call, so the drawn text is
		// all that is checked.
		ring.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		// Exactly one text is drawn, in the resolved colour of the progress colour resource.
		assertEquals(List.of(ring.getResources().getColor(R.color.you_color)), colours);
	}

	@Test
	public void withoutAScoreOnMainTheReportSaysThereIsNoData() throws Exception {
		// Main's score request fails, which leaves it with no score (-2)
		Properties config = ConfigManager.getInstance().getConfig();
		// Keeps the real member host and points it at port 1 so Main's score request fails. The
		// finally block puts the host back for later tests.
		String memberApi = config.getProperty("memberapi");
		config.setProperty("memberapi", "http://localhost:1");
		try {
			PreferenceStore.getInstance().setUserId("u-none");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Waits for Main's failure toast, which shows that the score request has failed.
			TestSupport.idleUntil(() -> ShadowToast.showedToast("网络不稳定，数据获取失败"));
			main.findViewById(R.id.tv_report).performClick();
			Robolectric.buildActivity(ReportActivity.class, TestSupport.nextStarted()).setup();
			// A report opened with no score toasts the no-data alert.
			assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.no_data_alert)));
		} finally {
			config.setProperty("memberapi", memberApi);
		}
	}
}
