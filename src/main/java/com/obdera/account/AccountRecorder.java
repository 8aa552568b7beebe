/*
 * Writes one info log entry, tagged Account, holding the uid and the username of a login,
 * separated by spaces.
 */
package com.obdera.account;

import com.obdera.frame.log.Logger;

/**
 * 账户记录：记下本机登录过的账户
 */
public class AccountRecorder {

	public static void recordLogin(String uid, String username) {
		Logger.info("Account", "login " + uid + " " + username);
	}
}
