package com.obdera.analysis;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Android's own DefaultHttpClient routes through the system proxy (http.proxyHost); the served
 * httpclient 4.5 doesn't. This gives it the platform's route planner (robolectric.properties), so
 * HttpSender's posts to the analysis host reach the stand-in server as proxy requests.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowAbstractHttpClient {

	@RealObject
	private AbstractHttpClient client;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), null);
	}
}
