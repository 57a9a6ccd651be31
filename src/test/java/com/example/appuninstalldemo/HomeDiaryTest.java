/*
 * Robolectric tests of the growth diary: listing, filtering, pull-to-refresh and deleting entries,
 * adding entries with text, category, pictures, place, a voice clip or a video, editing entries,
 * the two date pickers and the video player. Entries are created on the test server through
 * entry(), which posts as the app does for the signed-in child, so each test calls signedIn and
 * stores the result in login first. diary() builds the diary screen, and row() lays a list out so
 * its rows exist as child views. Tests then drive taps, popups and activity results and check the
 * screens, toasts and server.posts.
 */
package com.example.appuninstalldemo;

import static com.example.appuninstalldemo.HomeTest.popup;
import static com.example.appuninstalldemo.HomeTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.*;

import com.squareup.timessquare.CalendarCellView;
import com.zenvitor.Dto.Dto_GetMovie;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.server.Backend.Post;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.weight.MovieRecorderView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeDiaryTest extends AppTestBase {
	/**
	 * Fixed byte arrays used as media payloads: entry() Base64-encodes them into post_content, and
	 * MP4 is also written as the recorded video file.
	 */
	static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n' };
	static final byte[] MP3 = { 'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0 };
	static final byte[] MP4 = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' };

	/**
	 * Set by each test from signedIn before entry() is called; entry reads its child id, so a null
	 * login there throws NullPointerException.
	 */
	private Request_Login login;

	/**
	 * Advances the main looper's clock by ms and runs the delayed tasks that fall due; idle(0)
	 * runs only what is already due.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A diary entry made on the server as the app posts it; answers its id. */
	private String entry(String category, String type, String text, byte[]... media) throws Exception {
		// Each media array is Base64-encoded and joined with "|||". Two arrays give "A|||B", and
		// no arrays give an empty post_content.
		StringBuilder content = new StringBuilder();
		for (byte[] m : media)
			content.append(content.length() > 0 ? "|||" : "").append(Base64.getEncoder().encodeToString(m));
		String json = post("post/add/android", "child_id", login.getData().getChild_id(), "post_category_id", category,
				"post_type", type, "post_text", text, "post_content", content.toString());
		// The reply is parsed as JSON, and data.post_id is the id the tests use as a key into
		// server.posts.
		return new org.json.JSONObject(json).getJSONObject("data").getString("post_id");
	}

	/**
	 * Answers the last value in server.posts' iteration order, or null when there are no posts;
	 * tests call it after a single save.
	 */
	private Post latest() {
		Post last = null;
		for (Post p : server.posts.values())
			last = p;
		return last;
	}

	/** The growth diary as the home screen opens it. */
	private ActivityController<TaskActivity> diary() throws Exception {
		// The static flag is set before setup, so the activity is created with it on, as on the
		// home-screen path; it stays set after the activity is gone.
		Public.isRefresh = true;
		ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class).setup();
		settle();
		return c;
	}

	private static ListView list(TaskActivity a) {
		return (ListView) a.findViewById(R.id.task_lv);
	}

	/** Row i as laid out on the screen. */
	static View row(AbsListView list, int i) {
		// Measuring and laying out at exactly 480 by 1600 px makes the list create its visible
		// rows; without this getChildAt has no children to return. i is a child index, which
		// equals the adapter position because the list is not scrolled.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(i);
	}

	/** The diary rows' texts. */
	private static String rows(ListView list) {
		List<String> s = new ArrayList<String>();
		// Takes the second text of each row, in adapter order. For three entries posted as 散步, 洗澡,
		// 长牙 this gives "长牙,洗澡,散步", newest first.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.add(texts(row(list, i)).get(1));
		return String.join(",", s);
	}

	private static int count(Activity a, int id) {
		return ((AbsListView) a.findViewById(id)).getAdapter().getCount();
	}

	/** Pull to refresh: what the pull gesture calls, then its delays. */
	private void pull(TaskActivity a) throws Exception {
		SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.task_refresh);
		// setRefreshing(true) alone does not call the listener, so the private listener is read by
		// reflection and called directly, as the pull gesture would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		// The waits let the refresh's delayed reload run and the spinner be cleared; the assertion
		// then checks the spinner is off.
		idle(2000);
		settle();
		idle(500);
		assertFalse(pull.isRefreshing());
	}

	/**
	 * Goes through dispatchTouchEvent rather than onTouchEvent so touch listeners set on the view
	 * also receive the event.
	 */
	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void diaryFiltersRefreshesAndDeletes() throws Exception {
		login = signedIn("13800000301", true);
		// no network and no categories kept yet: 全部 only asks again
		BaseUrl.BaseUrl = "http://127.0.0.1:1/";
		ActivityController<TaskActivity> offline = diary();
		tap(offline.get(), R.id.task_all);
		settle();
		offline.destroy();
		// The server URL is restored before any test step that needs the server.
		BaseUrl.BaseUrl = server.baseUrl();
		MainActivity_Main home = start(MainActivity_Main.class, null);
		settle();
		tap(home, R.id.main_task);
		assertOpens(next(home), TaskActivity.class);
		TaskActivity a = diary().get();
		// The category grid is filled from the server, four categories here.
		assertEquals(4, count(a, R.id.grid_type));
		pull(a);
		// With no entries, the list is hidden.
		assertEquals(View.GONE, list(a).getVisibility());

		entry("1", "", "散步");
		String bath = entry("2", "", "洗澡");
		entry("2", "", "长牙");
		pull(a);
		assertEquals("长牙,洗澡,散步", rows(list(a)));
		((GridView) a.findViewById(R.id.grid_type)).performItemClick(null, 0, 0);
		settle();
		assertEquals("散步", rows(list(a)));
		tap(a, R.id.task_all);
		settle();
		assertEquals("长牙,洗澡,散步", rows(list(a)));

		// Row 1 is 洗澡; a long click on its text opens the popup whose delete item removes the
		// entry on the server.
		row(list(a), 1).findViewById(R.id.riji).performLongClick();
		popup(R.id.popwin_delete);
		settle();
		assertEquals("删除成功", toast());
		assertFalse(server.posts.containsKey(bath));
		// The list reloads after a delay, which idle(1000) runs.
		idle(1000);
		settle();
		assertEquals("长牙,散步", rows(list(a)));
	}

	@Test
	public void eachDiaryRowOpensItsOwnPicturesVoiceAndVideo() throws Exception {
		login = signedIn("13800000303", true);
		// Rows are listed newest first: photos at row 0, voice at row 1 and video at row 2.
		String video = entry("1", "video", "视频", PNG, MP4), voice = entry("1", "voice", "语音", MP3), photos = entry("1", "image", "照片", PNG, PNG);
		final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		// Every player reports a 1000 ms clip, so idle(1100) runs past its end. The create
		// listener records each player so the last one is the voice row's.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		TaskActivity a = diary().get();
		ListView list = list(a);
		assertEquals("照片,语音,视频", rows(list));
		((GridView) row(list, 0).findViewById(R.id.layout_grid)).performItemClick(null, 1, 1);
		Intent show = next(a);
		assertOpens(show, ShowImgActivity.class);
		assertEquals(Arrays.asList(server.posts.get(photos).content.split("\\|\\|\\|")), Arrays.asList(show.getStringArrayExtra("imgs")));
		assertEquals(1, show.getIntExtra("index", 0));
		row(list, 2).findViewById(R.id.iv_video_play).performClick();
		Intent play = next(a);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The video opens in an outside viewer, and its URL is the server base URL followed by the
		// stored content.
		assertEquals(server.baseUrl() + server.posts.get(video).content, play.getData().toString());
		row(list, 1).findViewById(R.id.layout_voice).performClick();
		DataSource clip = DataSource.toDataSource(server.baseUrl() + server.posts.get(voice).content);
		assertEquals(clip, shadowOf(played.get(played.size() - 1)).getDataSource());
		// once the clip has ended, the next tap releases its player before playing again
		idle(1100);
		row(list, 1).findViewById(R.id.layout_voice).performClick();
		// All players except the newest must have reached END, that is, they were released.
		for (MediaPlayer p : played.subList(0, played.size() - 1))
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		// a clip that cannot be prepared plays nothing, and the diary stays
		ShadowMediaPlayer.addException(clip, new IOException());
		row(list, 1).findViewById(R.id.layout_voice).performClick();
		// the home screen shows the diary's latest text
		MainActivity_Main home = start(MainActivity_Main.class, null);
		settle();
		assertEquals("照片", ((TextView) home.findViewById(R.id.growth_record)).getText().toString());
	}

	@Test
	public void addAnEntryWithTextCategoryPicturesAndPlace() throws Exception {
		login = signedIn("13800000304", true);
		ActivityController<TaskActivity> diary = diary();
		tap(diary.get(), R.id.btn_new_task);
		assertOpens(next(diary.get()), AddTaskActivity.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		// The last known GPS location is set before the screen starts, so the entry gets
		// "31.2,121.5" as its place.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		AddTaskActivity add = start(AddTaskActivity.class, null);
		settle();
		((EditText) add.findViewById(R.id.text_task)).setText("第一次翻身");
		((GridView) add.findViewById(R.id.grid_type)).performItemClick(null, 1, 1);

		// Two pictures are put in the media store for the gallery screen to show.
		Media.install(HomeTest.picture("a.jpg"), HomeTest.picture("b.jpg"));
		tap(add, R.id.btn_getphoto);
		popup(R.id.pop_two);
		assertOpens(next(add), SelectPicGroupAct.class);
		SelectPicGroupAct gallery = start(SelectPicGroupAct.class, null);
		for (int i = 0; i < 2; i++)
			row((GridView) gallery.findViewById(R.id.id_gridView), i).findViewById(R.id.id_item_image).performClick();
		tap(gallery, R.id.pic_submit);
		settle();
		assertEquals(2, count(add, R.id.grid_list));
		// Once pictures are picked, the voice and video buttons are disabled.
		assertFalse(add.findViewById(R.id.btn_getvoice).isEnabled());
		assertFalse(add.findViewById(R.id.btn_getvoideo).isEnabled());
		// a cell view the grid recycles for the second picture deletes the second picture
		BaseAdapter cells = (BaseAdapter) ((GridView) add.findViewById(R.id.grid_list)).getAdapter();
		// getView is passed the view made for position 0, as a recycling grid would. The delete
		// button must then act on position 1, which the broadcast's index extra shows.
		cells.getView(1, cells.getView(0, null, null), null).findViewById(R.id.delete).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.get(sent.size() - 1).getIntExtra("index", -1));

		tap(add, R.id.btn_getphoto);
		popup(R.id.pop_one);
		Intent camera = shadowOf(add).peekNextStartedActivityForResult().intent;
		// A cancelled camera result leaves the two pictures.
		shadowOf(add).receiveResult(camera, Activity.RESULT_CANCELED, null); // no photo taken
		assertEquals(2, count(add, R.id.grid_list));
		// A picture is written at the path the camera intent asked for, and RESULT_OK then adds it
		// as the third.
		HomeTest.shoot(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(3, count(add, R.id.grid_list));

		tap(add, R.id.btn_new_task);
		settle();
		assertTrue(add.isFinishing());
		Post p = latest();
		// Category "2" comes from grid position 1; the place is latitude and longitude joined by a
		// comma.
		assertEquals("第一次翻身|2|image|31.2,121.5", p.text + "|" + p.post_category_id + "|" + p.type + "|" + p.post_position);
		assertEquals(3, p.content.split("\\|\\|\\|").length);
		diary.pause().resume();
		settle();
		assertEquals("第一次翻身", rows(list(diary.get())));
	}

	@Test
	public void aVoiceClipIsTheEntrysOnlyMedia() throws Exception {
		login = signedIn("13800000305", true);
		AddTaskActivity add = start(AddTaskActivity.class, null);
		// The first pass records a clip and deletes it, and the second records again and keeps it.
		// Both passes check that the clip is the only item and that photos and video are disabled.
		for (int i = 0; i < 2; i++) {
			tap(add, R.id.btn_getvoice);
			View hold = popup(R.id.addtask_pop_iv_start);
			touch(hold, MotionEvent.ACTION_DOWN);
			touch(hold, MotionEvent.ACTION_UP);
			assertEquals(1, count(add, R.id.grid_list));
			assertFalse(add.findViewById(R.id.btn_getphoto).isEnabled() || add.findViewById(R.id.btn_getvoideo).isEnabled());
			if (i == 1)
				break;
			// deleting the clip frees the other kinds again
			row((GridView) add.findViewById(R.id.grid_list), 0).findViewById(R.id.delete).performClick();
			settle();
			// The negative button is the one that removes the clip here; idle(0) runs what it
			// posts.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle(0);
			assertEquals(0, count(add, R.id.grid_list));
			assertTrue(add.findViewById(R.id.btn_getphoto).isEnabled() && add.findViewById(R.id.btn_getvoideo).isEnabled());
		}
		tap(add, R.id.btn_new_task);
		settle();
		assertEquals("voice", latest().type);
		assertTrue(latest().content.endsWith(".mp3"));
	}

	@Test
	public void videoCaptureReturnsTheVideoAndItsThumbnail() throws Exception {
		login = signedIn("13800000306", true);
		AddTaskActivity add = start(AddTaskActivity.class, null);
		tap(add, R.id.btn_getvoideo);
		Intent record = shadowOf(add).peekNextStartedActivityForResult().intent;
		assertOpens(record, Movie_RecordActivity.class);

		Movie_RecordActivity m = start(Movie_RecordActivity.class, null);
		// Pressing and releasing at once is a recording that is too short: a toast, and the screen
		// finishes.
		touch(m.findViewById(R.id.shoot_button), MotionEvent.ACTION_DOWN);
		touch(m.findViewById(R.id.shoot_button), MotionEvent.ACTION_UP);
		assertEquals("视频录制时间太短", toast());
		assertTrue(m.isFinishing());

		m = start(Movie_RecordActivity.class, null);
		touch(m.findViewById(R.id.shoot_button), MotionEvent.ACTION_DOWN);
		// what the camera records
		String file = ((MovieRecorderView) m.findViewById(R.id.movieRecorderView)).getmVecordFile().getPath();
		Files.write(Paths.get(file), MP4);
		ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(file, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// Holding for two seconds makes a recording long enough to be kept.
		idle(2000);
		touch(m.findViewById(R.id.shoot_button), MotionEvent.ACTION_UP);
		idle(0);
		assertTrue(m.isFinishing());
		// Result code 9000 carries the video and thumbnail back, and the same intent and code are
		// fed to the add screen below.
		assertEquals(9000, shadowOf(m).getResultCode());
		Dto_GetMovie video = (Dto_GetMovie) shadowOf(m).getResultIntent().getSerializableExtra("video_dto");
		assertEquals(file, video.getVideo_url());
		assertTrue(new File(video.getImage_url()).length() > 0);

		shadowOf(add).receiveResult(record, 9000, shadowOf(m).getResultIntent());
		assertEquals(1, count(add, R.id.grid_list));
		assertFalse(add.findViewById(R.id.btn_getphoto).isEnabled() || add.findViewById(R.id.btn_getvoice).isEnabled());
		tap(add, R.id.btn_new_task);
		settle();
		assertEquals("video", latest().type);
		// A saved video keeps an .mp4 content path and a .png thumbnail path.
		assertTrue(latest().content.endsWith(".mp4") && latest().thumb.endsWith(".png"));
	}

	@Test
	public void editAnEntryFromTheDiary() throws Exception {
		login = signedIn("13800000307", true);
		String id = entry("3", "image", "洗澡", PNG, PNG);
		TaskActivity a = diary().get();
		row(list(a), 0).findViewById(R.id.riji).performLongClick();
		popup(R.id.popwin_update);
		final Intent[] to = new Intent[1];
		// The edit screen is opened after an asynchronous step, so the test waits until a started
		// intent shows up.
		waitFor(() -> (to[0] = next(a)) != null);
		assertOpens(to[0], AddTaskActivity.class);
		AddTaskActivity edit = Robolectric.buildActivity(AddTaskActivity.class, to[0]).setup().get();
		EditText text = (EditText) edit.findViewById(R.id.text_task);
		assertEquals("洗澡", text.getText().toString());
		assertEquals(2, count(edit, R.id.grid_list));
		text.setText("第一次洗澡");
		tap(edit, R.id.btn_new_task);
		settle();
		// Saving an edit updates the same post rather than adding another, and keeps both
		// pictures.
		assertEquals(1, server.posts.size());
		assertEquals("第一次洗澡", server.posts.get(id).text);
		assertEquals(2, server.posts.get(id).content.split("\\|\\|\\|").length);
		// the edit keeps its category (旅行)
		((GridView) a.findViewById(R.id.grid_type)).performItemClick(null, 2, 2);
		settle();
		assertEquals("第一次洗澡", rows(list(a)));
	}

	@Test
	public void aVoiceEntryBeingEditedPlaysItsClipAgain() throws Exception {
		login = signedIn("13800000309", true);
		entry("1", "voice", "语音", MP3);
		TaskActivity a = diary().get();
		row(list(a), 0).findViewById(R.id.riji).performLongClick();
		popup(R.id.popwin_update);
		final Intent[] to = new Intent[1];
		waitFor(() -> (to[0] = next(a)) != null);
		GridView clip = (GridView) open(to[0], AddTaskActivity.class).findViewById(R.id.grid_list);
		// No media info is set yet, so the player cannot load the clip. The provider and create
		// listener are then set, so the next tap plays a 1000 ms clip.
		clip.performItemClick(null, 0, 0); // a clip the player cannot load plays nothing
		final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		clip.performItemClick(null, 0, 0);
		idle(1100);
		MediaPlayer first = played.get(played.size() - 1);
		clip.performItemClick(null, 0, 0); // played to its end, it is let go before the next
		// The third tap, after the clip ended, must first release the earlier player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	/**
	 * Depth-first search for the calendar cell marked as today; answers the first one found or
	 * null.
	 */
	private static View today(View v) {
		if (v instanceof CalendarCellView && ((CalendarCellView) v).isToday())
			return v;
		View found = null;
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = today(((ViewGroup) v).getChildAt(i));
		return found;
	}

	@Test
	public void datePickersAnswerTheDateTappedAndThePlayerPlaysAVideo() throws Exception {
		Class<?>[] pickers = { TimeSelectActivity.class, TimesSelectActivity.class };
		int[] codes = { AddBabyActivity.send_code, EditorActivity.send_code };
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Both pickers first reject Done with nothing picked. After today's cell is tapped, each
		// answers its own send code with the date as yyyy-MM-dd.
		for (int i = 0; i < 2; i++) {
			Activity t = start(pickers[i].asSubclass(Activity.class), null);
			tap(t, R.id.done_button);
			assertEquals("至少选择一个时间!", toast());
			today(row((ListView) t.findViewById(R.id.calendar_view), 0).getRootView()).performClick();
			tap(t, R.id.done_button);
			assertEquals(codes[i], shadowOf(t).getResultCode());
			Intent answer = shadowOf(t).getResultIntent();
			assertEquals(day.format(new Date()), answer.getStringExtra("time"));
			// time_mini is in seconds since the epoch, so it is multiplied by 1000 before
			// formatting as a date.
			assertEquals(day.format(new Date()), day.format(new Date(Long.parseLong(answer.getStringExtra("time_mini")) * 1000)));
		}

		login = signedIn("13800000308", true);
		String video = server.posts.get(entry("1", "video", "", PNG, MP4)).content;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("key", video);
		ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
		VideoPlayerActivity player = c.get();
		settle();
		// The 1000 ms clip ends within 1100 ms, giving the completion toast and closing the
		// screen.
		idle(1100);
		assertEquals("播放完成", toast());
		assertTrue(player.isFinishing());
		// the downloaded copy goes with the screen
		c.destroy();
		// After destroy, the folder named by the package name on external storage holds no .mp4
		// file.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), Public.package_name + "").list((d, n) -> n.endsWith(".mp4")).length);
	}
}
