/*
 * Runs each offline download the way Settings starts it. A row is tapped, the started service's
 * intent is checked, and the service is built with that intent. The test then reads the database
 * tables, PreferenceStore and the static views of DownloadActivity. setUp resets the settings
 * state and loads a practised user with course "101" pending lists. Other tests cover a lost
 * network, saving question images, and MainActivity's course switch, which the static downloading
 * flag of PointDownloadService blocks.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.activity.MainActivity;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;
import com.obdera.lib.crypto.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Offline downloads from Settings (mock and past-year papers, knowledge points, a lost network, question
 * images) and the course switch on Main, which a running download refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * The default zone is captured when the class loads and restored after every test, because one
	 * test replaces it.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		SettingTest.reset();
		TestSupport.practisedUser();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(ZONE);
	}

	/** Settings → offline download, with the logged-in user's pending lists loaded. */
	private static DownloadActivity openDownloads() throws Exception {
		SettingTest.openSettings().findViewById(R.id.rl_download_modelpaper).performClick();
		return Robolectric.buildActivity(DownloadActivity.class, TestSupport.nextStarted()).setup().get();
	}

	/** Taps a row; returns the intent of the service that it starts. */
	private static Intent tap(DownloadActivity downloads, int row, Class<? extends Service> type) {
		downloads.findViewById(row).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("courseId"));
		return intent;
	}

	/** Taps a row and runs the service that it starts, as Android would, with the intent it built. */
	private static <T extends Service> void start(DownloadActivity downloads, int row, Class<T> type) {
		// Builds the service with the intent the row built and runs create and then onStartCommand
		// with flags 0 and start id 1, the order Android calls them.
		Robolectric.buildService(type, tap(downloads, row, type)).create().startCommand(0, 1);
	}

	/**
	 * Collects the first column of every row as strings, in cursor order.
	 */
	private static List<String> column(String sql, String... args) {
		List<String> values = new ArrayList<String>();
		try (Cursor cursor = ExamDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		}
		return values;
	}

	private static void assertDone(TextView state, String toast) throws Exception {
		// The state text only becomes visible when a download ends, so its visibility is the
		// signal to check the text and the toast.
		TestSupport.idleUntil(() -> state.getVisibility() == View.VISIBLE);
		assertEquals("下载完成", state.getText().toString());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mockPapersAreSavedWithTheirPartsAndListedOffline() throws Exception {
		DownloadActivity downloads = openDownloads();
		// One mock paper is pending before the download.
		assertEquals("下载(1)", ((TextView) DownloadActivity.modelPaperStartView).getText().toString());
		start(downloads, R.id.rl_download_model, ModelPaperDownloadService.class);
		assertEquals(View.VISIBLE, DownloadActivity.modelPaperProgress.getVisibility());
		assertDone(DownloadActivity.modelPaperStateText, "试卷下载完成，共下载了1套试卷");
		assertEquals(100, DownloadState.getInstance().getModelPaperProgress());
		// The finished download empties the pending id list it worked from.
		assertTrue(SettingMainActivity.modelPaperIds.isEmpty());
		// what the mock paper list reads when offline
		assertEquals(List.of("501"), column("select paperID from qz_paper where siteCourseID=? and centerID=? and hasDownload=?",
				"101", "2", "1"));
		CourseDatabase db = new CourseDatabase(downloads);
		// Paper 501 has four parts, and part 5011 keeps its question ids in this order.
		assertEquals(4, db.getPaperParts("501").size());
		assertEquals(List.of("1001", "1002", "1005", "1006"), db.getQuestionIdsByPart("501", "5011"));
	}

	@Test
	public void pastYearPapersAreSavedTheSameWayEachServiceWithItsOwnList() throws Exception {
		DownloadActivity downloads = openDownloads();
		// The real paper row is tapped first but its service runs only after the mock one, so each
		// has to work from its own list.
		Intent real = tap(downloads, R.id.rl_download_real, RealPaperDownloadService.class);
		start(downloads, R.id.rl_download_model, ModelPaperDownloadService.class);
		assertDone(DownloadActivity.modelPaperStateText, "试卷下载完成，共下载了1套试卷");
		Robolectric.buildService(RealPaperDownloadService.class, real).create().startCommand(0, 1);
		assertDone(DownloadActivity.realPaperStateText, "试卷下载完成，共下载了1套试卷");
		// Past-year papers are kept under centerID 3, and mock papers under 2.
		assertEquals(List.of("502"), column("select paperID from qz_paper where siteCourseID=? and centerID=? and hasDownload=?",
				"101", "3", "1"));
		assertEquals(3, new CourseDatabase(RuntimeEnvironment.getApplication()).getPaperParts("502").size());
	}

	@Test
	public void theKnowledgePointsQuestionsAreSavedWithTheChapters() throws Exception {
		DownloadActivity downloads = openDownloads();
		start(downloads, R.id.rl_download_point, PointDownloadService.class);
		assertDone(DownloadActivity.pointStateText, "知识点下载完成，共下载了4个知识点相关试题");
		// No knowledge point is left with hasDownload other than '1'.
		assertEquals(List.of(), column("select pointID from qz_point where hasDownload <> '1'"));
		assertTrue(column("select _id from qz_question").containsAll(List.of("1001", "1004", "1009", "1011")));
		// The chapters are saved after the download reports done, so the test waits for both of
		// them.
		TestSupport.idleUntil(() -> column("select _id from qz_chapter").size() == 2);
	}

	/** Downloads at about 3 pm: the clock can't be set, so the zone is chosen where it is then. */
	@Test
	public void downloadsInTheAfternoonKeepTheirUpdateTimesOnTheTwentyFourHourClock() throws Exception {
		// Worked example: at 07 UTC, (15 - 7 + 36) % 24 - 12 = 8, so UTC+8 makes it 15:00. At 20
		// UTC the result is -5, giving UTC-5. Adding 36 keeps the modulus positive, and
		// subtracting 12 keeps the offset within -12 to +11 hours.
		int utcHour = java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
		TimeZone.setDefault(new SimpleTimeZone(((15 - utcHour + 36) % 24 - 12) * 3600000, "afternoon"));
		DownloadActivity downloads = openDownloads();
		Intent real = tap(downloads, R.id.rl_download_real, RealPaperDownloadService.class);
		Intent point = tap(downloads, R.id.rl_download_point, PointDownloadService.class);
		start(downloads, R.id.rl_download_model, ModelPaperDownloadService.class);
		assertDone(DownloadActivity.modelPaperStateText, "试卷下载完成，共下载了1套试卷");
		Robolectric.buildService(RealPaperDownloadService.class, real).create().startCommand(0, 1);
		assertDone(DownloadActivity.realPaperStateText, "试卷下载完成，共下载了1套试卷");
		Robolectric.buildService(PointDownloadService.class, point).create().startCommand(0, 1);
		assertDone(DownloadActivity.pointStateText, "知识点下载完成，共下载了4个知识点相关试题");
		// model, real, point: each read back as the 24-hour time the server compares with
		for (int type = 0; type < 3; type++) {
			// The time is parsed with HH. At about 15:00, a stored "03" would parse twelve hours
			// off and fail the one-minute bound.
			long stored = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(PreferenceStore.getInstance().getPaperUpdateTime("101", type)).getTime();
			assertTrue("type " + type, Math.abs(System.currentTimeMillis() - stored) < 60000);
		}
	}

	/** The thread that runs the point service, while it waits for a reply. */
	private static boolean awaitingReply() {
		// Looks for a thread whose name contains PointDownloadService and whose stack has an
		// httpGet frame. List.of turns that stack array into a list.
		return Thread.getAllStackTraces().entrySet().stream()
				.anyMatch(e -> e.getKey().getName().contains("PointDownloadService")
						&& List.of(e.getValue()).stream().anyMatch(f -> f.getMethodName().equals("httpGet")));
	}

	@Test
	public void aDownloadWithNoNetworkAsksForOneAndLeavesTheRowReady() throws Exception {
		DownloadActivity downloads = openDownloads();
		// The network is off before the service starts, so the service can only ask for one.
		TestSupport.offline();
		start(downloads, R.id.rl_download_model, ModelPaperDownloadService.class);
		TestSupport.idleUntil(() -> "请联网下载..".equals(ShadowToast.getTextOfLatestToast()));
		// The row is ready again: the start view shows the current pending count, the progress bar
		// is hidden, and the row can be clicked.
		assertEquals(View.VISIBLE, DownloadActivity.modelPaperStartView.getVisibility());
		assertEquals("下载(" + SettingMainActivity.modelPaperIds.size() + ")",
				((TextView) DownloadActivity.modelPaperStartView).getText().toString());
		assertEquals(View.GONE, DownloadActivity.modelPaperProgress.getVisibility());
		assertTrue(DownloadActivity.modelPaperLayout.isClickable());
	}

	@Test
	public void aNetworkLostPartWayKeepsWhatWasSavedAndOffersTheRestAgain() throws Exception {
		DownloadActivity downloads = openDownloads();
		// Holding StandInServer's private LOCK stops its replies until the block ends.
		java.lang.reflect.Field lock = standin.StandInServer.class.getDeclaredField("LOCK");
		lock.setAccessible(true);
		// the stand-in holds its reply to the first point until the network is gone
		synchronized (lock.get(null)) {
			start(downloads, R.id.rl_download_point, PointDownloadService.class);
			// The network goes off only once the service is blocked in httpGet for the first
			// point. The reply is released only after that.
			TestSupport.idleUntil(DownloadTest::awaitingReply);
			TestSupport.offline();
		}
		TestSupport.idleUntil(() -> DownloadActivity.pointStartView.getVisibility() == View.VISIBLE);
		assertEquals("请联网下载..", ShadowToast.getTextOfLatestToast());
		assertTrue(DownloadActivity.pointLayout.isClickable());
		// All four points are still offered. Point 111 was saved before the loss and 122 was not,
		// and the same holds for their questions 1001 and 1006.
		assertEquals(4, SettingMainActivity.pointIds.size());
		assertEquals(List.of("1"), column("select hasDownload from qz_point where pointID = '111'"));
		assertEquals(List.of("0"), column("select hasDownload from qz_point where pointID = '122'"));
		assertTrue(column("select _id from qz_question").contains("1001"));
		assertFalse(column("select _id from qz_question").contains("1006"));
	}

	@Test
	public void questionImagesAreSavedWhileParsing() throws Exception {
		start(openDownloads(), R.id.rl_download_model, ModelPaperDownloadService.class);
		String url = "http://localhost:18090/image/1004.gif";
		// The image is kept under the external storage directory, named by the MD5 of its URL with
		// the .gif ending.
		File image = new File(Environment.getExternalStorageDirectory(), "zhushui-exam/image/" + Md5Utils.getMD5(url) + ".gif");
		TestSupport.idleUntil(() -> image.length() > 0);
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/image/1004.gif")), Files.readAllBytes(image.toPath()));
		// The saved question's remark points at the local file path.
		assertTrue(new CourseDatabase(RuntimeEnvironment.getApplication()).getQuestionDetail("1004").getRemark()
				.contains(image.getPath()));
		// the service's thread ends here, not in the next test
		TestSupport.idleUntil(() -> DownloadActivity.modelPaperStateText.getVisibility() == View.VISIBLE);
	}

	private static int scoreIcon(MainActivity main) {
		// The resource the score icon's drawable came from shows which score band Main is showing.
		return shadowOf(((ImageView) main.findViewById(R.id.iv_score)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theCourseSwitchOnMainIsRefusedDuringADownloadElseReloadsTheCourse() throws Exception {
		// Stores the site courses fetched from the server so Main's course list has two entries to
		// switch between.
		new CourseDatabase(RuntimeEnvironment.getApplication()).saveSiteCourses(ExamJsonStore.getInstance(RuntimeEnvironment
				.getApplication()).parseSiteCourses(TestSupport.call("/mobile/qzbank/getSiteCourseInfo.shtm", "uid", "", "majorid", "1")));
		PreferenceStore.getInstance().setSiteCourseId("102");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView course = (TextView) main.findViewById(R.id.tv_course);
		ListView courses = (ListView) main.findViewById(R.id.lv_course);
		// nothing answered in course 102
		TestSupport.idleUntil(() -> scoreIcon(main) == R.drawable.icon02_0_30fraction_prompt);
		course.performClick();
		assertEquals(2, courses.getCount());

		// While the static downloading flag is true, choosing a course toasts a refusal and keeps
		// "102".
		PointDownloadService.downloading = true;
		courses.performItemClick(null, 0, 0);
		assertEquals("下载时，不能切换课程，请耐心等待..", ShadowToast.getTextOfLatestToast());
		assertEquals("102", PreferenceStore.getInstance().getSiteCourseId());
		PointDownloadService.downloading = false;

		// With the flag cleared, the same click switches to course "101", shows its name and hides
		// the list.
		courses.performItemClick(null, 0, 0);
		assertEquals("101", PreferenceStore.getInstance().getSiteCourseId());
		assertEquals("中级会计实务", course.getText().toString());
		assertEquals(View.GONE, courses.getVisibility());
		// the user's score in course 101 (three of four right) replaces the empty one of 102
		TestSupport.idleUntil(() -> scoreIcon(main) == R.drawable.icon02_60_75fraction_prompt);
	}
}
