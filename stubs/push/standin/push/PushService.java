/*
 * Stand-in for the push service (JPush, outside code that can't be had here; a plain stand-in, not
 * rebuilt): send() hands one pushed message, the title and address of a page, to the app's own
 * receiver, as the service hands on what reaches the device: a broadcast of ACTION_MESSAGE to the
 * app's package, with the extras Title and Url.
 */
package standin.push;

import android.content.Context;
import android.content.Intent;

public final class PushService {

	/** The action of a pushed message; the app's receiver declares it in the manifest. */
	public static final String ACTION_MESSAGE = "standin.push.MESSAGE";

	private PushService() {
	}

	public static void send(Context context, String title, String url) {
		context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra("Title", title).putExtra("Url", url));
	}
}
