/*
 * Follows one pushed message from PushService into the app and checks the login status uploads.
 * setUp sends the message and idles the main looper, so before each test the page has been started
 * and the history row written. The first test opens the started intent in WebActivity and drives
 * its web clients by hand. The second reads the history row back through the content provider. The
 * third starts StandInServer and sends login and logout broadcasts, then counts the token uploads
 * that server recorded for each user id.
 */
package com.obdera.chinaacc.exam.zhongji.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.jpush.login.LoginStatusSender;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.activity.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import standin.push.PushService;

/**
 * A message from the push service's stand-in: its page in WebActivity, its row in the push history;
 * and the login status broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String URL = "http://www.news-site.example/notice/1.html";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		PushService.send(app, "考试报名通知", URL);
		// Idling the main looper runs the work the push posted to it. Without it neither the
		// activity start nor the history row would exist yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushedMessageOpensItsPage() {
		// The intent the pushed message started, which has to name WebActivity.
		Intent next = TestSupport.nextStarted();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		ProgressBar bar = (ProgressBar) web.findViewById(R.id.progressBar);
		assertEquals("考试报名通知", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(URL, shadowOf(view).getLastLoadedUrl());

		// The chrome client's progress goes straight to the bar: 40 in, 40 shown.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(40, bar.getProgress());
		// A link followed inside the page shows a loading dialog. onPageFinished then hides both
		// the dialog and the progress bar.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URL + "#more");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(view).getWebViewClient().onPageFinished(view, URL + "#more");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, bar.getVisibility());

		web.findViewById(R.id.ib_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void theMessageIsKeptInThePushHistory() {
		// Inserts a row for another package, so the count of one below shows the query returns
		// only this app's rows.
		ContentValues other = new ContentValues();
		other.put("package", "another.app");
		app.getContentResolver().insert(JPushHistoryContentProvider.contentUri, other);
		try (Cursor cursor = app.getContentResolver().query(JPushHistoryContentProvider.contentUri, null, null, null, null)) {
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			assertEquals(app.getPackageName(), cursor.getString(cursor.getColumnIndex("package")));
			// A newly received message is stored with state 0.
			assertEquals(0, cursor.getInt(cursor.getColumnIndex("state")));
			// The query column holds URL-style parameters without a leading '?', so one is
			// prefixed for Uri to read Title and Url.
			Uri query = Uri.parse("?" + cursor.getString(cursor.getColumnIndex("query")));
			assertEquals("考试报名通知", query.getQueryParameter("Title"));
			assertEquals(URL, query.getQueryParameter("Url"));
		}
	}

	@Test
	public void loginAndLogoutUploadThePushTokenWithAndWithoutTheUser() throws Exception {
		standin.StandInServer.ensureStarted();
		PreferenceStore.getInstance().setUserId("push-user");
		// the uploader's reply cancels the uploads still pending: the logout waits for the login's
		AtomicInteger replies = new AtomicInteger();
		// Counts finished requests tagged "AToken", so the test can tell when the login upload's
		// reply has come back.
		BaseApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
			if ("AToken".equals(request.getTag())) {
				replies.incrementAndGet();
			}
		});
		LoginStatusSender.sendLoginStatus(app, true);
		// Logout is sent only after the login's upload and its reply are both in. An earlier
		// logout would be cancelled by that reply.
		TestSupport.idleUntil(() -> tokenUploads("push-user") == 1 && replies.get() == 1);
		// Snapshots the uploads that carry no user id, so the logout is judged by a rise over this
		// count.
		long anonymous = tokenUploads(null);
		LoginStatusSender.sendLoginStatus(app, false);
		TestSupport.idleUntil(() -> tokenUploads(null) > anonymous);
		// Every upload recorded on this path came with the https scheme.
		assertTrue(TestSupport.analysisUploads("/analysisApi/uploadToken.shtm").stream()
				.allMatch(p -> "https".equals(p.get("scheme"))));
	}

	/** The token uploads that the analysis host's stand-in kept for this user id (null: none). */
	private static long tokenUploads(String userId) {
		// Objects.equals lets a null userId match the uploads that have no "userid" at all.
		return TestSupport.analysisUploads("/analysisApi/uploadToken.shtm").stream()
				.filter(p -> Objects.equals(userId, p.get("userid"))).count();
	}
}
