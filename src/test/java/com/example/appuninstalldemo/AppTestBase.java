package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.utils.BaseUrl;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.google.gson.Gson;
import com.zenvitor.server.Backend;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Scanner;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens in Robolectric against a fresh backend stand-in on 127.0.0.1 per test.
 * Every test class shares this one configuration (one sandbox, so libuninstall loads once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend server;
	private final AtomicInteger tasks = new AtomicInteger();
	private final ExecutorService pool = Executors.newSingleThreadExecutor();

	@Before
	public void startServer() throws Exception {
		server = Backend.start(0);
		// AsyncTasks run one at a time on a real thread, as execute() runs them on Android, counted so that settle() knows when they are done
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			tasks.incrementAndGet();
			pool.execute(() -> {
				try {
					command.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
		BaseUrl.BaseUrl = server.baseUrl();
		// app statics live on across tests in the shared sandbox
		Public.IsLogin = false;
		Public.login_dto = null;
		Public.data_child = null;
		Public.main_fragment = null;
		Public.category = null;
		Public.isRefresh = false;
	}

	@After
	public void stopServer() {
		server.stop();
		pool.shutdownNow();
	}

	/** Posts a form to the backend stand-in as the app does and answers its JSON. */
	protected String post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder("from=android");
		for (int i = 0; i < fields.length; i += 2)
			body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/**
	 * A user registered on the backend (with a baby born on 2024-01-01 when baby is true), logged in
	 * and stored as the app stores a login (LoginActivity, BaseToll.SaveAccount/SaveMine), past the
	 * first-run intro.
	 */
	protected Request_Login signedIn(String mobile, boolean baby) throws Exception {
		post("service/sendsms", "mobile", mobile);
		post("user/register", "username", mobile, "pass", "123456", "code", server.smsCodes.get(mobile));
		String uid = new Gson().fromJson(post("user/login", "username", mobile, "pass", "123456"), Request_Login.class).getData().getUid();
		if (baby)
			post("child/edit", "child_name", "豆豆", "child_sex", "1", "child_birthday", "1704067200", "uid", uid, "child_id", "", "relation", "0");
		String json = post("user/login", "username", mobile, "pass", "123456");
		Request_Login login = new Gson().fromJson(json, Request_Login.class);
		Public.login_dto = login;
		Public.IsLogin = true;
		Public.data_child = baby ? login.getData().getChild() : null;
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(Public.shareIsFisrtLogin, Context.MODE_PRIVATE).edit().putString(Public.Save_num, "1").commit();
		app.getSharedPreferences(Public.shareUrlname, Context.MODE_PRIVATE).edit().putString(Public.Save_name, mobile)
				.putString(Public.Save_password, "123456").putString("login_dto", json).commit();
		return login;
	}

	/** Starts a screen as the app does, with optional extras. */
	protected <T extends Activity> T start(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null)
			intent.putExtras(extras);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** String extras from key, value pairs. */
	protected static Bundle extras(String... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			b.putString(kv[i], kv[i + 1]);
		return b;
	}

	/** Checks that the intent starts the screen cls, with the given key, value string extras. */
	protected static void assertOpens(Intent to, Class<?> cls, String... kv) {
		assertEquals(cls.getName(), to.getComponent().getClassName());
		for (int i = 0; i < kv.length; i += 2)
			assertEquals(kv[i + 1], to.getStringExtra(kv[i]));
	}

	/** Builds the screen an intent starts, checking it is the one expected. */
	protected <T extends Activity> T open(Intent to, Class<T> cls) {
		assertOpens(to, cls);
		return Robolectric.buildActivity(cls, to).setup().get();
	}

	/**
	 * The device's media store: lists the gallery's pictures and, as its scanner does for a camera
	 * intent's file, answers the file's own uri.
	 */
	public static class Media extends ContentProvider {
		final String[] paths;

		Media(String... paths) {
			this.paths = paths;
		}

		public static void install(String... paths) {
			Media m = new Media(paths);
			ProviderInfo info = new ProviderInfo();
			info.authority = "media";
			m.attachInfo(RuntimeEnvironment.getApplication(), info);
			ShadowContentResolver.registerProviderInternal("media", m);
		}

		@Override
		public Bundle call(String authority, String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String p : paths)
				c.addRow(new Object[] { p });
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Idles the main looper until cond holds (background work such as LoadDialog's AsyncTask runs on real threads). */
	protected void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Waits until the app's background tasks (LoadDialog's AsyncTask) are done and the main looper has run their callbacks. */
	protected void settle() throws Exception {
		for (int quiet = 0; quiet < 3; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = tasks.get() == 0 && server.busy() == 0 ? quiet + 1 : 0;
		}
	}

	/** The next screen the activity started, as an intent. */
	protected Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a user sees on a screen, in view order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0)
				out.add(t.toString().trim());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The threads of cls's anonymous Thread classes (its autoplay loops) running now, less those given. */
	protected static Set<Thread> loops(Class<?> cls, Set<Thread> less) {
		Set<Thread> out = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(cls.getName() + "$") && !less.contains(t))
				out.add(t);
		return out;
	}

	/** Waits up to millis (past the loops' sleep) for each thread to end. */
	protected static void ended(Set<Thread> loops, long millis) throws Exception {
		for (Thread t : loops) {
			t.join(millis);
			assertFalse(t.isAlive());
		}
	}
}
