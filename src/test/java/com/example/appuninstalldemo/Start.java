package com.example.appuninstalldemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app in Robolectric, its host, as a phone would. It starts the
 * backend stand-in, launches the launcher activity that the manifest names, lets each screen route
 * on by itself and prints what each screen reached shows. Run it with
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in: " + server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName() + " ==");
			for (String text : texts(screen.getWindow().getDecorView()))
				System.out.println("  " + text);
			Intent to = null;
			for (long end = System.currentTimeMillis() + 5000; to == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				to = next(screen);
			}
			screen = to == null ? null : Robolectric.buildActivity(Class.forName(to.getComponent().getClassName()).asSubclass(Activity.class), to).setup().get();
		}
		System.out.println("(waiting for the user)");
	}
}
