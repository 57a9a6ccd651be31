/*
 * Checks the home tab and the screens it leads to: the baby's name, points, health line, date and
 * task list; the new-user gift; daily sign-in; the birthday or due date; the camera-to-crop avatar
 * flow; and the side drawer. Tests first shape the user on the server, for example activation,
 * last sign-in, streak or birthday, and only then open home. The home() helper caches the main
 * fragment's root view, so text() and the visibility checks read whatever screen home() opened
 * last.
 */
package com.example.appuninstalldemo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.*;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.fragment.SecondFragment;
import com.zenvitor.server.Backend.User;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

	/**
	 * Root view of the home fragment that home() opened most recently; it is null until home()
	 * runs.
	 */
	private View home;

	/**
	 * Reads the fragment's view only after settling, so the view exists and its loaded data is
	 * already bound.
	 */
	private MainActivity_Main home() throws Exception {
		MainActivity_Main a = start(MainActivity_Main.class, null);
		settle();
		home = Public.main_fragment.getView();
		return a;
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private User user(Request_Login login) {
		return server.users.get(login.getData().getUid());
	}

	/** Taps a view of the gift dialog by its text. */
	private void tapInGift(Activity a, String label) {
		// The gift dialog is found as a DialogFragment tagged with the activity's local class
		// name. Every touchable TextView whose text equals the label is clicked, so two matching
		// views would both fire.
		Dialog d = ((DialogFragment) a.getFragmentManager().findFragmentByTag(a.getLocalClassName())).getDialog();
		for (View v : d.getWindow().getDecorView().getTouchables())
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
				v.performClick();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps a view of the popup on the screen; answers it. */
	static View popup(int id) {
		// Takes the popup from the application's latest PopupWindow, so it must be called right
		// after the tap that opens it.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		v.performClick();
		return v;
	}

	/** A picture in the gallery's folder. */
	static String picture(String name) throws Exception {
		// Creates the DCIM folder under the cache directory first, because FileOutputStream fails
		// when the parent directory is missing.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		shoot(f.getPath());
		return f.getPath();
	}

	/** A picture as the camera writes it. */
	public static void shoot(String path) throws Exception {
		FileOutputStream f = new FileOutputStream(path);
		// A 60 by 60 JPEG at quality 90. Its size differs from the 150 by 150 crop, which lets the
		// avatar test tell which picture was uploaded.
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		f.close();
	}

	@Test
	public void homeShowsTheBabyPointsHealthDiaryAndTasks() throws Exception {
		Request_Login login = signedIn("13800000101", true);
		String child = login.getData().getChild_id();
		// The empty date leaves the date to the server. The home line then shows height and weight
		// with one decimal, as sent.
		post("child/sethealth", "child_id", child, "height", "75.0", "weight", "9.5", "health_add_date", "");
		user(login).actived = "1";
		MainActivity_Main a = home();
		assertEquals("豆豆", text(R.id.mian_text_name));
		assertEquals("蜜豆:0", text(R.id.text_midou));
		assertEquals("身高：75.0CM;  体重：9.5KG", text(R.id.text_child_health));
		// Compared with today's yy.MM.dd, so the assertion depends on the day the test runs.
		assertEquals(new SimpleDateFormat("yy.MM.dd").format(new Date()), text(R.id.secend_fragment_showTime));
		ListView tasks = (ListView) home.findViewById(R.id.recyview_main);
		assertEquals(3, tasks.getAdapter().getCount());
		// Position 1 of the three home tasks opens the detail screen for category "2".
		tasks.performItemClick(null, 1, 1);
		Intent to = next(a);
		assertOpens(to, TaskDetailActivity.class);
		assertEquals("2", to.getStringExtra("key"));
	}

	@Test
	public void newUserGiftGivesAHundredPointsOnce() throws Exception {
		Request_Login login = signedIn("13800000103", true);
		MainActivity_Main a = home();
		tapInGift(a, "立即领取");
		// Advances the main looper's clock by 400 ms before settling, so work that the tap posts
		// with a delay up to that long has run before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		settle();
		assertEquals("领取成功", toast());
		assertEquals(100, user(login).points);
		assertEquals("1", user(login).actived);
		assertEquals("蜜豆:100", text(R.id.text_midou));
	}

	@Test
	public void signInAddsPointsAndShowsTheStreakAfterAGiftTakenElsewhere() throws Exception {
		Request_Login login = signedIn("13800000102", true);
		user(login).actived = "1";
		// One day in milliseconds back from now gives yesterday's yyyy-MM-dd. Signing in today
		// therefore continues the streak instead of restarting it.
		user(login).last_sign = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		user(login).streak = 4;
		MainActivity_Main a = home();
		tapInGift(a, "立即领取");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		settle();
		// Activation was set only on the server. The gift tap is refused, yet the app's login
		// still ends with activation "1".
		assertEquals("你已经领取", toast());
		assertEquals("1", Public.login_dto.getData().getActived());
		tap(a, R.id.btn_point);
		settle();
		assertEquals(5, user(login).points);
		assertEquals("蜜豆:5", text(R.id.text_midou));
		ImageView streak = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.second_point_img);
		// A streak of 4 plus today's sign-in makes 5, which the dialog shows with the point_five
		// image; the sign-in itself adds 5 points.
		assertEquals(R.drawable.point_five, shadowOf(streak.getDrawable()).getCreatedFromResId());
		tap(a, R.id.btn_point);
		settle();
		// A second tap on the same day is refused and leaves the balance at 5.
		assertEquals("今天已经签到过了", toast());
		assertEquals(5, user(login).points);
	}

	/** A user whose baby's birthday (or due date) is the given day. */
	private void bornOn(String mobile, long day) throws Exception {
		String uid = signedIn(mobile, false).getData().getUid();
		// child_birthday is sent in seconds, so the millisecond day is divided by 1000. An empty
		// child_id asks for a new child.
		post("child/edit", "child_name", "豆豆", "child_sex", "2", "child_birthday", String.valueOf(day / 1000), "uid", uid, "child_id", "", "relation", "0");
		// Signing in again after the edit makes the login the app holds carry the new birthday.
		signedIn(mobile, false);
	}

	@Test
	public void homeShowsTheBirthdayOrTheDueDate() throws Exception {
		Calendar today = Calendar.getInstance();
		// Hours and minutes are zeroed so the birthday falls on today's date.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		bornOn("13800000108", today.getTimeInMillis());
		MainActivity_Main a = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_two_br).getVisibility());
		assertEquals("今天是宝宝的生日", text(R.id.fragment_two_birthday));
		// Born today reads as 0 years and 1 day, and the birthday banner is shown until its close
		// button hides it.
		assertEquals("0岁1天", text(R.id.time_show_age));
		tap(a, R.id.fragment_two_close);
		assertEquals(View.GONE, home.findViewById(R.id.fragment_two_br).getVisibility());

		// Thirty days ahead is a birthday not yet reached. Home then shows it as a due date in
		// yyyy-MM-dd, with no banner.
		today.add(Calendar.DAY_OF_MONTH, 30);
		bornOn("13800000109", today.getTimeInMillis());
		home();
		assertEquals(View.GONE, home.findViewById(R.id.fragment_two_br).getVisibility());
		assertEquals("预产期:" + new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), text(R.id.time_show_age));
	}

	@Test
	public void babyAvatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		Request_Login login = signedIn("13800000104", true);
		user(login).actived = "1";
		MainActivity_Main a = home();
		Media.install();
		tap(a, R.id.round_image_icon);
		popup(R.id.pop_one);
		Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Writes the photo to the path named in EXTRA_OUTPUT, as the camera would, before handing
		// back RESULT_OK.
		shoot(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// 150 by 150 differs from the 60 by 60 camera shot, so the width read back from the server
		// proves the crop was uploaded.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		settle();
		assertEquals("保存成功", toast());
		String image = server.children.get(login.getData().getChild_id()).child_image;
		// the cropped picture is the one uploaded
		assertEquals(150, BitmapFactory.decodeStream(new URL(server.baseUrl() + image).openStream()).getWidth());
		assertEquals(cropped, ((BitmapDrawable) SecondFragment.round_image_icon.getDrawable()).getBitmap());
		// the login keeps the cropped picture as the baby's image
		assertTrue(new File(Public.login_dto.getData().getChild().getChild_image()).isFile());
	}

	@Test
	public void drawerOpensAndItsItemsWork() throws Exception {
		Request_Login login = signedIn("13800000105", true);
		user(login).actived = "1";
		MainActivity_Main a = home();
		a.menu_Lbtn.performClick();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// frames of the slide
		for (int i = 0; i < 20; i++) {
			// Each of the 20 steps moves the clock 20 ms and then calls computeScroll, so the
			// drawer animation advances about 400 ms in total and ends open.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		int[] ids = { R.id.btn_about_us, R.id.btn_help, R.id.bnt_takeback, R.id.text_midou };
		Class<?>[] screens = { AboutUsActivity.class, HelpActivity.class, TakeBackActivity.class, MidouSystem_midouActivity.class };
		// ids and screens are parallel arrays: each tapped item must open the screen at the same
		// index.
		for (int i = 0; i < ids.length; i++) {
			tap(a, ids[i]);
			assertOpens(next(a), screens[i]);
		}
		tap(a, R.id.btn_checkDown);
		// The update check can finish off the main thread, so the toast is polled for instead of
		// read once.
		waitFor(() -> "当前为最新版本!".equals(toast()));
	}
}
