package com.example.appuninstalldemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.bean.HealthAnalyzeInfo;
import com.zenvitor.filestore.HealthView;
import com.zenvitor.server.Backend.HealthRecord;
import com.zenvitor.weight.ChizhiView;
import com.zenvitor.weight.MView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Health records, adding or editing a height and weight, the growth curve. */
public class HealthTest extends AppTestBase {

	/** Draws a view as the screen would: MView and ChizhiView compute their readings in onDraw. */
	private static void draw(View v) {
		v.draw(new Canvas(Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888)));
	}

	private static void touch(View v, float x, float y) {
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** A record of the signed-in baby on the given date ("" = today). */
	private void record(String height, String weight, String date) throws Exception {
		post("child/sethealth", "child_id", Public.login_dto.getData().getChild_id(), "height", height, "weight", weight,
				"health_add_date", date);
	}

	/** The home screen's health row opens the records: reference values, the list, and where each button goes. */
	@Test
	public void healthRecordsListAndOpenTheirScreens() throws Exception {
		signedIn("13800007001", true);
		record("75.0", "9.5", "");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		MainActivity_Main home = start(MainActivity_Main.class, null);
		settle();
		home.findViewById(R.id.layout_health).performClick();
		HealthActivity health = open(next(home), HealthActivity.class);
		settle();
		// a boy past 12 months: the reference row of month 12
		assertTrue(texts(health.getWindow().getDecorView()).containsAll(Arrays.asList("发育档案", "参考身高：75.7CM", "参考体重：9.6KG", "身高:75.0CM; 体重:9.5KG", today.substring(2))));
		ListView list = (ListView) health.findViewById(R.id.simi_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Bundle edit = next(health).getExtras();
		assertEquals(Arrays.asList("9.5", "75.0", today), Arrays.asList(edit.getString("w"), edit.getString("h"), edit.getString("data")));
		health.findViewById(R.id.image_add).performClick();
		assertEquals(null, open(next(health), AddHealthActivity.class).getIntent().getExtras());
		health.findViewById(R.id.button1).performClick();
		assertEquals("height", open(next(health), HealthAnalyzeAty.class).getIntent().getStringExtra("type"));
		health.findViewById(R.id.button2).performClick();
		assertEquals("weight", next(health).getStringExtra("type"));
	}

	/** A new record set on the dial and the ruler is stored and listed. */
	@Test
	public void addRecordFromDialAndRuler() throws Exception {
		signedIn("13800007002", true);
		ActivityController<HealthActivity> list = Robolectric.buildActivity(HealthActivity.class).setup();
		settle();
		list.get().findViewById(R.id.image_add).performClick();
		AddHealthActivity add = open(next(list.get()), AddHealthActivity.class);
		MView dial = (MView) add.findViewById(R.id.mView1);
		ChizhiView ruler = (ChizhiView) add.findViewById(R.id.chizi_view);
		// the pivot: the middle of the view, at the foot of the 123 px background drawn 25 px down
		touch(dial, dial.getWidth() / 2 + 100, 148 - 100); // 45 degrees right of the top: 30 kg
		touch(ruler, 0, 186); // half way down the ruler: 100 cm
		draw(dial);
		draw(ruler);
		add.findViewById(R.id.btn_new_record).performClick();
		settle();
		assertEquals("记录成功", toast());
		assertTrue(add.isFinishing());
		HealthRecord r = server.health.values().iterator().next();
		assertEquals(Arrays.asList("100.0", "30.0"), Arrays.asList(r.health_height, r.health_weight));
		list.pause().resume();
		settle();
		assertTrue(texts(list.get().findViewById(R.id.simi_list)).contains("身高:100.0CM; 体重:30.0KG"));
	}

	/** The boy's height and weight curves, one point a month of age. */
	@Test
	public void growthCurveDrawsTheMonths() throws Exception {
		signedIn("13800007003", true); // born 2024-01-01
		record("61.0", "6.0", "2024-04-15");
		record("68.0", "8.4", "2024-07-15");
		for (String type : new String[] { "height", "weight" }) {
			HealthAnalyzeAty aty = start(HealthAnalyzeAty.class, extras("type", type));
			settle();
			LinearLayout chart = (LinearLayout) aty.findViewById(R.id.health_analyze_llt);
			assertEquals(type.equals("height") ? R.drawable.health_height_boy : R.drawable.health_weight_boy,
					shadowOf(chart.getBackground()).getCreatedFromResId());
			HealthView hv = (HealthView) chart.getChildAt(0);
			draw(hv);
			float w = hv.getWidth(), h = hv.getHeight();
			float[] ys = type.equals("height") ? new float[] { h - h * 21 / 70, h - h * 28 / 70 } : new float[] { h - h * 6 / 21, h - h * 8.4f / 21 };
			assertEquals(2, hv.points.size());
			assertEquals(new PointF(w * 3 / 36, ys[0]), hv.points.get(0));
			assertEquals(new PointF(w * 6 / 36, ys[1]), hv.points.get(1));
			assertTrue(texts(aty.getWindow().getDecorView()).contains(type.equals("height") ? "豆豆的身高曲线" : "豆豆的体重曲线"));
		}
	}

	/**
	 * The dial reads 40 kg at 0 degrees (right) to 0 kg at 180 (left), the ruler 160 cm at the top to 40 cm
	 * at 372 px; touches past either end snap to it. A reading stays the same however often the view
	 * draws. Saving an opened record updates that date's record.
	 */
	@Test
	public void dialAndRulerReadings() throws Exception {
		signedIn("13800007004", true);
		record("75.0", "9.5", "2024-12-20");
		AddHealthActivity add = start(AddHealthActivity.class, extras("w", "9.5", "h", "75.0", "data", "2024-12-20"));
		MView dial = (MView) add.findViewById(R.id.mView1);
		ChizhiView ruler = (ChizhiView) add.findViewById(R.id.chizi_view);
		draw(dial);
		draw(ruler);
		draw(dial);
		assertEquals(Arrays.asList("9.5", "75.0"), Arrays.asList(dial.GetCurWeight(), ruler.Getcurheight()));
		String[] read = new String[5];
		touch(dial, 200, 200); // below the pivot, right
		draw(dial);
		read[0] = dial.GetCurWeight();
		touch(dial, 50, 200); // below the pivot, left
		draw(dial);
		read[1] = dial.GetCurWeight();
		touch(ruler, 0, -5);
		draw(ruler);
		read[2] = ruler.Getcurheight();
		touch(ruler, 0, 500);
		draw(ruler);
		read[3] = ruler.Getcurheight();
		touch(dial, dial.getWidth() / 2 - 100, 148 - 100); // 45 degrees left of the top: 135
		touch(ruler, 0, 93);
		draw(dial);
		draw(ruler);
		read[4] = dial.GetCurWeight() + "/" + ruler.Getcurheight();
		assertEquals(Arrays.asList("40.0", "0.0", "160.0", "40.0", "10.0/130.0"), Arrays.asList(read));
		add.findViewById(R.id.btn_new_record).performClick();
		settle();
		assertEquals(1, server.health.size());
		HealthRecord r = server.health.values().iterator().next();
		assertEquals(Arrays.asList("2024-12-20", "130.0", "10.0"), Arrays.asList(r.health_add_date, r.health_height, r.health_weight));
	}

	/** The curve spans months 0 to 36 across its width, 40 to 110 cm or 0 to 21 kg up its height; a girl gets the girls' chart. */
	@Test
	public void curvePointsAndGirlsChart() throws Exception {
		ArrayList<HealthAnalyzeInfo> infos = new ArrayList<HealthAnalyzeInfo>();
		for (int m : new int[] { 0, 36 }) {
			HealthAnalyzeInfo i = new HealthAnalyzeInfo();
			i.setMonth(m);
			i.setHealth_height(m == 0 ? 40 : 110);
			i.setHealth_weight(m == 0 ? 0 : 21);
			infos.add(i);
		}
		for (int size : new int[] { 70, 21 }) {
			HealthView hv = new HealthView(Robolectric.setupActivity(Activity.class), 360, 280, 36, size, infos);
			draw(hv);
			assertEquals(Arrays.asList(new PointF(0, 280), new PointF(360, 0)), hv.points);
		}
		signedIn("13800007005", true);
		Public.data_child.setChild_sex("2");
		HealthAnalyzeAty aty = start(HealthAnalyzeAty.class, extras("type", "weight"));
		assertEquals(R.drawable.health_weight_girl, shadowOf(aty.findViewById(R.id.health_analyze_llt).getBackground()).getCreatedFromResId());
	}
}
