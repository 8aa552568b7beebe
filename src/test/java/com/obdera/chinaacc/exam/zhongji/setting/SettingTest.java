/*
 * Drives the settings screen under Robolectric and always enters it as a user would: Main's
 * settings view is clicked, and SettingMainActivity is built from the intent that click started.
 * Each test checks what a control leaves behind, such as a stored preference, a wake lock, a
 * dialog, a toast or the next started intent. Most assertions therefore read
 * TestSupport.nextStarted or the latest shadow dialog or toast. Static state in the activity, the
 * three download services and DownloadState outlives a test, so reset clears it first. For a
 * logged-in user, openSettings then waits until the pending-download text has been filled.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.activity.LoginActivity;
import com.obdera.chinaacc.exam.zhongji.activity.MainActivity;
import com.obdera.chinaacc.exam.zhongji.alarm.SetAlarmActivity;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.jpush.WebActivity;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The settings screen, opened from Main's entry: switches, recommended apps, share, update, feedback,
 * the web pages, log out and the pending-download count.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that counts, threads and flags from the previous test cannot
		// leak into the next one's assertions.
		reset();
	}

	/** The app's statics outlive a test: the pending lists, the loader thread, the download flags. */
	static void reset() throws Exception {
		TestSupport.resetSingletons();
		standin.StandInServer.ensureStarted();
		// The pending id lists are public statics, so a test's counts would otherwise still be
		// there when the next test opens the screen.
		SettingMainActivity.modelPaperIds = null;
		SettingMainActivity.realPaperIds = null;
		SettingMainActivity.pointIds = null;
		// downloadThread is private, so it is reached by reflection; set(null, null) is allowed
		// because the field is static and has no target object.
		Field thread = SettingMainActivity.class.getDeclaredField("downloadThread");
		thread.setAccessible(true);
		thread.set(null, null);
		// The services' downloading flags are cleared too, so no test starts with a download
		// already marked as running.
		ModelPaperDownloadService.downloading = false;
		RealPaperDownloadService.downloading = false;
		PointDownloadService.downloading = false;
		// DownloadState keeps its shared object in a private static field named instance; nulling
		// it drops whatever that object held.
		Field config = DownloadState.class.getDeclaredField("instance");
		config.setAccessible(true);
		config.set(null, null);
	}

	/** Main's settings entry; a logged-in user's screen is returned once its pending lists are loaded. */
	static SettingMainActivity openSettings() throws Exception {
		// setup() runs the whole create-to-resume sequence, so Main's views exist before the
		// click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_setting).performClick();
		// The click only records the intent. The screen is built from that captured intent, so it
		// gets exactly the extras Main sent.
		SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, TestSupport.nextStarted())
				.setup().get();
		// With an empty user id the wait is skipped. Otherwise the test waits until
		// downloadLeftText ends with the pending-download suffix, which is the point at which the
		// counts have been written.
		if (!PreferenceStore.getInstance().getUserId().isEmpty()) {
			TestSupport.idleUntil(() -> settings.downloadLeftText.getText().toString().endsWith("待下载"));
		}
		return settings;
	}

	/**
	 * Takes the next started intent and fails unless its component is the given class, so one call
	 * both checks and consumes a navigation. A null intent fails with a NullPointerException
	 * rather than an assertion.
	 */
	private static Intent started(Class<?> type) {
		Intent intent = TestSupport.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theSwitchesAreKeptAndTheScreenStaysOn() throws Exception {
		SettingMainActivity settings = openSettings();
		// One click on each switch turns both settings on. The store is updated at once, and
		// keeping the screen light acquires a wake lock.
		settings.findViewById(R.id.onlyWifi_switch).performClick();
		settings.findViewById(R.id.screenlight_switch).performClick();
		assertTrue(PreferenceStore.getInstance().isUserOnlyWifi());
		assertTrue(PreferenceStore.getInstance().isKeepScreenLight());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A second screen is opened to show that the checkbox state is restored from the store,
		// not carried over from the first screen's view.
		SettingMainActivity again = openSettings();
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.screenlight_switch)).isChecked());
		// Unchecking releases the latest wake lock as well as clearing the stored flag.
		again.findViewById(R.id.screenlight_switch).performClick();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(PreferenceStore.getInstance().isKeepScreenLight());
	}

	@Test
	public void aRecommendedAppThatIsNotInstalledOpensItsDownloadPage() throws Exception {
		SettingMainActivity settings = openSettings();
		Gallery gallery = (Gallery) settings.findViewById(R.id.app_gallery);
		// Nine recommended apps are listed. Position 2 is treated as not installed, so clicking it
		// shows the download prompt instead of the installed dialog.
		assertEquals(9, gallery.getCount());
		gallery.performItemClick(null, 2, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.download_app_alert), shadowOf(dialog).getMessage().toString());
		// The main looper is idled so that anything the button posted has run before the started
		// intent is taken.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent page = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The page address is taken from the download_address array at the same index as the
		// clicked item, here 2.
		assertEquals(settings.getResources().getStringArray(R.array.download_address)[2], page.getDataString());
	}

	@Test
	public void anInstalledRecommendedAppWithoutALaunchIntentLeavesTheSettingsOpen() throws Exception {
		SettingMainActivity settings = openSettings();
		((Gallery) settings.findViewById(R.id.app_gallery)).performItemClick(null, 1, 1);
		// the installed check reads the host's /data/data, so the installed app's dialog is opened here
		java.lang.reflect.Method installed = SettingMainActivity.class.getDeclaredMethod("showInstalledDialog");
		// The method is private, so setAccessible is needed before invoke.
		installed.setAccessible(true);
		installed.invoke(settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.app_installed), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// With no launch intent, confirming starts nothing, which shows up as nextStarted
		// returning null.
		assertNull(TestSupport.nextStarted());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void shareGoesToRenrenAndSinaAndIsRefusedWithoutQqOrWechat() throws Exception {
		SettingMainActivity settings = openSettings();
		// Both targets follow the same path: open the popup, pick the target, see the sharing
		// toast, then wait for the popup to close before reading the success toast.
		for (int target : new int[] { R.id.renren_share, R.id.weibo_share }) {
			settings.findViewById(R.id.share_button).performClick();
			assertTrue(settings.sharePopup.isShowing());
			settings.sharePopup.getContentView().findViewById(target).performClick();
			assertEquals(settings.getString(R.string.shareing), ShadowToast.getTextOfLatestToast());
			// Closing happens later than the click, so the test waits until the popup is gone.
			TestSupport.idleUntil(() -> !settings.sharePopup.isShowing());
			assertEquals(settings.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		}
		// The remaining two targets report that their app is missing and leave the popup open, so
		// both are clicked without reopening it.
		settings.findViewById(R.id.share_button).performClick();
		settings.sharePopup.getContentView().findViewById(R.id.QQ_share).performClick();
		assertEquals(settings.getString(R.string.no_qq), ShadowToast.getTextOfLatestToast());
		settings.sharePopup.getContentView().findViewById(R.id.weixin_share).performClick();
		assertEquals(settings.getString(R.string.no_weixin), ShadowToast.getTextOfLatestToast());
		assertTrue(settings.sharePopup.isShowing());
	}

	@Test
	public void theUpdateCheckOffersANewerVersionOrSaysItIsTheLatest() throws Exception {
		SettingMainActivity settings = openSettings();
		settings.findViewById(R.id.updateButton).performClick();
		// The check finishes later than the click. The dialog title carries the offered version,
		// 1.1.
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		// Confirming starts a view intent for the package download address once the looper is
		// idled.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://www.app-site.example/download/zhongji.apk", TestSupport.nextStarted().getDataString());

		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// Raising the installed versionCode to 2 and registering the package again makes the
		// installed version no older than the one offered, so the second check ends in the
		// latest-version toast instead of a dialog.
		installed.versionCode = 2;
		shadowOf(app.getPackageManager()).installPackage(installed);
		settings.findViewById(R.id.updateButton).performClick();
		TestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Fills both fields, submits and checks the toast shown straight away, so it only suits
	 * outcomes decided without waiting.
	 */
	private static void submit(FeedbackActivity feedback, String content, String contact, String message) {
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText(content);
		((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText(contact);
		feedback.findViewById(R.id.bt_feedback_submit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackOfAKindIsCheckedThenKeptByTheAnalysisHost() throws Exception {
		openSettings().findViewById(R.id.feedbackButton).performClick();
		FeedbackKindActivity kinds = Robolectric.buildActivity(FeedbackKindActivity.class,
				started(FeedbackKindActivity.class)).setup().get();
		ListView list = (ListView) kinds.findViewById(R.id.lv_feedback_kind);
		// Picking position 1 finishes the kind list and starts the form, whose title shows the
		// chosen kind.
		list.performItemClick(null, 1, 1);
		assertTrue(kinds.isFinishing());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class))
				.setup().get();
		assertEquals("题目错误", ((TextView) feedback.findViewById(R.id.titlebarTextView)).getText().toString());

		// Whitespace-only content is refused before the contact is looked at; a whitespace-only
		// contact gets its own message.
		submit(feedback, "  ", "13900000000", "请告诉我您要反馈的内容");
		submit(feedback, "第3题答案有误", " ", "请告诉我您的联系方式（手机、QQ、邮箱）");
		// Four digits, a leading zero, an incomplete address and a letter among digits are all
		// refused. By contrast, 12345 below passes on to the network check.
		for (String wrong : new String[] { "1234", "0123456", "abc@", "1390000000a" }) {
			submit(feedback, "第3题答案有误", wrong, "请输入正确的联系方式");
		}
		// The active network is saved and then nulled so that the connection check fails. It is
		// restored afterwards so the final submit can reach the host.
		ConnectivityManager connectivity = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit(feedback, "第3题答案有误", "12345", "请检查您的网络连接");
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// A contact that is unlikely to repeat across runs lets this upload be picked out from the
		// ones the host already holds. For example, a remainder of 123456789 gives 123466789.
		String qq = String.valueOf(10000 + System.nanoTime() % 1000000000L);
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("第3题答案有误");
		((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText(qq);
		feedback.findViewById(R.id.bt_feedback_submit).performClick();
		// Submitting with valid input finishes the form only after the upload has been answered,
		// so the test waits for finishing.
		TestSupport.idleUntil(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		// The stored content is the chosen kind in brackets followed by the text, found by the
		// email field that matches the contact.
		assertEquals("[题目错误]第3题答案有误", TestSupport.analysisUploads("/analysisApi/uploadFeedback.shtm").stream()
				.filter(p -> qq.equals(p.get("email"))).findFirst().get().get("content"));
	}

	@Test
	public void theQuestionAndAboutButtonsOpenTheirPagesAndTheTimeAlertItsScreen() throws Exception {
		SettingMainActivity settings = openSettings();
		settings.findViewById(R.id.questionButton).performClick();
		assertEquals(settings.getString(R.string.question_url), started(WebActivity.class).getStringExtra("Url"));
		settings.findViewById(R.id.aboutButton).performClick();
		assertEquals("关于我们", started(WebActivity.class).getStringExtra("Title"));
		settings.findViewById(R.id.timealertButton).performClick();
		// For the alarm button, started checking the component is the whole assertion.
		started(SetAlarmActivity.class);
	}

	@Test
	public void logOutClearsTheUserAndOpensTheLogin() throws Exception {
		// A user is stored before opening, so the greeting shows the username and the button acts
		// as log out.
		PreferenceStore.getInstance().setUserId("u-settings");
		PreferenceStore.getInstance().setUsername("13900000001");
		SettingMainActivity settings = openSettings();
		assertEquals("今天学习了吗，13900000001 ?", ((TextView) settings.findViewById(R.id.useralertText)).getText());
		// Log out clears the user id, finishes the screen, starts the login screen and sends the
		// Logout broadcast, all of which are checked below.
		settings.findViewById(R.id.logout_button).performClick();
		assertEquals("", PreferenceStore.getInstance().getUserId());
		assertTrue(settings.isFinishing());
		started(LoginActivity.class);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.obdera.chinaacc.exam.zhongji.Logout".equals(i.getAction())));

		// With the user cleared, the same button reads as a login prompt and still leads to the
		// login screen.
		SettingMainActivity loggedOut = openSettings();
		assertEquals("现在登录", ((TextView) loggedOut.findViewById(R.id.logout_button)).getText().toString());
		loggedOut.findViewById(R.id.logout_button).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void theLoggedInUsersPendingPapersAndPointsAreCounted() throws Exception {
		// Seeds a logged-in user whose practice leaves papers and points still to download.
		TestSupport.practisedUser();
		SettingMainActivity settings = openSettings();
		// Two papers (one model id and one real id) plus four points make up the text.
		assertEquals("试卷2套，知识点4个待下载", settings.downloadLeftText.getText().toString());
		assertEquals(List.of("501"), SettingMainActivity.modelPaperIds);
		assertEquals(List.of("502"), SettingMainActivity.realPaperIds);
		assertEquals(4, SettingMainActivity.pointIds.size());
		// The screen's four points match the qz_point rows still marked hasDownload 0;
		// try-with-resources closes the cursor.
		try (android.database.Cursor rows = ExamDatabaseHelper.getDatabase(settings).rawQuery(
				"select count(*) from qz_point where hasDownload = 0", null)) {
			rows.moveToFirst();
			assertEquals(4, rows.getInt(0));
		}
	}
}
