/*
 * Stand-in for the app maker's sign-in service (frame.app.LoginRequest and RegisterRequest, and the sid
 * login loginDisposApi): registers accounts in memory and logs them in, answering with the codes that
 * LoginHelper, RegisterResponseListener and AccountLoginResponseListener read.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class SignIn {
	static final class Account {
		String uid, password, sid;
	}

	private final Map<String, Account> byName = new HashMap<>(), bySid = new HashMap<>();

	/** code 0 with uid and sid; -100 the username is not a mobile number; -2 the name is taken. */
	JsonObject register(Map<String, String> params) {
		String name = params.getOrDefault("username", "");
		if (!name.matches("1\\d{10}"))
			return code("-100");
		if (byName.containsKey(name))
			return code("-2");
		Account a = new Account();
		a.uid = String.valueOf(10001 + byName.size());
		a.password = params.getOrDefault("password", "");
		a.sid = UUID.randomUUID().toString().replace("-", "");
		byName.put(name, a);
		bySid.put(a.sid, a);
		JsonObject r = code("0");
		r.addProperty("uid", a.uid);
		r.addProperty("sid", a.sid);
		return r;
	}

	/** code 0 with uid; -5 unknown user; -4 wrong password. */
	JsonObject login(Map<String, String> params) {
		Account a = byName.get(params.getOrDefault("username", ""));
		if (a == null)
			return code("-5");
		if (!a.password.equals(params.getOrDefault("password", "")))
			return code("-4");
		JsonObject r = code("0");
		r.addProperty("uid", a.uid);
		return r;
	}

	/** The sid login after register: code 0 with uid for a known sid, else -1. */
	JsonObject sidLogin(Map<String, String> params) {
		Account a = bySid.get(params.getOrDefault("sid", ""));
		JsonObject r = code(a == null ? "-1" : "0");
		if (a != null)
			r.addProperty("uid", a.uid);
		return r;
	}

	static JsonObject code(String code) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		return r;
	}
}
