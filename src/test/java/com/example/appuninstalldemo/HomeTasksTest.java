/*
 * Drives the task screens against the test server. One test covers a category's task list, its
 * detail view and its finish button; the other covers the personal centre's split into done and
 * pending tasks. Each test signs in its own number, acts through the views, and checks both what
 * the screen shows and what the server recorded.
 */
package com.example.appuninstalldemo;

import static com.example.appuninstalldemo.HomeDiaryTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;

import org.junit.Test;

public class HomeTasksTest extends AppTestBase {

	/**
	 * Starts the detail screen with the category in "key", the task in "orderIndex" and the day in
	 * "taskDate", then settles before returning it; a null leaves that extra unset.
	 */
	private TaskDetailActivity details(String category, String task, String date) throws Exception {
		TaskDetailActivity d = start(TaskDetailActivity.class, extras("key", category, "orderIndex", task, "taskDate", date));
		settle();
		return d;
	}

	@Test
	public void taskDetailsShowATaskAndFinishIt() throws Exception {
		Request_Login login = signedIn("13800000201", true);
		TaskDetailActivity d = details("1", null, null);
		ListView list = (ListView) d.findViewById(R.id.recyview_detail);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[1, 给宝宝读一本绘本, 未完成]", texts(row(list, 0)).toString());
		// Tapping the second row swaps the title and the WebView's loaded HTML to that task's
		// seeded description, without changing the list.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("和宝宝认颜色", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
		assertEquals(server.seed.tasks.get(1).task_desc, shadowOf((WebView) d.findViewById(R.id.text_web)).getLastLoadDataWithBaseURL().data);
		// Finishing the first task earns 5 points, and four things must agree afterwards: the
		// toast, the server balance, the app's cached login (both going from 0 to 5) and the
		// status of that one row.
		row(list, 0).findViewById(R.id.buttonFinish).performClick();
		settle();
		assertEquals("获取5蜜豆", toast());
		assertEquals(5, server.users.get(login.getData().getUid()).points);
		assertEquals("5", Public.login_dto.getData().getPoints());
		assertEquals("[1, 给宝宝读一本绘本, 已完成]", texts(row(list, 0)).toString());
		assertEquals("[2, 和宝宝认颜色, 未完成]", texts(row(list, 1)).toString());
	}

	@Test
	public void myTasksSplitDoneFromPendingAndOpenTheDetails() throws Exception {
		Request_Login login = signedIn("13800000202", true);
		// Finishing task 3 on the server before any screen opens is what puts exactly one task in
		// the done list and leaves five pending.
		post("task/finish", "child_id", login.getData().getChild_id(), "task_id", "3", "uid", login.getData().getUid());
		MainActivity_Main main = start(MainActivity_Main.class, null);
		settle();
		main.findViewById(R.id.my_rb).performClick();
		settle();
		main.findViewById(R.id.center_llt_mytask).performClick();
		Intent to = next(main);
		assertOpens(to, MyTaskActivity.class);
		// The tap only records an intent, so the task screen is built here by hand, with no
		// extras.
		MyTaskActivity my = start(MyTaskActivity.class, null);
		settle();
		ListView done = (ListView) my.findViewById(R.id.mytask_finish), pending = (ListView) my.findViewById(R.id.mytask_finish_not);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals("[户外散步半小时]", texts(row(done, 0)).toString());
		assertEquals(5, pending.getAdapter().getCount());
		done.performItemClick(row(done, 0), 0, 0);
		to = next(my);
		// A done task opens category 2 at task 3 and attaches no day.
		assertEquals("2", to.getStringExtra("key"));
		assertEquals("3", to.getStringExtra("orderIndex"));
		assertNull(to.getStringExtra("taskDate"));
		pending.performItemClick(row(pending, 3), 3, 3);
		to = next(my);
		assertEquals("3", to.getStringExtra("key"));
		assertEquals("5", to.getStringExtra("orderIndex"));
		// a pending task opens on its own, in its category's list
		TaskDetailActivity d = details("3", "5", to.getStringExtra("taskDate"));
		assertEquals("按时午睡", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_layout).getVisibility());
	}
}
