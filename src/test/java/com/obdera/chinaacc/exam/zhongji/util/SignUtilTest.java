/*
 * Checks that the loaded config holds the local member API address and major id, that the MD5
 * helper yields known hex digests even for non-ASCII text, and how a request signed with the
 * stored user id is formed.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import static org.junit.Assert.assertEquals;

import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

	@Test
	public void settingsAreReadAndRequestsSignedAsTheServerChecks() throws Exception {
		TestSupport.resetSingletons();
		Properties config = ConfigManager.getInstance().getConfig();
		assertEquals("http://localhost:18090", config.getProperty("memberapi"));
		assertEquals("1", config.getProperty("majorid"));
		// lower-case hex of the UTF-8 bytes, as the server recomputes it
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
		assertEquals("99c8f454e1e8d6b93175b83b195df876", Md5Utils.md5("中级"));

		PreferenceStore.getInstance().setUserId("u7");
		String time = SignUtil.currentTimestamp();
		// Reusing one timestamp keeps the check deterministic: the signature must equal the MD5 of
		// user id, then time, then personal key, concatenated.
		assertEquals(Md5Utils.md5("u7" + time + config.getProperty("personalkey")), SignUtil.signWithUserId(time));
	}
}
