/*
 * Lists the tasks of a Request_task_details response as numbered rows, each with a name and a
 * finish button, and lets the user finish an open task. getView picks each button's label and
 * background from whether the task's user_task_time is empty. A tap on a button that still shows
 * the open label switches it to the done look and calls changeTask, which posts a signed
 * task/finish request through LoadDialog. On success the callback adds 5 to the points in
 * Public.login_dto, shows a toast and broadcasts zenvitor.index.task.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_task_details;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Task_DetailsAdapter extends BaseAdapter{
	Request_task_details mdto;
	Activity mactivity;
	int mheight;
	View view;
	/**
	 * Both fields are shared by all rows: getView sets them for the row it binds, so they only
	 * describe the row bound last.
	 */
	private int finished;
	private String finishText;
	/**
	 * Read once when the adapter is built, so Public.login_dto and its data must already be set by
	 * then.
	 */
	String child_id=Public.login_dto.getData().getChild_id();
	String uid=Public.login_dto.getData().getUid();
	String task_id;
	public Task_DetailsAdapter(int heght,Request_task_details dto,Activity activity){
		mdto=dto;
		mactivity=activity;
		mheight=heght;
		
	}

	@Override
	public int getCount() {
		return mdto.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return  mdto.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mactivity).inflate(R.layout.item_recyview_task_details, null);
			holder.task_text=(TextView) convertView.findViewById(R.id.task_text);
			holder.text_num=(TextView) convertView.findViewById(R.id.text_num);
			holder.finishButton=(Button) convertView.findViewById(R.id.buttonFinish);
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.task_text.setText(mdto.getData().get(position).getTask_name());
		// One-based index: (position+1) is computed before the empty string is joined, so position
		// 0 shows "1".
		holder.text_num.setText(position+1+"");
		// an empty completion time means the task is still open
		finished="".equals(mdto.getData().get(position).getUser_task_time())?1:2;
		holder.finishButton.setFocusable(true);
		if (finished==1) {
			finishText="未完成";
			holder.finishButton.setBackgroundResource(R.drawable.web_save);
		}else {
			finishText="已完成";
			holder.finishButton.setBackgroundResource(R.drawable.web_comment);
		}
		final ViewHolder clickHolder=holder;
		clickHolder.finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is switched before the request is sent, so further taps on this row do
				// nothing, even if the request fails.
				if (clickHolder.finishButton.getText().equals("未完成")) {
					finishText="已完成";
					clickHolder.finishButton.setText(finishText);
					changeTask(child_id,mdto.getData().get(position).getTask_id(),uid);
					clickHolder.finishButton.setBackgroundResource(R.drawable.web_comment);
				}
			}
		});
		// Set after the listener, so the listener's check reads the label chosen here for this
		// row.
		holder.finishButton.setText(finishText);
		return convertView;
	}
	class ViewHolder{
		private TextView task_text;
		private TextView text_num;
		private Button finishButton;
	}
	
	private void changeTask(final String child_id, final String task_id, String uid) {
		List<NameValuePair> parmas=new ArrayList<NameValuePair>();
		String time_cur=BaseToll.MilliTime_Ten();
		// The sign covers the timestamp, child id, task id and uid joined in that order; the list
		// then goes through HttpUtil.postresult, and its returned list is what LoadDialog posts.
		String sing=BaseToll.Sing_Md5(time_cur+child_id+task_id+uid);
		parmas.add(new BasicNameValuePair("timestamp", time_cur));
		parmas.add(new BasicNameValuePair("child_id", child_id));
		parmas.add(new BasicNameValuePair("task_id", task_id));
		parmas.add(new BasicNameValuePair("uid", uid));
		parmas.add(new BasicNameValuePair("sign", sing));
		parmas=HttpUtil.postresult(parmas);
		LoadDialog finishDailog=new LoadDialog(mactivity, true, "task/finish");
		finishDailog.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String args) {
				System.out.println("---"+args);
				if (args!=null) {
					
					try {
						JSONObject json= new JSONObject(args);
						// A missing errcode or an unparsable body throws into the catch below; any
						// code other than "0" ends with no message.
						if (json.getString("errcode").equals("0")) {
							// Points are stored as a string: "12" parses to 12 and is saved back
							// as "17". A non-numeric value throws here, so neither the toast nor
							// the broadcast follows.
							Public.login_dto.getData().setPoints(new Integer(Public.login_dto.getData().getPoints())+5+"");
							Toast.makeText(mactivity, "获取5蜜豆", Toast.LENGTH_SHORT).show();
							mactivity.sendBroadcast(new Intent("zenvitor.index.task"));
						}
					} catch (Exception e) {
						Toast.makeText(mactivity, "数据异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, parmas, null, null);
	}
}
