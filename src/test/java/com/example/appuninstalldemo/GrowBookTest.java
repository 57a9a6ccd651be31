/*
 * Tests the grow book, desk calendar, picture viewer, storage box, birthday souvenir and box
 * detail screens in Robolectric against the per-test backend of the base class. Helpers seed diary
 * posts straight into the server's map, open the grow book and pick a category from its dialog,
 * swipe pagers and read the visible texts of one page, and poll the main looper for intents or
 * adapters that appear once background requests answer. Where a screen runs an autoplay thread,
 * the test records matching threads already alive before building it, so only the new loop is
 * checked to end after destroy. Most tests sign in with a baby first so Public holds a child
 * before any screen starts.
 */
package com.example.appuninstalldemo;

import static com.example.appuninstalldemo.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.server.Backend;
import com.zenvitor.weight.AdBannerView_birth;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Grow book, desk calendar, picture viewer, birthday souvenir and storage box. */
public class GrowBookTest extends AppTestBase {
	/**
	 * Used both as a picture path the server answers for diary entries and, in photo(), as a
	 * classpath resource copied onto the device.
	 */
	static final String PIC = "files/birthday/1.png";

	/** A diary entry of the baby with its pictures ("|||"-joined) in a category. */
	private void diary(Request_Login login, String id, String cat, String images, String text) {
		// The post goes into server.posts directly, without HTTP, so it needs a login from
		// signedIn with a child: its uid and child id tie the entry to that baby.
		Backend.Post p = new Backend.Post();
		p.post_id = id;
		p.post_uid = login.getData().getUid();
		p.post_child_id = login.getData().getChild_id();
		p.post_category_id = cat;
		p.post_created = "1700000000";
		p.type = "image";
		// content and thumb share the "|||"-joined list, so PIC + "|||" + PIC gives an entry with
		// two pictures.
		p.content = p.thumb = images;
		p.text = text;
		// Keyed by id, so calling again with the same id replaces the earlier entry.
		server.posts.put(id, p);
	}

	/** Opens the grow book and picks the category at the given row of its dialog (each in its colour). */
	private GrowBookAty book(int row) throws Exception {
		GrowBookAty book = start(GrowBookAty.class, null);
		// The dialog shows only after post/category answers, hence the wait inside categories().
		AlertDialog dlg = categories();
		// The expected texts are the dialog title, the four seeded categories in seed order, then
		// cancel, read in view order.
		assertEquals("[选择成长书目录, 日常, 成长, 旅行, 节日, 取消]", texts(dlg.getWindow().getDecorView()).toString());
		int[] ids = { R.id.grow_show_tv_one, R.id.grow_show_tv_two, R.id.grow_show_tv_three, R.id.grow_show_tv_four };
		// Row i must carry the colour of seed category i, which ties the row passed to book() to
		// the seed's category order.
		for (int i = 0; i < 4; i++)
			assertEquals(Color.parseColor(server.seed.post_categories.get(i).color),
					((ColorDrawable) dlg.getWindow().findViewById(ids[i]).getBackground()).getColor());
		dlg.getWindow().findViewById(ids[row]).performClick();
		// The click starts a request and the pager's adapter is set only when it answers, so
		// waiting on it keeps callers from reading an empty pager.
		waitFor(() -> ((ViewPager) book.findViewById(R.id.growbook_vp)).getAdapter() != null);
		return book;
	}

	/** The grow book's category dialog, once post/category has answered (not the loading one). */
	private AlertDialog categories() throws Exception {
		// A one-element array lets the lambda hand back the dialog it found, since a lambda cannot
		// assign a local.
		AlertDialog[] shown = new AlertDialog[1];
		// The latest dialog may be the loading one; requiring it to be showing and to hold
		// grow_show_tv_canel picks the category dialog.
		waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
				&& shown[0].findViewById(R.id.grow_show_tv_canel) != null);
		return shown[0];
	}

	/** A pager's page, after swiping to it. */
	private static View page(Activity a, int vpId, int n) {
		ViewPager vp = (ViewPager) a.findViewById(vpId);
		// Swiping without animation and then idling the looper lets the pager lay out the new page
		// before it is searched.
		vp.setCurrentItem(n, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Pager children are not kept in page order, so the page is the child whose left edge
		// equals the current scroll; null comes back if none lines up.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getLeft() == vp.getScrollX())
				return vp.getChildAt(i);
		return null;
	}

	private static String pageTexts(Activity a, int vpId, int n) {
		return texts(page(a, vpId, n)).toString();
	}

	/** The screen the activity opens once the server has answered. */
	private Intent opened(Activity a) throws Exception {
		Intent[] to = new Intent[1];
		// next() takes the intent off the shadow's queue, so the one returned here is the only
		// record of it.
		waitFor(() -> (to[0] = next(a)) != null);
		return to[0];
	}

	/** Waits for a view's adapter, set when the server's answer arrives. */
	private void loaded(Activity a, int id) throws Exception {
		// Only ViewPager and AdapterView ids work here; any other view fails the cast.
		waitFor(() -> a.findViewById(id) instanceof ViewPager ? ((ViewPager) a.findViewById(id)).getAdapter() != null
				: ((android.widget.AdapterView<?>) a.findViewById(id)).getAdapter() != null);
	}

	@Test
	public void chooserOpensTheCalendarOrTheGrowBook() throws Exception {
		signedIn("13800009001", true);
		Public.isRefresh = true; // as the home screen's diary entry sets it
		TaskActivity diary = start(TaskActivity.class, null);
		settle();
		diary.menu_Rbtn.performClick();
		Intent to = next(diary);
		assertOpens(to, ToCanlendarOrGrowBook.class);
		// The chooser is started on its own, and each tap is followed by next(), which takes the
		// intent that tap started.
		ToCanlendarOrGrowBook chooser = start(ToCanlendarOrGrowBook.class, null);
		tap(chooser, R.id.to_canlender_tv);
		assertOpens(next(chooser), CalendarAty.class);
		tap(chooser, R.id.to_growbook_tv);
		assertOpens(next(chooser), GrowBookAty.class);
	}

	@Test
	public void growBookShowsTheChosenCategoryAndBuysIt() throws Exception {
		Request_Login login = signedIn("13800009002", true);
		// Both entries are in category 2; book(1) picks the second dialog row, and the order
		// checked below must carry category 2.
		diary(login, "1", "2", PIC, "第一次走路");
		diary(login, "2", "2", PIC + "|||" + PIC, "第一次说话");
		GrowBookAty book = book(1);
		View first = page(book, R.id.growbook_vp, 0);
		assertEquals("[第一次走路, 第一次说话]", texts(first).toString());
		waitFor(() -> ((ImageView) first.findViewById(R.id.growbook_item_two_iv_two)).getDrawable() != null);
		// The counter reads the entries shown so far over two per page: one page of two gives 2/2,
		// and in the next test page 1 of 3 gives 4/6.
		assertEquals("2/2", ((TextView) book.findViewById(R.id.grow_book_bottom_tv)).getText().toString());
		tap(book, R.id.grow_book_buy);
		Intent order = opened(book);
		assertOpens(order, OrderDetailAty.class);
		assertEquals("宝宝成长书", order.getStringExtra("name"));
		assertEquals("99.00", order.getStringExtra("prince"));
		// The order is looked up by the ordernum extra to check that the server recorded the
		// product, the category and the user.
		Backend.Order o = server.orders.get(order.getStringExtra("ordernum"));
		assertEquals("16", o.order_product_id);
		assertEquals("2", o.post_category_id);
		assertEquals(login.getData().getUid(), o.order_uid);
	}

	/** Entries go two to a page (an odd one alone on the last), only those of the category picked. */
	@Test
	public void growBookPagesTheChosenCategoryTwoByTwo() throws Exception {
		Request_Login login = signedIn("13800009003", true);
		// Five entries in category 3, where i % 3 == 0 gives entry 3 three pictures; two to a page
		// makes three pages, the last holding only 旅行5.
		for (int i = 1; i <= 5; i++)
			diary(login, "" + i, "3", i % 3 == 0 ? PIC + "|||" + PIC + "|||" + PIC : PIC, "旅行" + i);
		// This entry is in another category, so it must stay out of the first book and fill the
		// second alone.
		diary(login, "6", "4", PIC, "过年");
		GrowBookAty book = book(2);
		assertEquals(3, ((ViewPager) book.findViewById(R.id.growbook_vp)).getAdapter().getCount());
		assertEquals("[旅行1, 旅行2]", pageTexts(book, R.id.growbook_vp, 0));
		assertEquals("[旅行3, 旅行4]", pageTexts(book, R.id.growbook_vp, 1));
		assertEquals("4/6", ((TextView) book.findViewById(R.id.grow_book_bottom_tv)).getText().toString());
		assertEquals("[旅行5]", pageTexts(book, R.id.growbook_vp, 2));
		assertEquals("6/6", ((TextView) book.findViewById(R.id.grow_book_bottom_tv)).getText().toString());

		// categories() takes the latest showing dialog, so this second book gets its own dialog
		// and not the first one's.
		GrowBookAty other = book(3);
		assertEquals(1, ((ViewPager) other.findViewById(R.id.growbook_vp)).getAdapter().getCount());
		assertEquals("[过年]", pageTexts(other, R.id.growbook_vp, 0));

		GrowBookAty left = start(GrowBookAty.class, null);
		categories().findViewById(R.id.grow_show_tv_canel).performClick();
		// Cancel on the category dialog finishes the grow book.
		assertTrue(left.isFinishing());
	}

	/** A picture on the device, a copy of one of the server's files. */
	private String photo(String name, String from) throws Exception {
		// The copy lands under the app's cache directory, and REPLACE_EXISTING lets the same name
		// be written again.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		Files.copy(getClass().getResourceAsStream("/" + from), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f.getPath();
	}

	private static ImageView monthPicture(Activity cal, int lltId) {
		return (ImageView) ((ViewGroup) cal.findViewById(lltId)).getChildAt(0);
	}

	@Test
	public void calendarPutsThePickedPicturesOnTheMonthsAndBuysIt() throws Exception {
		signedIn("13800009004", true);
		// The media provider lists just these two files, so the picker's grid holds two cells.
		Media.install(photo("a.png", PIC), photo("b.png", PIC));
		CalendarAty cal = start(CalendarAty.class, null);
		ViewPager vp = (ViewPager) cal.findViewById(R.id.calendar_vp);
		assertEquals(12, vp.getAdapter().getCount());
		assertEquals(12, ((ViewGroup) cal.findViewById(R.id.calendar_llt_point)).getChildCount());
		// After swiping to page 10, the eleventh dot must show the on drawable.
		page(cal, R.id.calendar_vp, 10);
		View dot = ((ViewGroup) cal.findViewById(R.id.calendar_llt_point)).getChildAt(10);
		assertEquals(R.drawable.comm_detail_on, shadowOf(dot.getBackground()).getCreatedFromResId());
		tap(cal, R.id.calendar_tv_selectpic);
		SelectPicGroupAct picker = Robolectric.buildActivity(SelectPicGroupAct.class, next(cal)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
		assertEquals(2, grid.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			grid.getChildAt(i).findViewById(R.id.id_item_image).performClick();
		tap(picker, R.id.pic_submit);
		assertTrue(picker.isFinishing());
		// Idling delivers the picker's result to the calendar before its month pictures are read.
		shadowOf(Looper.getMainLooper()).idle();
		// With page 10 current, the two picks leave calendar_ten_llt empty and fill
		// calendar_eleven_llt and calendar_twelve_llt.
		assertNull(monthPicture(cal, R.id.calendar_ten_llt).getDrawable());
		assertNotNull(monthPicture(cal, R.id.calendar_eleven_llt).getDrawable());
		assertNotNull(monthPicture(cal, R.id.calendar_twelve_llt).getDrawable());

		tap(cal, R.id.calendar_tv_buy);
		Intent order = opened(cal);
		assertOpens(order, OrderDetailAty.class);
		assertEquals("宝宝台历", order.getStringExtra("name"));
		assertEquals("17", server.orders.get(order.getStringExtra("ordernum")).order_product_id);
	}

	@Test
	public void storageBoxShowsTheBirthdayBannerAndSixBoxes() throws Exception {
		signedIn("13800009005", true);
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		tap(main, R.id.my_rb);
		settle();
		tap(main, R.id.center_llt_mybox);
		// Threads of this class's loops still alive from earlier tests in the shared sandbox are
		// recorded now, so play below counts only this screen's loop.
		Set<Thread> others = loops(StorageBoxActivity.class, new HashSet<Thread>());
		// The controller is kept so the screen can be destroyed at the end.
		ActivityController<StorageBoxActivity> c = Robolectric.buildActivity(StorageBoxActivity.class, next(main)).setup();
		StorageBoxActivity box = c.get();
		loaded(box, R.id.storage_box_vp);
		assertEquals(2, ((ViewPager) box.findViewById(R.id.storage_box_vp)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) box.findViewById(R.id.storage_box_lltclick)).getChildCount());
		ListView lv = (ListView) box.findViewById(R.id.sotrage_box_lv);
		assertEquals(6, lv.getAdapter().getCount());
		lv.performItemClick(lv.getChildAt(3), 3, 3);
		BoxDetailAty detail = Robolectric.buildActivity(BoxDetailAty.class, next(box)).setup().get();
		assertEquals("弥月之乐", texts(detail.getWindow().getDecorView()).get(0));
		// leaving the box ends its autoplay
		Set<Thread> play = loops(StorageBoxActivity.class, others);
		// Exactly one new loop must be running, and after destroy each must end within 4000 ms.
		assertEquals(1, play.size());
		c.destroy();
		ended(play, 4000);
	}

	/** A banner picture of the storage box opens the viewer at that picture. */
	@Test
	public void pictureViewerOpensAtTheIndexAndSwipes() throws Exception {
		signedIn("13800009006", true);
		StorageBoxActivity box = start(StorageBoxActivity.class, null);
		loaded(box, R.id.storage_box_vp);
		// Tapping the second banner page sends both picture paths and opens the viewer at index 1.
		page(box, R.id.storage_box_vp, 1).performClick();
		Intent to = next(box);
		assertEquals("[files/birthday/1.png, files/birthday/2.png]", Arrays.toString(to.getStringArrayExtra("imgs")));
		ShowImgActivity show = Robolectric.buildActivity(ShowImgActivity.class, to).setup().get();
		ViewPager vp = (ViewPager) show.findViewById(R.id.showPager_pager);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());
		// The viewer's page is the ImageView itself; swiping to it moves the current item to 0.
		ImageView first = (ImageView) page(show, R.id.showPager_pager, 0);
		assertEquals(0, vp.getCurrentItem());
		waitFor(() -> first.getDrawable() != null);
		// A tap on the picture closes the viewer.
		first.performClick();
		assertTrue(show.isFinishing());
	}

	/** Started directly: nothing in the app starts it. */
	@Test
	public void birthdaySouvenirShowsEachBirthdayAndTakesAPicture() throws Exception {
		signedIn("13800009007", true);
		Set<Thread> others = loops(AdBannerView_birth.class, new HashSet<Thread>());
		// Built without an intent, as no screen of the app starts it.
		ActivityController<BirthdaySouvenirActivity> c = Robolectric.buildActivity(BirthdaySouvenirActivity.class).setup();
		BirthdaySouvenirActivity bs = c.get();
		loaded(bs, R.id.gridview);
		ViewPager banner = (ViewPager) bs.findViewById(R.id.viewPager);
		assertEquals(2, banner.getAdapter().getCount());
		// a tap on a banner picture goes to the screen's handler and leaves the page where it is
		banner.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, banner.getCurrentItem());
		GridView grid = (GridView) bs.findViewById(R.id.gridview);
		assertEquals("[1岁, 2岁]", texts(grid).toString());
		View cell = grid.getChildAt(1);
		ImageView back = (ImageView) cell.findViewById(R.id.image_back);
		waitFor(() -> back.getDrawable() != null); // the server's picture of the second birthday
		Drawable birthday = back.getDrawable();
		grid.performItemClick(cell, 1, 1);
		// button2 of the dialog starts a content picker for a result, which is answered below with
		// the uri of a copied file.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button2).performClick();
		Intent pick = shadowOf(bs).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri mine = Uri.fromFile(new File(photo("mine.png", "files/prod/17.png")));
		shadowOf(bs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(mine));
		// The picked file must replace the server's birthday picture with a new bitmap.
		assertNotSame(birthday, back.getDrawable());
		assertTrue(back.getDrawable() instanceof BitmapDrawable);
		// leaving the screen ends the banner's autoplay
		Set<Thread> play = loops(AdBannerView_birth.class, others);
		assertEquals(1, play.size());
		c.destroy();
		ended(play, 4000);
	}

	/** A box's favourites are kept per row and per box, on and off. */
	@Test
	public void boxDetailKeepsTheFavourite() throws Exception {
		// Each call starts a fresh detail screen, so the checks that follow show the favourite
		// surviving across screens for box 2, row 1, staying off in box 3, and turning off with a
		// second tap.
		assertEquals("已收藏", favourite(2, 1));
		assertEquals("[收藏, 已收藏]", favourites(2));
		assertEquals("[收藏, 收藏, 收藏]", favourites(3));
		assertEquals("收藏", favourite(2, 1));
		assertEquals("[收藏, 收藏]", favourites(2));
	}

	private BoxDetailAty box(int click) {
		Bundle b = new Bundle();
		b.putInt("click", click);
		return start(BoxDetailAty.class, b);
	}

	/** Taps a row's 收藏 and answers what it shows then. */
	private String favourite(int click, int row) {
		// getChildAt reads a laid-out row, so the row must be on screen.
		TextView coll = (TextView) ((ListView) box(click).findViewById(R.id.box_detail_lv)).getChildAt(row)
				.findViewById(R.id.box_style_item_coll);
		coll.performClick();
		return coll.getText().toString();
	}

	private String favourites(int click) {
		ListView lv = (ListView) box(click).findViewById(R.id.box_detail_lv);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.box_style_item_coll)).getText().toString());
		return out.toString();
	}
}
