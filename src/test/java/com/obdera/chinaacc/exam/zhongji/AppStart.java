/*
 * Each hop builds the next activity from the Intent it was started with, idles the main looper for
 * five seconds of virtual time and takes the next started Intent. The loop ends when nothing is
 * started or after ten hops. The final activity's decor view is then rendered at the configured
 * 360x640 dp screen size.
 */
package com.obdera.chinaacc.exam.zhongji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as Android does: the launcher activity from the manifest's MAIN/LAUNCHER filter,
 * under the manifest's Application, then follows each activity that it starts and saves the screen
 * it reaches as target/screen.png. The stand-in server (stubs/server) is started first.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		standin.StandInServer.ensureStarted();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		// The first match is taken; with no launcher activity, get(0) throws.
		Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		Activity shown = null;
		// The ten-hop cap ends the loop even if activities keep starting one another.
		for (int hop = 0; next != null && hop < 10; hop++) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs create, start, postCreate and resume and makes the activity visible, so
			// its layout exists before drawing.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
			System.out.println("AppStart: " + type.getName());
			shown = controller.get();
			// Five seconds covers the splash screen's 2000 ms SPLASH_DELAY, so its startNext has
			// run before the check below.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			// Returns null when nothing was started, which ends the loop.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real drawing depends on the NATIVE graphics mode set on the class.
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppStart: screen of " + shown.getClass().getName() + " saved to " + png.getAbsolutePath());
	}
}
