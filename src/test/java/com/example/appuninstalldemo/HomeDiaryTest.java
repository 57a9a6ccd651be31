package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.server.Backend.Post;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class HomeDiaryTest extends AppTestBase {
	static final byte[] MP4 = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' };
	static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n' };
	static final byte[] MP3 = { 'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0 };

	private Request_Login login;

	@Override
	protected void settle() throws Exception {
		do {
			waitFor(HomeTest::loaded);
			super.settle();
		} while (!HomeTest.loaded());
	}

	/** A diary entry made on the server as the app posts it; answers its id. */
	private String entry(String category, String type, String text, byte[]... media) throws Exception {
		StringBuilder content = new StringBuilder();
		for (byte[] m : media)
			content.append(content.length() > 0 ? "|||" : "").append(Base64.getEncoder().encodeToString(m));
		String json = post("post/add/android", "child_id", login.getData().getChild_id(), "post_category_id", category,
				"post_type", type, "post_text", text, "post_content", content.toString());
		return new org.json.JSONObject(json).getJSONObject("data").getString("post_id");
	}

	/** The growth diary as the home screen opens it. */
	private ActivityController<TaskActivity> diary() throws Exception {
		Public.isRefresh = true;
		ActivityController<TaskActivity> c = Robolectric.buildActivity(TaskActivity.class).setup();
		settle();
		return c;
	}

	private static ListView list(TaskActivity a) {
		return (ListView) a.findViewById(R.id.task_lv);
	}

	private static View row(AbsListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.getChildAt(i);
	}

	private static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(texts(row(list, i)).get(1)).append(i + 1 < list.getAdapter().getCount() ? "," : "");
		return s.toString();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void diaryFiltersRefreshesAndDeletes() throws Exception {
		login = signedIn("13800000301", true);
		entry("1", "", "散步");
		String bath = entry("2", "", "洗澡");
		entry("2", "", "长牙");
		MainActivity_Main home = start(MainActivity_Main.class, null);
		settle();
		home.findViewById(R.id.main_task).performClick();
		assertEquals(TaskActivity.class.getName(), next(home).getComponent().getClassName());
		TaskActivity a = diary().get();
		assertEquals(4, ((GridView) a.findViewById(R.id.grid_type)).getAdapter().getCount());
		assertEquals("长牙,洗澡,散步", rows(list(a)));
		((GridView) a.findViewById(R.id.grid_type)).performItemClick(null, 0, 0);
		settle();
		assertEquals("散步", rows(list(a)));
		a.findViewById(R.id.task_all).performClick();
		settle();
		assertEquals("长牙,洗澡,散步", rows(list(a)));

		entry("3", "", "旅行");
		SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.task_refresh);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		idle(2000);
		settle();
		idle(500);
		assertEquals("旅行,长牙,洗澡,散步", rows(list(a)));
		assertFalse(pull.isRefreshing());

		row(list(a), 2).findViewById(R.id.riji).performLongClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_delete).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertFalse(server.posts.containsKey(bath));
		idle(1000);
		settle();
		assertEquals("旅行,长牙,散步", rows(list(a)));
	}

	@Test
	public void eachDiaryRowOpensItsOwnPicturesVoiceAndVideo() throws Exception {
		login = signedIn("13800000303", true);
		String video = entry("1", "video", "视频", PNG, MP4), voice = entry("1", "voice", "语音", MP3), photos = entry("1", "image", "照片", PNG, PNG);
		final List<MediaPlayer> played = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		TaskActivity a = diary().get();
		ListView list = list(a);
		assertEquals("照片,语音,视频", rows(list));
		((GridView) row(list, 0).findViewById(R.id.layout_grid)).performItemClick(null, 1, 1);
		Intent show = next(a);
		assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(Arrays.asList(server.posts.get(photos).content.split("\\|\\|\\|")), Arrays.asList(show.getStringArrayExtra("imgs")));
		assertEquals(1, show.getIntExtra("index", 0));
		row(list, 2).findViewById(R.id.iv_video_play).performClick();
		Intent play = next(a);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(server.baseUrl() + server.posts.get(video).content, play.getData().toString());
		row(list, 1).findViewById(R.id.layout_voice).performClick();
		assertEquals(DataSource.toDataSource(server.baseUrl() + server.posts.get(voice).content), shadowOf(played.get(played.size() - 1)).getDataSource());
	}

	private Post latest() {
		Post last = null;
		for (Post p : server.posts.values())
			last = p;
		return last;
	}

	private static String picture(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		HomeTest.shoot(f.getPath());
		return f.getPath();
	}

	@Test
	public void addAnEntryWithTextCategoryPicturesAndPlace() throws Exception {
		login = signedIn("13800000304", true);
		ActivityController<TaskActivity> diary = diary();
		diary.get().findViewById(R.id.btn_new_task).performClick();
		assertEquals(AddTaskActivity.class.getName(), next(diary.get()).getComponent().getClassName());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		AddTaskActivity add = start(AddTaskActivity.class, null);
		settle();
		((EditText) add.findViewById(R.id.text_task)).setText("第一次翻身");
		((GridView) add.findViewById(R.id.grid_type)).performItemClick(null, 1, 1);

		HomeTest.Media.install(picture("a.jpg"), picture("b.jpg"));
		add.findViewById(R.id.btn_getphoto).performClick();
		shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_two).performClick();
		assertEquals(SelectPicGroupAct.class.getName(), next(add).getComponent().getClassName());
		SelectPicGroupAct gallery = start(SelectPicGroupAct.class, null);
		GridView pics = (GridView) gallery.findViewById(R.id.id_gridView);
		row(pics, 0).findViewById(R.id.id_item_image).performClick();
		row(pics, 1).findViewById(R.id.id_item_image).performClick();
		gallery.findViewById(R.id.pic_submit).performClick();
		settle();
		GridView chosen = (GridView) add.findViewById(R.id.grid_list);
		assertEquals(2, chosen.getAdapter().getCount());
		assertFalse(add.findViewById(R.id.btn_getvoice).isEnabled());
		assertFalse(add.findViewById(R.id.btn_getvoideo).isEnabled());

		add.findViewById(R.id.btn_getphoto).performClick();
		shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_one).performClick();
		Intent camera = shadowOf(add).peekNextStartedActivityForResult().intent;
		HomeTest.shoot(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(3, chosen.getAdapter().getCount());

		add.findViewById(R.id.btn_new_task).performClick();
		settle();
		assertTrue(add.isFinishing());
		Post p = latest();
		assertEquals("第一次翻身", p.text);
		assertEquals("2", p.post_category_id);
		assertEquals("image", p.type);
		assertEquals(3, p.content.split("\\|\\|\\|").length);
		assertEquals("31.2,121.5", p.post_position);
		diary.pause().resume();
		settle();
		assertEquals("第一次翻身", rows(list(diary.get())));
	}

	@Test
	public void pullToRefreshAnEmptyDiary() throws Exception {
		login = signedIn("13800000302", true);
		TaskActivity a = diary().get();
		SwipeRefreshLayout pull = (SwipeRefreshLayout) a.findViewById(R.id.task_refresh);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
		idle(2000);
		settle();
		idle(500);
		assertFalse(pull.isRefreshing());
		assertEquals(View.GONE, list(a).getVisibility());
	}
}
