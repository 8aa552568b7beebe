/*
 * Drives the account screens through Robolectric against StandInServer, which setUp starts after
 * the app's singletons are dropped. Most tests build an activity, fill its EditTexts with type,
 * tap a button and then call TestSupport.idleUntil, which runs the main looper until the Volley
 * reply has been delivered and the activity finishes or the expected toast appears. Accounts that
 * a test needs beforehand are created with register, a signed HTTP post that skips the UI, always
 * under a fresh number from newMobile because the server keeps every account for the life of the
 * JVM. Two tests change personalkey or memberapi in ConfigManager's shared Properties and put the
 * old value back in a finally block, so later tests and TestSupport.call see the real settings.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * First launch, register, the agreement, log in and the course choice, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Must run before any activity is built, so that PreferenceStore and the database helper bind
	 * to this test's Application and not to the one a previous test left behind.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		standin.StandInServer.ensureStarted();
	}

	/**
	 * A wrong id gives null from findViewById and fails with a NullPointerException, not an
	 * assertion.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Registers without the UI and with an empty course id, then reads uid from the JSON reply;
	 * getString throws JSONException when the reply carries no uid, as happens for a number that
	 * is already taken.
	 */
	private static String register(String mobile, String password) throws Exception {
		return new JSONObject(TestSupport.call("/mobile/member/register.shtm", "username", mobile, "password",
				password, "email", "", "courseid", "")).getString("uid");
	}

	@Test
	public void registeringFromTheGuideLogsInAndOpensTheSubjects() throws Exception {
		// The guide opens registration for a result, so the intent is taken with
		// getNextStartedActivityForResult; keeping it lets receiveResult hand the reply back to
		// the same request later.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.bt_register).performClick();
		Intent toRegister = shadowOf(guide).getNextStartedActivityForResult().intent;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		String mobile = TestSupport.newMobile();
		type(register, R.id.et_account, mobile);
		type(register, R.id.et_password, "secret1");
		register.findViewById(R.id.bt_register).performClick();
		// Registration only completes once the reply reaches the main looper, so the checks below
		// wait until RegisterActivity finishes, for at most 15 seconds.
		TestSupport.idleUntil(register::isFinishing);

		assertEquals("1", PreferenceStore.getInstance().getGuide());
		assertEquals(mobile, PreferenceStore.getInstance().getUsername());
		assertFalse(PreferenceStore.getInstance().getUserId().isEmpty());
		assertEquals(SubjectActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		// RegisterActivity ends with result code 2000; passing that code back to the guide through
		// receiveResult is what makes the guide finish as well.
		assertEquals(2000, shadowOf(register).getResultCode());
		shadowOf(guide).receiveResult(toRegister, 2000, null);
		assertTrue(guide.isFinishing());
		// the new user is told to the analysis host, over https
		TestSupport.idleUntil(() -> TestSupport.analysisUploads("/analysisApi/user/insertUser.shtm").stream()
				.anyMatch(p -> mobile.equals(p.get("memberid")) && "https".equals(p.get("scheme"))));
	}

	/**
	 * Each case gets a new RegisterActivity, and ShadowToast.reset clears earlier toasts so that
	 * the wait matches only the toast raised by this click; the screen must still be open
	 * afterwards.
	 */
	private void assertRegisterMessage(String account, String message) throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_account, account);
		type(register, R.id.et_password, "secret1");
		ShadowToast.reset();
		register.findViewById(R.id.bt_register).performClick();
		TestSupport.idleUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void registerRepliesShowTheHandlersMessages() throws Exception {
		String taken = TestSupport.newMobile();
		register(taken, "other");
		// A number registered a moment ago must be refused by the server, and the seven-digit
		// number below is refused by the app's own format check.
		assertRegisterMessage(taken, "用户名已存在");
		assertRegisterMessage("1380013", "手机格式不正确");
		String key = ConfigManager.getInstance().getConfig().getProperty("personalkey");
		// The app signs its request with this key, so a wrong value makes the server reject the
		// signature; the finally block restores it so that later signed calls pass again.
		ConfigManager.getInstance().getConfig().setProperty("personalkey", "not-the-key");
		try {
			assertRegisterMessage(TestSupport.newMobile(), "学员代码认证错误，请重试");
		} finally {
			ConfigManager.getInstance().getConfig().setProperty("personalkey", key);
		}
		// With both fields left empty the message comes straight from the click, so no idling is
		// needed before reading the toast.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.bt_register).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAgreementLinkOpensTheAgreement() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView text = (TextView) register.findViewById(R.id.tv_agreement);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(UserRegisterAgreementActivity.class.getName(), next.getComponent().getClassName());

		UserRegisterAgreementActivity agreement = Robolectric.buildActivity(UserRegisterAgreementActivity.class, next)
				.setup().get();
		assertEquals("http://www.agreement-site.example/xieyi/tk_ydb.shtml",
				shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());
		// The default passed here is true, so reading false proves that opening the agreement
		// wrote the flag.
		assertFalse(AppPreference.sharedPreferences.getBoolean("RegisterAgreement", true));
	}

	@Test
	public void loggingInSavesTheUserFetchesFavouritesAndOpensMain() throws Exception {
		String mobile = TestSupport.newMobile();
		String uid = register(mobile, "pw1");
		// One favourite (question 1002 in chapter 11) is stored on the server first, so that the
		// favourites fetch that follows the login has a row to copy into the local database.
		TestSupport.call("/mobile/qzbank/saveFavors.shtm", "uid", uid, "siteCourseID", "101", "majorid", "1",
				"favorites", "{\"favorites\":[{\"chapterID\":\"11\",\"questionID\":\"1002\"}]}");

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, "pw1");
		login.findViewById(R.id.bt_login).performClick();
		TestSupport.idleUntil(login::isFinishing);

		assertEquals(uid, PreferenceStore.getInstance().getUserId());
		assertEquals(mobile, PreferenceStore.getInstance().getUsername());
		// Reads the local CourseDatabase, which shows the fetched favourites were written for this
		// uid and not only received.
		assertTrue(new CourseDatabase(login).isFavorite("1002", uid));
		assertEquals("com.obdera.chinaacc.exam.zhongji.Login",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedFavouritesRequestStillCompletesTheLogin() throws Exception {
		String mobile = TestSupport.newMobile();
		String uid = register(mobile, "pw1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, mobile);
		type(login, R.id.et_password, "pw1");
		login.findViewById(R.id.bt_login).performClick();
		// the login request is on its way; the favourites request that follows it fails
		String api = ConfigManager.getInstance().getConfig().getProperty("memberapi");
		// Port 1 on localhost refuses the connection, so every request built after this point
		// fails, while the login request, already sent, still succeeds.
		ConfigManager.getInstance().getConfig().setProperty("memberapi", "http://localhost:1");
		try {
			TestSupport.idleUntil(login::isFinishing);
		} finally {
			ConfigManager.getInstance().getConfig().setProperty("memberapi", api);
		}
		assertEquals(uid, PreferenceStore.getInstance().getUserId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRepliesAndEmptyFieldsShowTheirMessages() throws Exception {
		String mobile = TestSupport.newMobile();
		register(mobile, "pw1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_login).performClick();
		// Both empty-field checks happen on the click itself, before any request is made.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_username, mobile);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.bt_login).performClick();
		TestSupport.idleUntil(() -> "帐号或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password keeps the username and clears only the password field, while an unknown
		// user clears the username field instead.
		assertEquals(mobile, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

		type(login, R.id.et_username, TestSupport.newMobile());
		type(login, R.id.et_password, "pw1");
		login.findViewById(R.id.bt_login).performClick();
		TestSupport.idleUntil(() -> "用户名不存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void choosingACourseSavesItAndOpensMainWithIt() throws Exception {
		SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class).setup().get();
		ListView list = (ListView) subject.findViewById(R.id.lv_subject);
		// The course list arrives from the server, so the test waits until the adapter exists and
		// holds both courses, which are also stored in CourseDatabase.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(2, new CourseDatabase(subject).getSiteCourses().size());

		// Position 1 is the second course, whose id 102 must end up both in PreferenceStore and in
		// the SiteCourse passed to MainActivity.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("102", PreferenceStore.getInstance().getSiteCourseId());
		Intent next = shadowOf(subject).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("财务管理", ((SiteCourse) next.getSerializableExtra("siteCourse")).getSiteCourseName());
	}

	@Test
	public void offlineTheSubjectsScreenClosesItsLoadingDialog() throws Exception {
		// The network is removed before the activity is built, so the loading dialog must be
		// closed even though no reply will ever come.
		TestSupport.offline();
		SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class).setup().get();
		assertFalse(subject.loadingDialog.isShowing());
	}
}
