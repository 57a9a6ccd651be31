/*
 * Shows a child's name, plus an age or due date, from the "name" and "date" extras, then opens a
 * gift dialog that leads to registration. The dialog gets two dismiss listeners: the first opens
 * RegisterActivity with from=true and finishes this screen, and the second opens
 * MainActivity_Main. Back also goes to MainActivity_Main.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.weight.Dialog_Image;

import io.simi.listener.OnDismissListener;
import io.simi.norm.LEVEL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShowGiftActivity extends BaseActivity {

	static TextView text_time_age, mian_text_name, text_time_day;

	ShowGiftActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_two);
		activity = this;
		text_time_age = (TextView) this.findViewById(R.id.time_show_age);
		text_time_day = (TextView) this.findViewById(R.id.time_show_day);
		mian_text_name = (TextView) this.findViewById(R.id.mian_text_name);

		MenuGone();

		// date is expected as whole seconds since the epoch, the same unit GetTimeToNow computes
		// for the current time.
		String time = getIntent().getStringExtra("date");

		String name = getIntent().getStringExtra("name");
		mian_text_name.setText(name);

		GetTimeToNow(time, text_time_age, text_time_day);

		showDialog();

	}

	// 弹出选择对话框
	private void showDialog() {

		OnDismissListener listener = new OnDismissListener() {

			@Override
			public void onDismiss() {

				Bundle b = new Bundle();
				b.putBoolean("from", true);
				activity.ToIntent(RegisterActivity.class, b, false);
				finish();

			}
		};

		OnDismissListener listener2 = new OnDismissListener() {

			@Override
			public void onDismiss() {
				activity.ToIntent(MainActivity_Main.class, null, true);
			}
		};

		Dialog_Image dialog = new Dialog_Image(activity, LEVEL.ERROR, "神秘礼物",
				"恭喜，您已获得一份神秘礼物，注册领取。", "立即注册");
		dialog.SetImage(BaseToll.GetDrawble(R.drawable.icon_gift, activity), listener, listener2);
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		activity.ToIntent(MainActivity_Main.class, null, true);
	}

	private static void GetTimeToNow(String time, TextView text_age,
			TextView text_day) {
		// Keeping the first 10 digits of the current millisecond time gives seconds for
		// present-day values. time_end is the date minus now, in seconds. An unparsable date
		// leaves it at 0, which takes the else branch.
		long curtime = System.currentTimeMillis();
		String time_cur = curtime + "";
		time_cur = time_cur.substring(0, 10);
		int time_end = 0;
		try {
			time_end = Integer.parseInt(time) - Integer.parseInt(time_cur);
		} catch (Exception e) {
		}

		// A future date is shown as the due date; otherwise the age and the days elapsed are
		// shown.
		if (time_end > 0) {
			text_age.setText("预产期:" + BaseToll.getStringDateShort(time));
		} else {
			// Integer division truncates: 200000 seconds past the date gives 2 days. Less than one
			// full day is shown as "1".
			String daynum = (time_end / (60 * 60 * 24)) * -1 + "";
			if (((time_end / (60 * 60 * 24)) * -1) == 0) {
				daynum = "1";
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date birthday;
			String timeshow = null;
			try {
				birthday = sdf.parse(BaseToll.getStringDateShort(time));
				int age = getAgeByBirthday(birthday);
				timeshow = age + "岁";
				// Days left over after whole years count 365 days per year: daynum 400 with age 1
				// shows 1 year and 35 days. If parsing fails, timeshow stays null and null is set
				// as the text.
				if (age != 0) {
					timeshow = timeshow
							+ (Integer.parseInt(daynum) - (365 * age)) + "天";
				} else {
					timeshow = timeshow + daynum + "天";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			text_age.setText(timeshow);
			text_day.setText("(" + daynum + "天)");
		}

	}

	public static int getAgeByBirthday(Date birthday) {
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthday)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthday);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// Takes the year difference and subtracts one if this year's birth month and day are still
		// ahead. For example, born in month 3 on day 15, with now one year later in month 3 on day
		// 10, the result is 0.
		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				// monthNow<monthBirth
				age--;
			}
		}

		return age;
	}
}
