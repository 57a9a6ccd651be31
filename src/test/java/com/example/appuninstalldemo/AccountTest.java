/*
 * Drives the account screens end to end under Robolectric: each test starts an activity, fills
 * fields with type, presses buttons with click, then checks the toast, the next intent fired and
 * the records kept by server (users, children, sms codes, feedback). Accounts come from signedIn
 * or from raw posts to service/sendsms then user/register with the code the server recorded.
 * Screens read the static fields Public.IsLogin, Public.data_child and Public.login_dto, so tests
 * set or clear them before starting a screen. Work that finishes later is awaited with waitFor or
 * settle before asserting.
 */
package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.Dto_data.Data_Login_Child;
import com.zenvitor.fragment.FiveFrament;
import com.zenvitor.fragment.FourFragment;
import com.zenvitor.fragment.SecondFragment;
import com.zenvitor.fragment.ThirdFragment;
import com.zenvitor.server.Backend;
import com.zenvitor.utils.BaseToll;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account: login, registration, the baby and the personal centre, each run through the app's own screens against the backend stand-in. */
public class AccountTest extends AppTestBase {

	/**
	 * Casts to TextView, so it fills EditText and UIEditText fields alike, since both extend it.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * settle follows every click, so callers can assert on the state the click's handlers leave
	 * without settling again.
	 */
	private void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		settle();
	}

	/**
	 * Linear search by phone, null when no account has it; every test uses its own number, so the
	 * first match is that test's account.
	 */
	private Backend.User user(String mobile) {
		for (Backend.User u : server.users.values())
			if (u.mobile.equals(mobile))
				return u;
		return null;
	}

	@Test
	public void loginChecksThePhoneAndPasswordThenOpensTheMainScreen() throws Exception {
		// The account exists, but IsLogin is cleared so the login screen's own path runs; its baby
		// is the one checked after login.
		signedIn("13800001001", true);
		Public.IsLogin = false;
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.name, "");
		click(login, R.id.btn_login);
		assertEquals("请输入用户名及密码", toast());
		// Eleven digits yet refused locally as a bad format, so the phone check is more than a
		// length test and runs before any password check.
		type(login, R.id.name, "12800001001");
		type(login, R.id.pass, "123456");
		click(login, R.id.btn_login);
		assertEquals("手机号码格式不正确!", toast());
		type(login, R.id.name, "13800001001");
		type(login, R.id.pass, "654321");
		click(login, R.id.btn_login);
		// A well-formed phone with the wrong password reaches the server, whose error is shown.
		assertEquals("密码错误", toast());
		type(login, R.id.pass, "123456");
		click(login, R.id.btn_login);
		assertOpens(next(login), MainActivity_Main.class);
		// A successful login both finishes the login screen and sets the shared flag.
		assertTrue(login.isFinishing() && Public.IsLogin);
		assertEquals("豆豆", Public.data_child.getChild_name());
	}

	/** An account without a baby: to AddBaby, or the baby kept on the phone is uploaded and stored with its new id. */
	@Test
	public void loginWithoutABabyAddsOneOrUploadsTheLocalOne() throws Exception {
		// sendsms must come first: register takes the code the server stored for that phone.
		post("service/sendsms", "mobile", "13800001002");
		post("user/register", "username", "13800001002", "pass", "123456", "code", server.smsCodes.get("13800001002"));
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.name, "13800001002");
		type(login, R.id.pass, "123456");
		click(login, R.id.btn_login);
		// A fresh account has no baby, so login routes to AddBaby instead of the main screen.
		assertOpens(next(login), AddBabyActivity.class);

		Public.IsLogin = false;
		// A baby kept only on the phone: no child id, birthday as a seconds string, sex and role
		// as "1".
		Data_Login_Child local = new Data_Login_Child();
		local.setChild_name("米米");
		local.setChild_sex("1");
		local.setChild_birthday("1704067200");
		local.setRole("1");
		Public.data_child = local;
		login = start(LoginActivity.class, null);
		// Nothing is typed: the new screen must already hold the phone and password from the
		// earlier login, or the empty-field toast would show.
		click(login, R.id.btn_login);
		// The upload answers later, so the test polls for the bind toast.
		waitFor(() -> "绑定完成!".equals(toast()));
		// The uploaded baby is the only child created in this test, so the first value is it.
		Backend.Child c = server.children.values().iterator().next();
		assertEquals("米米", c.child_name);
		assertEquals(c.child_id, user("13800001002").child_id);
		// stored after the answer is applied: the next start finds the baby's id and does not upload it again
		assertEquals(c.child_id, BaseToll.GetPreCount(login, "child_id"));
		assertTrue(BaseToll.GetPreCount(login, "login_dto").contains("\"child_name\":\"米米\""));
	}

	@Test
	public void registerNeedsANewPhoneAndTheTextedCode() throws Exception {
		// Pre-registers this phone so asking a code for it is refused.
		post("service/sendsms", "mobile", "13800001003");
		post("user/register", "username", "13800001003", "pass", "123456", "code", server.smsCodes.get("13800001003"));
		Bundle from = new Bundle();
		from.putBoolean("from", false);
		RegisterActivity reg = start(RegisterActivity.class, from);
		type(reg, R.id.Regist_Tel, "13800001003");
		click(reg, R.id.regist_getcode);
		assertEquals("该手机号已注册", toast());
		type(reg, R.id.Regist_Tel, "13800001004");
		click(reg, R.id.regist_getcode);
		// The code request is sent later; once the server holds it, settle lets the button start
		// its countdown label.
		waitFor(() -> server.smsCodes.containsKey("13800001004"));
		settle();
		String code = server.smsCodes.get("13800001004");
		assertTrue(((TextView) reg.findViewById(R.id.regist_getcode)).getText().toString().startsWith("倒计时:"));
		// A wrong code with a valid password isolates the code check.
		type(reg, R.id.Regist_scode, code + "1");
		type(reg, R.id.Regist_pass, "abc123");
		click(reg, R.id.Register_submit);
		assertEquals("验证码错误", toast());
		type(reg, R.id.Regist_scode, code);
		// With the right code an empty password is still refused, so both checks run on submit.
		type(reg, R.id.Regist_pass, "");
		click(reg, R.id.Register_submit);
		assertEquals("请填写完成！", toast());
		type(reg, R.id.Regist_pass, "abc123");
		click(reg, R.id.Register_submit);
		assertEquals("注册成功", toast());
		assertOpens(next(reg), AddBabyActivity.class);
		assertEquals("abc123", user("13800001004").password);
		// Registration also leaves the app logged in.
		assertTrue(Public.IsLogin);
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeAndThenLogsIn() throws Exception {
		post("service/sendsms", "mobile", "13800001005");
		post("user/register", "username", "13800001005", "pass", "123456", "code", server.smsCodes.get("13800001005"));
		Forget_FirstActivity first = start(Forget_FirstActivity.class, null);
		// An empty phone fails the format check before the registered-phone check.
		click(first, R.id.btn_submit);
		assertEquals("手机号码格式不正确!", toast());
		type(first, R.id.edit_phone, "13800001099");
		click(first, R.id.btn_submit);
		assertEquals("该手机号未注册", toast());
		type(first, R.id.edit_phone, "13800001005");
		click(first, R.id.btn_submit);
		// A one-slot array lets the lambda store the intent; waitFor repeats until next returns
		// one.
		final Intent[] to = new Intent[1];
		waitFor(() -> (to[0] = next(first)) != null);
		Activity second = open(to[0], Forget_SecondActivity.class);
		type(second, R.id.Regist_scode, server.smsCodes.get("13800001005"));
		type(second, R.id.Regist_pass, "abc123");
		// Confirmation differs by one character, so the mismatch check runs even with a valid
		// code.
		type(second, R.id.Regist_second, "abc124");
		click(second, R.id.Register_submit);
		assertEquals("输入的密码不一致", toast());
		type(second, R.id.Regist_second, "abc123");
		click(second, R.id.Register_submit);
		assertEquals("密码重置成功", toast());
		assertEquals("abc123", user("13800001005").password);
		Activity login = open(next(second), LoginActivity.class);
		type(login, R.id.name, "13800001005");
		type(login, R.id.pass, "abc123");
		click(login, R.id.btn_login);
		assertTrue(Public.IsLogin);
		assertOpens(next(login), AddBabyActivity.class);
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		signedIn("13800001006", true);
		FixPasswordActivity fix = start(FixPasswordActivity.class, null);
		// All three fields empty gives the fill-in prompt before any server call.
		click(fix, R.id.btn_submit);
		assertEquals("请填写完整！", toast());
		type(fix, R.id.old_pass, "000000");
		type(fix, R.id.new_pass, "abcdef");
		type(fix, R.id.new_pass_two, "abcdef");
		click(fix, R.id.btn_submit);
		// The old password is checked against the account; on success the screen finishes and the
		// server keeps the new one.
		assertEquals("原密码错误", toast());
		type(fix, R.id.old_pass, "123456");
		click(fix, R.id.btn_submit);
		assertEquals("密码修改成功", toast());
		assertTrue(fix.isFinishing());
		assertEquals("abcdef", user("13800001006").password);
	}

	/**
	 * Opens the date dialog from text_time, sets the date and presses OK. The month is zero-based
	 * as in DatePickerDialog: (2024, 0, 15) shows as "2024-01-15".
	 */
	private void pickDate(Activity a, int year, int month, int day) throws Exception {
		click(a, R.id.text_time);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Logged out the baby is kept on the phone and the gift teaser follows; logged in it goes to the server. */
	@Test
	public void addBabyKeepsItLocallyOrSavesItOnTheServer() throws Exception {
		AddBabyActivity add = start(AddBabyActivity.class, null);
		click(add, R.id.btn_submit);
		// An empty form is refused before anything is stored.
		assertEquals("请填写完整信息!", toast());
		type(add, R.id.name, "小米");
		click(add, R.id.sex_boy);
		click(add, R.id.relation_dad);
		pickDate(add, 2024, 0, 15);
		assertEquals("2024-01-15", ((TextView) add.findViewById(R.id.text_time)).getText().toString());
		click(add, R.id.btn_submit);
		assertEquals("本地宝宝添加完成!", toast());
		Intent gift = next(add);
		assertOpens(gift, ShowGiftActivity.class);
		assertEquals("小米", gift.getStringExtra("name"));
		// The gift screen gets the birthday already converted by getTimetwo, not the displayed
		// text.
		assertEquals(AddBabyActivity.getTimetwo("2024-01-15"), gift.getStringExtra("date"));
		// Boy and dad are both stored as "1" in preferences.
		assertEquals("小米", BaseToll.GetPreCount(add, "child_name"));
		assertEquals("1", BaseToll.GetPreCount(add, "child_sex"));
		assertEquals("1", BaseToll.GetPreCount(add, "child_role"));
		// Logged out, nothing reaches the server.
		assertEquals(0, server.children.size());

		signedIn("13800001007", false);
		// Cleared so the second screen starts without the first half's local baby.
		Public.data_child = null;
		add = start(AddBabyActivity.class, null);
		type(add, R.id.name, "大米");
		// Month 5 becomes "06" in the string passed to getTimetwo below.
		pickDate(add, 2023, 5, 1);
		click(add, R.id.btn_submit);
		assertEquals("添加完成!", toast());
		assertOpens(next(add), MainActivity_Main.class);
		Backend.Child c = server.children.get(user("13800001007").child_id);
		assertEquals("大米", c.child_name);
		assertEquals(AddBabyActivity.getTimetwo("2023-06-01"), c.child_birthday);
	}

	/**
	 * Scans only the fragment root's direct children and casts each to TextView, so every child
	 * must be one; returns null when no text matches.
	 */
	private static View dialogText(android.app.Fragment f, String text) {
		ViewGroup root = (ViewGroup) f.getView();
		for (int i = 0; i < root.getChildCount(); i++)
			if (text.equals(((TextView) root.getChildAt(i)).getText().toString()))
				return root.getChildAt(i);
		return null;
	}

	/** The baby card with the gift dialog: its button leads to register, its close mark to the main screen. */
	@Test
	public void giftTeaserLeadsToRegisterOrTheMainScreen() throws Exception {
		ShowGiftActivity gift = start(ShowGiftActivity.class, extras("name", "小米", "date", "1704067200"));
		settle();
		assertEquals("小米", ((TextView) gift.findViewById(R.id.mian_text_name)).getText().toString());
		assertTrue(((TextView) gift.findViewById(R.id.time_show_age)).getText().toString().matches("\\d+岁\\d+天"));
		// The dialog fragment is tagged with the activity's local class name.
		android.app.Fragment dialog = gift.getFragmentManager().findFragmentByTag(gift.getLocalClassName());
		assertTrue(texts(dialog.getView()).contains("恭喜，您已获得一份神秘礼物，注册领取。"));
		// white text on opaque title and button
		for (String t : new String[] { "神秘礼物", "立即注册" })
			assertEquals(0xFF, ((GradientDrawable) dialogText(dialog, t).getBackground()).getColor().getDefaultColor() >>> 24);
		dialogText(dialog, "立即注册").performClick();
		// Advances the main looper 400 ms so work the button posts with a delay runs before next
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent reg = next(gift);
		assertOpens(reg, RegisterActivity.class);
		assertTrue(gift.isFinishing());
		Activity register = open(reg, RegisterActivity.class);
		// Leaving the register screen opened from the gift goes to the main screen.
		click(register, R.id.menu_Lbtn);
		assertOpens(next(register), MainActivity_Main.class);

		// turned with the dialog up, the screen comes back with its dialog
		gift = Robolectric.buildActivity(ShowGiftActivity.class, gift.getIntent()).setup().recreate().get();
		settle();
		dialog = gift.getFragmentManager().findFragmentByTag(gift.getLocalClassName());
		((ViewGroup) dialog.getView()).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertOpens(next(gift), MainActivity_Main.class);
	}

	@Test
	public void feedbackIsSentWithAnEmail() throws Exception {
		TakeBackActivity back = start(TakeBackActivity.class, null);
		click(back, R.id.btn_submit);
		assertEquals("请输入内容", toast());
		type(back, R.id.edit_text, "很好用");
		type(back, R.id.edit_email, "abc");
		click(back, R.id.btn_submit);
		// With content present, a malformed email is the next refusal.
		assertEquals("请填写正确的邮箱地址", toast());
		type(back, R.id.edit_email, "abc@example.com");
		click(back, R.id.btn_submit);
		assertEquals("感谢您的反馈", toast());
		assertTrue(back.isFinishing());
		assertEquals("很好用", server.feedback.get(0).content);
	}

	@Test
	public void pointsHistoryListsThePointList() throws Exception {
		Request_Login login = signedIn("13800001008", true);
		// Signing in once earns points on the server.
		post("point/sign", "uid", login.getData().getUid());
		// Logs in again by raw post so Public.login_dto carries the points after the sign.
		Public.login_dto = new Gson().fromJson(post("user/login", "username", "13800001008", "pass", "123456"), Request_Login.class);
		MidouSystem_midouActivity midou = start(MidouSystem_midouActivity.class, null);
		ListView list = (ListView) midou.findViewById(R.id.midou_list);
		// The list is filled by a later load, so the test waits for its adapter.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("5个", ((TextView) midou.findViewById(R.id.midou_point_day)).getText().toString());
		// One sign gives one row worth five points.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("连续签到1天", ((TextView) row.findViewById(R.id.text_midou_text)).getText().toString());
		assertEquals("+5", ((TextView) row.findViewById(R.id.text_midou_num)).getText().toString());
	}

	@Test
	public void helpAndAboutShowTheirPages() throws Exception {
		// texts returns the view tree's strings in order, so the title comes first.
		List<String> help = texts(start(HelpActivity.class, null).getWindow().getDecorView());
		assertEquals("帮助", help.get(0));
		assertTrue(help.get(1).startsWith("1. 添加宝宝"));
		List<String> about = texts(start(AboutUsActivity.class, null).getWindow().getDecorView());
		assertEquals("关于我们", about.get(0));
		assertTrue(about.contains("宝宝成长"));
	}

	@Test
	public void introPagesEndInTheWayOn() throws Exception {
		StartActivity intro = start(StartActivity.class, null);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewPager_lib);
		ViewGroup dots = (ViewGroup) intro.findViewById(R.id.indicatorGroup_lib);
		// Pages and indicator dots match one to one.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		pager.setCurrentItem(3);
		settle();
		// The selected dot follows the page: only the current index gets the selected drawable.
		assertEquals(R.drawable.shape_indicator_selected_oval, shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.shape_indicator_unselected_oval, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The button on the last page goes to AddBaby and closes the intro.
		click(intro, R.id.bt_login);
		assertOpens(next(intro), AddBabyActivity.class);
		assertTrue(intro.isFinishing());
	}

	private Intent splashTo() throws Exception {
		// MainActivity is the splash; it routes later, so the test polls for its intent.
		final Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Intent[] to = new Intent[1];
		waitFor(() -> (to[0] = next(splash)) != null);
		return to[0];
	}

	/** Past the first run the splash sends a phone without a baby to AddBaby, and a logged-in user with one to the main screen. */
	@Test
	public void splashRoutesByBabyAndLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Saving Save_num in the first-login preferences makes the splash skip the intro.
		app.getSharedPreferences(Public.shareIsFisrtLogin, Context.MODE_PRIVATE).edit().putString(Public.Save_num, "1").commit();
		// No baby and no login: AddBaby.
		assertOpens(splashTo(), AddBabyActivity.class);
		signedIn("13800001009", true);
		// IsLogin is reset, so routing to the main screen rests on what signedIn saved, not the
		// flag.
		Public.IsLogin = false;
		assertOpens(splashTo(), MainActivity_Main.class);
	}

	@Test
	public void mainScreenTabsSwitchAndThePersonalCentreNeedsLogin() throws Exception {
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		assertEquals("贝梦宝", main.menu_title.getText().toString());
		click(main, R.id.my_rb);
		// Without login the personal-centre tab refuses and opens the login screen.
		assertEquals("请登录!", toast());
		assertOpens(next(main), LoginActivity.class);

		signedIn("13800001010", true);
		// Changed on the server after signing in, so the main screen's value can only come from a
		// fresh login.
		user("13800001010").points = 42;
		main = start(MainActivity_Main.class, null);
		settle();
		// the quiet re-login with the saved phone and password
		assertEquals("42", Public.login_dto.getData().getPoints());
		// The first tab's fragment shows by default.
		assertTrue(shown(main, SecondFragment.class));
		click(main, R.id.tool_rb);
		assertEquals("育儿知识", main.menu_title.getText().toString());
		// Switching tabs hides the previous tab's fragment rather than leaving both visible.
		assertTrue(shown(main, ThirdFragment.class) && !shown(main, SecondFragment.class));
		click(main, R.id.my_gift);
		assertEquals("礼品屋", main.menu_title.getText().toString());
		assertTrue(shown(main, FiveFrament.class));
		click(main, R.id.my_rb);
		assertEquals("个人中心", main.menu_title.getText().toString());
		assertTrue(shown(main, FourFragment.class) && !shown(main, FiveFrament.class));
		click(main, R.id.sell_rb);
		assertTrue(shown(main, SecondFragment.class) && !shown(main, FourFragment.class));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press only warns and keeps the screen.
		assertEquals("再按一次退出程序", toast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The second press finishes the main screen.
		assertTrue(main.isFinishing());
	}

	/**
	 * Reports the visibility of the first fragment of that class; false when none exists.
	 */
	private static boolean shown(FragmentActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f))
				return f.isVisible();
		return false;
	}

	/** The personal centre shows the user, each row opens its screen, and logging out returns to login. */
	@Test
	public void personalCentreOpensItsScreensAndLogsOut() throws Exception {
		signedIn("13800001011", true);
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		click(main, R.id.my_rb);
		settle();
		assertEquals("13800001011", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		assertEquals(R.drawable.icon_user, shadowOf(((ImageView) main.findViewById(R.id.user_image_icon)).getDrawable()).getCreatedFromResId());
		// rows and screens pair by index, seven each: every row must open its screen.
		int[] rows = { R.id.center_iv_head, R.id.center_llt_mycollect, R.id.center_llt_sys, R.id.center_llt_myorder,
				R.id.center_llt_mybox, R.id.center_llt_mytask, R.id.center_llt_updatepwd };
		Class<?>[] screens = { EditorActivity.class, MyCollectionActivity.class, MidouSystem_midouActivity.class,
				MyOrderActivity.class, StorageBoxActivity.class, MyTaskActivity.class, FixPasswordActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			assertOpens(next(main), screens[i]);
		}
		click(main, R.id.center_llt_exit);
		// Logout asks first; the dialog's submit button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.basetoll_submit).performClick();
		assertOpens(next(main), LoginActivity.class);
		// Logout clears the flag, the cached login and the saved preferences.
		assertTrue(main.isFinishing() && !Public.IsLogin && Public.login_dto == null);
		assertEquals(null, BaseToll.GetPreCount(main, "login_dto"));
		assertEquals(null, BaseToll.GetPreCount(main, Public.Save_name));
	}

	/** From the personal centre: the profile edited and saved with user/edit, the centre refreshed; then a new avatar from the gallery, cropped. */
	@Test
	public void editProfileSavesItAndAnAvatarFromTheGallery() throws Exception {
		signedIn("13800001012", true);
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		click(main, R.id.my_rb);
		click(main, R.id.center_iv_head);
		Activity edit = open(next(main), EditorActivity.class);
		settle();
		assertEquals("13800001012", ((TextView) edit.findViewById(R.id.user_name)).getText().toString());
		assertEquals("豆豆", ((TextView) edit.findViewById(R.id.child_name)).getText().toString());
		assertEquals("宝宝生日", ((TextView) edit.findViewById(R.id.editor_birthday)).getText().toString());
		// A GPS fix set as last known location, so tv_location reads it without waiting.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadowOf((LocationManager) edit.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		click(edit, R.id.tv_location);
		// The location shows as latitude, comma, longitude.
		assertEquals("31.2,121.5", ((TextView) edit.findViewById(R.id.tv_location)).getText().toString());
		type(edit, R.id.user_name, "豆豆妈");
		type(edit, R.id.child_name, "豆豆豆");
		click(edit, R.id.btn_ok);
		assertEquals("修改成功", toast());
		assertTrue(edit.isFinishing());
		Backend.User u = user("13800001012");
		assertEquals("豆豆妈", u.username);
		assertEquals("31.2,121.5", u.location);
		assertEquals("豆豆豆", server.children.get(u.child_id).child_name);
		// The centre shows the new name once the editor finishes.
		assertEquals("豆豆妈", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());

		edit = start(EditorActivity.class, null);
		settle();
		// the camera closed without a shot: nothing is kept or cropped
		Media.install();
		edit.findViewById(R.id.user_iv_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_one).performClick();
		// Cancelled with no data: no crop intent follows and the image stays empty.
		shadowOf(edit).receiveResult(next(edit), Activity.RESULT_CANCELED, null);
		assertEquals(null, next(edit));
		assertEquals("", Public.login_dto.getData().getImage());
		edit.findViewById(R.id.user_iv_icon).performClick();
		// The second popup entry asks the gallery through ACTION_GET_CONTENT.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_two).performClick();
		Intent gallery = next(edit);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// the gallery hands back a picture on the phone
		Bitmap shot = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// A 120x120 red JPEG in the cache directory stands for the gallery's pick.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The file Uri returned by the gallery starts the crop.
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = next(edit);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop hands back a 60x60 bitmap in the "data" extra.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(shot, 60, 60, false)));
		settle();
		assertEquals("修改成功", toast());
		// The upload is stored under upload/ as a .jpg, and the cached login gets the same path.
		assertTrue(u.image.startsWith("upload/") && u.image.endsWith(".jpg"));
		assertEquals(u.image, Public.login_dto.getData().getImage());
		// the cropped picture is the one the server keeps
		Bitmap kept = BitmapFactory.decodeStream(new URL(server.baseUrl() + u.image).openStream());
		// Width 60, not 120, proves the cropped bitmap is the one uploaded.
		assertEquals(60, kept.getWidth());
	}
}
