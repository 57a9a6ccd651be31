/*
 * Launches the app the way the manifest's launcher entry does, and checks that the splash screen
 * routes a first run to the intro only after its delay.
 */
package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

	/** The launcher that the manifest names: after its 3 s a first-time user goes to the intro. */
	@Test
	public void splashRoutesAFirstRunToTheIntro() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertOpens(launch, MainActivity.class);
		long t0 = System.currentTimeMillis();
		final Activity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final Intent[] to = new Intent[1];
		waitFor(() -> (to[0] = next(splash)) != null);
		assertOpens(to[0], StartActivity.class);
		// 2900 ms rather than 3000 leaves 100 ms of slack for timer rounding, while still catching
		// a splash that forwards early.
		assertEquals(true, System.currentTimeMillis() - t0 >= 2900);
	}
}
