/*
 * Shows one of six fixed groups of keepsake items in a list, chosen by the integer "click" extra
 * of the starting intent, and lets the user toggle a saved flag on each row. onCreate maps the
 * index to a title string, then init registers the six title arrays and six description arrays in
 * matching order and binds the chosen group to Box_Adapter. Each row's flag lives in a
 * SharedPreferences file named "box_detail" plus the index, under a key made of the index followed
 * by the row position, so group 2, row 1 is key "21" in file "box_detail2".
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.utils.BaseActivity;

import java.util.ArrayList;

public class BoxDetailAty extends BaseActivity {

	Activity activity;
	private int click;
	private String title;
	/**
	 * Title arrays per group; list and messages are filled in the same order so that one index,
	 * click, selects a matching pair of title and description arrays.
	 */
	ArrayList<String[]> list = new ArrayList<String[]>();
	String[] strOne = new String[] { "妈妈产前检查报告", "妈妈孕期照", "《妈妈怀孕日志》" };
	String[] strTwo = new String[] { "母乳收藏瓶" };
	String[] strThree = new String[] { "出生证明", "脐带章" };
	String[] strFour = new String[] { "手足印", "胎毛纪念品", "饰品" };
	String[] strFive = new String[] { "百日宴", "收纳册", "特色物件", "手工作品", "乳牙盒" };
	String[] strSix = new String[] { "相册", "成长纪念书", "祝福寄语", "奖品证书类" };
	ArrayList<String[]> messages = new ArrayList<String[]>();
	/**
	 * Descriptions for the first group, one per title in strOne at the same position; each str_
	 * array needs at least as many entries as its title array, since getView indexes both with one
	 * position.
	 */
	String[] str_One = new String[] {
			"产前检查报告，是给孩子最好的第一本教科书。从早孕期到生产，每一位妈妈大约要经历10次常规产检，每一次产检都有不同的侧重内容。",
			"孕育是宝宝成长的起点，幸福妈妈之旅的开端，怀胎十月，倍感艰辛！准妈妈在孕期都喜欢拍大肚照，留下每一份感动和回忆。",
			"孕育新生命的过程是刻骨铭心的，怀孕日记能记录你怀孕期间的所有细节，留下一段美好的回忆，寄存一份对孩子爱的感动。" };
	String[] str_Two = new String[] { "母乳是婴儿成长唯一最自然、最安全、最完整的天然食物，有人说母乳就是妈妈的血液，虽没有科学依据，但妈妈对孩子的爱始终流淌着。" };
	String[] str_Three = new String[] {
			"出生证明显示孩子出生时的状况，它也是血亲关系的凭证，为孩子保留出生证明，既有重大的用途，也有着特殊的情感意义和身份象征。",
			"“脐带章”即胎儿出生后脱落的脐带做成的章，不但实用，更具备难得的收藏价值。它深深印证着父母对孩子的成长期许。" };
	String[] str_Four = new String[] {
			"手足印，是伴随每个人一生的标志，出生时的手足印，就是每个人人生的开始，跟长大后的对比，会让人有深切的成长的感受。",
			"胎毛在娘胎里就开始生长，把婴儿的胎毛做成胎毛笔、胎毛画、胎毛项链等纪念品，保存传世，寄寓深刻，寄托了父母的爱。",
			"长辈赠予小孩饰品是对小孩最简单最真挚的祝福，等孩子长大后，看到这些最初的祝愿，心胸能够更豁达，更能不忘初心，知道生命的真谛。" };
	String[] str_Five = new String[] {
			"孩子出生100天，家中招待亲友，祈愿孩子长命百岁。小孩一出生，谁都不认识，却有那么多人为自己的出生举杯庆贺，这是一种人脉的积累，也是一种传承。",
			"这些都是孩子在这个世界上最初的“作品”，这些最初的“作品”温暖着自己的父母，自己的老师，以后会有更多的“作品”温暖更多的人",
			"孩子出生后会有很多特色物件值得收藏，“抓周”是宝宝周岁常见的民俗仪式，书本、音乐盒、沙漏等都是有趣的抓周物品。",
			"孩子第一件完整的手工作品可能并不是那么完整，第一次涂鸦也并不是那么完美，但是那表达了孩子心底最真实最天真的愿望。",
			"乳牙是人萌生的第一副牙，一个小小的盒子，装着孩子小小的牙齿，每一颗都有自己的位置，是孩子独一无二的珍藏。" };
	String[] str_Six = new String[] {
			"孩子每一个精彩的瞬间，吃饭、学习、旅行、领奖……都拍下来做成一本本相册，记录孩子十八年的成长，也记录父母十八年的变化。",
			"成长纪念书里面的一笔一画都饱含父母对孩子的爱，孩子生病了，孩子突然不吃饭了……所有成长路上遇到的问题都记录在成长纪念书上。",
			"孩子生日会收到礼物，卡片等，礼物表达了对孩子的疼爱，贺卡表达了对孩子的祝福，不管哪一种形式，孩子都在父母的呵护下长大。",
			"奖品和证书等奖励是孩子在求学路上得到的认可，这将鼓舞他更加努力。每个父母对孩子都有期望，孩子的奖品证书是一种莫大的安慰。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_box_detail_aty);

		// Index 0 through 4 each pick a fixed title; any other value falls through to the last
		// title.
		click = getIntent().getExtras().getInt("click");
		if (click == 0) {
			title = "孕育之爱";
		} else if (click == 1) {
			title = "哺乳之恩";
		} else if (click == 2) {
			title = "新生之喜";
		} else if (click == 3) {
			title = "弥月之乐";
		} else if (click == 4) {
			title = "初次之悦";
		} else {
			title = "成长之美";
		}
		init();
	}

	private void init() {
		activity = this;
		setMenuText(true, title, false, "");
		list.add(strOne);
		list.add(strTwo);
		list.add(strThree);
		list.add(strFour);
		list.add(strFive);
		list.add(strSix);

		messages.add(str_One);
		messages.add(str_Two);
		messages.add(str_Three);
		messages.add(str_Four);
		messages.add(str_Five);
		messages.add(str_Six);
		ListView lv = (ListView) findViewById(R.id.box_detail_lv);
		// The group index as a string becomes the preference key prefix, so click 3 gives "3" and
		// the file "box_detail3".
		lv.setAdapter(new Box_Adapter(list.get(click),
				new StringBuilder(String.valueOf(click)).toString()));
	}

	class Box_Adapter extends BaseAdapter {
		/**
		 * Titles of the shown group; their count sets the number of rows.
		 */
		String[] strs;
		String prefsKey;

		public Box_Adapter(String[] items, String prefsKey) {
			strs = items;
			this.prefsKey = prefsKey;
		}

		@Override
		public int getCount() {
			return strs.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				android.view.ViewGroup parent) {
			// Recycled rows are safe to reuse because the label, colour and click listener are all
			// set again below on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.box_style_item, null);
			}
			final TextView title = (TextView) convertView
					.findViewById(R.id.box_style_item_title);
			TextView msg = (TextView) convertView
					.findViewById(R.id.box_style_item_msg);
			final TextView coll = (TextView) convertView
					.findViewById(R.id.box_style_item_coll);

			// The stored flag is read on each bind, so the label shows what was last committed; a
			// key never written reads as false and shows the unsaved state.
			SharedPreferences preferences = activity.getSharedPreferences(
					"box_detail" + prefsKey, MODE_PRIVATE);
			boolean flag = preferences.getBoolean(prefsKey + position, false);
			if (flag) {
				coll.setText("已收藏");
				coll.setBackgroundColor(Color.parseColor("#999999"));
			} else {
				coll.setBackgroundColor(Color.parseColor("#f09549"));
				coll.setText("收藏");
			}

			coll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences preferences1 = activity
							.getSharedPreferences("box_detail" + prefsKey,
									MODE_PRIVATE);
					// The current label text, not the stored flag, decides the toggle direction;
					// both branches write the flag and the label together so the two stay in step.
					if (coll.getText().toString().equals("已收藏")) {
						// commit writes synchronously, so the flag is stored before the label
						// changes.
						preferences1.edit()
								.putBoolean(prefsKey + position, false).commit();
						coll.setBackgroundColor(Color.parseColor("#f09549"));
						coll.setText("收藏");
					} else {
						preferences1.edit().putBoolean(prefsKey + position, true)
								.commit();
						coll.setBackgroundColor(Color.parseColor("#999999"));
						coll.setText("已收藏");
					}
				}
			});
			title.setText(strs[position]);
			// The description comes from the activity's messages list, using the same group index
			// and row position as the title.
			msg.setText(messages.get(click)[position]);
			return convertView;
		}
	}
}
