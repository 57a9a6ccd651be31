/*
 * Lists the tasks of one task category, named by the "key" extra, and shows a chosen task's title
 * and HTML description in a WebView pane. The first fetch waits until the list has been measured,
 * because the measured height goes to the list adapter. The "orderIndex" extra names a task id
 * that opens automatically after the first successful load. A "zenvitor.index.task" broadcast
 * fetches the tasks again with the same category and date.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_task_details;
import com.zenvitor.adapter.Task_DetailsAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {
	String id;
	ListView recyview_detail;
	Request_task_details dto;
	TextView text_title;
	WebView text_web;
	Activity activity;
	String taskDate = "";
	private int height;
	/**
	 * Makes sure the pre-draw listener measures the list and starts the fetch only once.
	 */
	private Boolean hasMeasured = false;// 判断高度是否有了
	LinearLayout detail_layout;
	private Reciver reciver;
	/**
	 * Cleared after the first successful load, so later reloads do not reopen that task.
	 */
	String orderIndex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		reciver = new Reciver();
		// The receiver lives from here until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("zenvitor.index.task");
		activity.registerReceiver(reciver, filter);
		setContentView(R.layout.activity_task_detail);
		init();
		// Must follow init, because init assigns recyview_detail.
		getheight(recyview_detail);

	}

	private void init() {
		text_title = (TextView) findViewById(R.id.text_title);
		text_web = (WebView) findViewById(R.id.text_web);
		// 设置支持js

		WebSettings webSettings = text_web.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		setMenuText(true, "任务详情", false, null);

		Intent intent = getIntent();
		id = intent.getStringExtra("key");
		// A missing date becomes an empty string, so it adds nothing to the signature and is sent
		// as an empty task_date.
		if (intent.getStringExtra("taskDate") != null) {
			taskDate = intent.getStringExtra("taskDate");
		} else {
			taskDate = "";
		}
		orderIndex = intent.getStringExtra("orderIndex");

		detail_layout = (LinearLayout) findViewById(R.id.detail_layout);
		// The detail pane stays hidden until a task is chosen or opened through orderIndex.
		detail_layout.setVisibility(View.INVISIBLE);

		text_title.setVisibility(View.INVISIBLE);

		recyview_detail = (ListView) findViewById(R.id.recyview_detail);
		recyview_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				detail_layout.setVisibility(View.VISIBLE);
				text_title.setVisibility(View.VISIBLE);

				// The position indexes the dto from the latest GetList, which also built the
				// adapter that produced the click.
				text_title.setText(dto.getData().get(position).getTask_name());
				// 使用loadData方式的html文档的调用
				ShowWeb(dto.getData().get(position).getTask_desc());

			}
		});

	}

	private void ShowWeb(String text) {
		// Renders the HTML with a null base URL; init turned on JavaScript and single-column
		// layout for this view.
		text_web.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
	}

	// task/details
	private void GetList() {

		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();

		String time_cur = BaseToll.MilliTime_Ten();
		param.add(new BasicNameValuePair("timestamp", time_cur));
		param.add(new BasicNameValuePair("child_id", Public.login_dto.getData()
				.getChild().getChild_id()));
		param.add(new BasicNameValuePair("task_category_id", id));
		// The sign covers timestamp, child id, category id and taskDate, in that order, even
		// though task_date is added after the sign parameter.
		param.add(new BasicNameValuePair("sign",
				BaseToll.Sing_Md5(time_cur
						+ Public.login_dto.getData().getChild().getChild_id() + id
						+ taskDate)));
		param.add(new BasicNameValuePair("task_date", taskDate));

		param = HttpUtil.postresult(param);
		LoadDialog task = new LoadDialog(this, true, "task/details");
		task.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						dto = GetGson().fromJson(json.toString(),
								Request_task_details.class);

						if (BaseToll.CheckJson(dto.getErrcode())) {

							Task_DetailsAdapter adapter = new Task_DetailsAdapter(height, dto,
									activity);
							recyview_detail.setAdapter(adapter);
							// After each reload the pane is hidden again, so a stale description
							// from an earlier list is not shown.
							detail_layout.setVisibility(View.INVISIBLE);
							text_title.setVisibility(View.INVISIBLE);

							// Opens the first task whose id matches. orderIndex is cleared even
							// when nothing matches.
							if (orderIndex != null && orderIndex.length() > 0) {
								for (int i = 0; i < dto.getData().size(); i++) {
									if (dto.getData().get(i).getTask_id()
											.equals(orderIndex)) {
										detail_layout
												.setVisibility(View.VISIBLE);
										text_title
												.setVisibility(View.VISIBLE);

										text_title.setText(dto.getData().get(i)
												.getTask_name());
										// 使用loadData方式的html文档的调用
										ShowWeb(dto.getData().get(i)
												.getTask_desc());
										break;
									}
								}
								orderIndex = "";
							}
							recyview_detail.setMinimumHeight(0);
						} else {
							// Shows the raw errcode as the toast text.
							ShowToast(dto.getErrcode());
						}

					} catch (Exception e) {
						// Any parse failure, including a null dto, ends here.
						ShowToast("数据异常");
					}

				} else {
					ShowToast("请检查网络 ");
				}
			}
		}, param, null, null);
	}

	private void getheight(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();

		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// onPreDraw runs before every frame, and the flag limits it to one fetch.
				// Returning true lets each draw go ahead.
				if (!hasMeasured) {
					height = view.getMeasuredHeight();
					hasMeasured = true;
					GetList();

				}
				return true;
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(reciver);
	}

	class Reciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {

			// Fetches again with the category id and taskDate read in init.
			if (intent.getAction().equals("zenvitor.index.task")) {
				GetList();
			}

		}

	}
}
