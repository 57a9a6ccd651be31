/*
 * Runs one HTTP query in the background to the url given at construction and hands the response
 * string to a CallBack on the main thread. Only the constructor taking show and post_url sets url
 * and can turn show_dialog on; with it on, execute shows the dialog with the loading layout, and
 * the task cancels it once the query returns.
 */
package com.zenvitor.weight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import com.zenvitor.Dto.Dto_SendFile;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressWarnings("deprecation")
public class LoadDialog extends ProgressDialog {

	private class LoadAsynTask extends AsyncTask<Object, Void, String> {
		private CallBack callBack;
		private ArrayList<Dto_SendFile> list;
		private Activity activity;

		public LoadAsynTask(CallBack callBack, Object params,
				ArrayList<Dto_SendFile> list, Activity activity) {
			this.callBack = callBack;
			this.list = list;
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Object... params) {
			// params[0] must be a List of NameValuePair, as passed through execute; the response
			// stays empty if doQuery throws.
			List<NameValuePair> pairs = (List<NameValuePair>) params[0];
			String response = "";
			try {
				response = HttpUtil.doQuery(LoadDialog.this.url, pairs, list,
						activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (show_dialog)
				LoadDialog.this.cancel();
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("504".equals(result)) {
			}
			if ("404".equals(result)) {
			}
			// Runs on the main thread and passes the result on as is, including the empty string
			// left when the query threw.
			callBack.getResult(result);
			super.onPostExecute(result);
		}
	}

	private String title = "系统提示";
	private String message = "请稍候...";
	private boolean show_dialog = false;
	private String url = null;

	Context context;

	public interface CallBack {
		public void getResult(String result);
	}

	public LoadDialog(Context context) {
		super(context);
		this.context = context;
		initDialog();
	}

	/**
	 * Unlike the other constructors this one skips initDialog, so no title-less window is
	 * requested and the default message is not set.
	 */
	public LoadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public LoadDialog(Context context, Boolean show, String post_url) {
		super(context);
		show_dialog = show;
		url = post_url;
		this.context = context;
		initDialog();
	}

	public LoadDialog(Context context, String message) {
		super(context);
		this.context = context;
		if (!BaseToll.isNullOrEmpty(message)) {
			this.message = message;
		}
		initDialog();
	}

	public LoadDialog(Context context, String title, String message) {
		super(context);
		this.context = context;
		if (title != null) {
			this.title = title;
		}
		if (message != null) {
			this.message = message;
		}
		initDialog();
	}

	private void initDialog() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setMessage(message);
		setCancelable(true);
	}

	public void execute(CallBack callBack, Object params,
			ArrayList<Dto_SendFile> list, Activity activity) {
		if (show_dialog) {
			super.show();
			// Set after show, replacing the default progress layout with view_tips_loading.
			setContentView(R.layout.view_tips_loading);
		}
		LoadAsynTask loadAsynTask = new LoadAsynTask(callBack, params, list,
				activity);
		loadAsynTask.execute(params);
	}
}
