/*
 * Shows a grid of post categories and a list of posts for the logged-in child. The screen is built
 * in onResume, and only while Public.isRefresh is set. Get_category fetches the categories and
 * caches the raw JSON in SharedPreferences. It then hands the JSON to showCategory, which fills
 * the grid and asks Get_list for every category's posts. Get_list caches each category's response
 * and falls back to that cache when the result is "404". A "taskDelete" broadcast leads to
 * Delete_log, which reloads the current list once a delete succeeds.
 */
package com.example.appuninstalldemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Category_list;
import com.zenvitor.Dto.Request_Type_Category;
import com.zenvitor.adapter.Category_listAdapter;
import com.zenvitor.adapter.Task_Type_Gridview_Adapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseActivity {
	private SwipeRefreshLayout task_refresh;
	private Category_listAdapter taskadapter;
	private Task_Type_Gridview_Adapter adapter;
	TaskActivity activity ;
	private Resever receiver;
	TaskActivity mTaskActivity ;
	GridView grid_type;
	private ListView task_lv;
	LinearLayoutManager alyout ;
	/**
	 * An empty string means all categories. The value is sent as post_category_id and is also
	 * appended to the cache file name in Get_list.
	 */
	String id_category = "";
	/**
	 * Holds one colour string per category. This same list instance goes to the grid adapter, and
	 * setColor changes it in place.
	 */
	private ArrayList<String> colorList;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Button btn_new_task ;
	Boolean loading = false;
    /**
     * Set only by the swipe gesture. It tells the Get_list callback to schedule the end of the
     * refresh spinner.
     */
    private boolean isrefresh = false;   //是否刷新
    public  FrameLayout rec_fl; 
	public ImageView rec_iv_show;
   
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No content view is set here; onResume sets the layout and wires the views.
		super.onCreate(savedInstanceState);
	}
	
	private void init()
	{
		setMenuText(true, "成长日记", true, null);
		task_lv = (ListView)findViewById(R.id.task_lv);
		
		task_refresh = (SwipeRefreshLayout) findViewById(R.id.task_refresh);
		grid_type = (GridView)findViewById(R.id.grid_type);
		ImageView taskall = (ImageView) findViewById(R.id.task_all) ;
		taskall.setOnClickListener(this);
		taskall.bringToFront(); // 移动到前面!!!
		alyout = new LinearLayoutManager(this);
		task_refresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.green_deap);
		task_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Sets the flag before the delayed reload, so that reload's callback stops the
				// spinner.
				isrefresh = true;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Get_list(Public.login_dto.getData().getChild_id(), id_category,"","");
					}
				}, 2000);
			}
		});
		
		rec_fl = (FrameLayout) findViewById(R.id.rec_fl);
		rec_iv_show = (ImageView) findViewById(R.id.rec_iv_show);
		
		
		btn_new_task = (Button) findViewById(R.id.btn_new_task);
		btn_new_task.setOnClickListener(this);
		// Shows any cached categories before the network answers; an empty string means nothing is
		// cached yet.
		preferences = getSharedPreferences("category", MODE_PRIVATE);
		String category = preferences.getString("category", "");
		if(!category.equals(""))
		{
			showCategory(category);
		}
		grid_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes Public.category, which showCategory filled from the same
				// data the grid adapter was built from.
				id_category = Public.category.getData().get(position).getPost_category_id();
				Get_list(Public.login_dto.getData().getChild_id(),id_category,"","");
				adapter.setSeclection(position);
				setColor(position);
			}
		});
		// 成长日历, 成长手册Rbtn
		menu_Rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToIntent(ToCanlendarOrGrowBook.class, null,false);
			}
		});
	}
	
	/**
	 * Signs the request with BaseToll.Sing_Md5 over the timestamp followed by the child id "0",
	 * the same values sent as parameters.
	 */
	public void Get_category()
	{
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		param.add(new BasicNameValuePair("timestamp", time_cur));
		param.add(new BasicNameValuePair("child_id", "0"));
		param.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+"0")));
		param = HttpUtil.postresult(param);
		LoadDialog task = new LoadDialog(activity, true, "post/category");
		task.setCancelable(true);
		task.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String result) {
				if(result!=null)
				{
					try {
						JSONObject json = new JSONObject(result);
						if (BaseToll.CheckData(json)) {
							Request_Category_list dto = new Gson().fromJson(json.toString(),Request_Category_list.class);
							if(BaseToll.CheckJson(dto.getErrcode()))
							{
								// The response is cached only when the errcode passes.
								// showCategory then rebuilds the grid and requests the full list,
								// so a cached start leads to two list loads.
								preferences = getSharedPreferences("category", MODE_PRIVATE);
								editor = preferences.edit();
								editor.putString("category", result).commit();
								showCategory(result);
							}
							else
							{
								ShowToast(dto.getErrmsg());
							}
						}
							
					} catch (Exception e) {
						// JSON or Gson failures are only logged, and any grid already shown stays.
						Log.i("-----", ""+e);
					}
				}
				else
				{
					ShowToast("请检查网络 ");
				}
			
			}
		}, param, null, null);
	}
	/**
	 * Paints the selected cell white and all others grey. With 3 categories and position 1 the
	 * list becomes grey, white, grey; position -1 turns every cell grey.
	 */
	private void setColor(int position) {
		for (int i = 0; i < colorList.size(); i++) {
			if (i == position) {
				colorList.set(i, "#ffffff");
			} else {
				colorList.set(i, "#999999");
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * The sign covers timestamp, child_id, category, maxid and minid, in the order they are added;
	 * an empty maxid or minid adds nothing to the signed string.
	 */
	private void Get_list(String child_id,String catr_id,String maxid,String minid)
	{
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		param.add(new BasicNameValuePair("timestamp", time_cur));
		param.add(new BasicNameValuePair("child_id", child_id));
		param.add(new BasicNameValuePair("post_category_id",catr_id));
		param.add(new BasicNameValuePair("maxid",maxid));
		param.add(new BasicNameValuePair("minid",minid));
		param.add(new BasicNameValuePair
	    		("sign",BaseToll.Sing_Md5(time_cur+child_id+catr_id+maxid+minid)));
		param = HttpUtil.postresult(param);
		LoadDialog task = new LoadDialog(activity, true, "post/list");
		task.setCancelable(true);
		task.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String result) {
				// 下拉刷新时延迟结束刷新状态
				if(isrefresh)
				{
					// Sent before the result is checked, so the spinner also stops after a
					// failure, 500 ms later.
					handler.sendEmptyMessageDelayed(0, 500);
				}
				if(result!=null)
				{
					System.out.println("--列表--"+result);
					try {
						JSONObject json = new JSONObject(result);
						System.out.println("--123123-"+json.getString("data").length());
						// Checks the length of "data" as a string, so an empty array "[]" (length
						// 2) hides the list.
						if(json.getString("data").length()<=2){
							task_lv.setVisibility(View.GONE);
						}else {
							task_lv.setVisibility(View.VISIBLE);
							// Each category has its own cache file: category "5" uses
							// "simi_list5", and "all" uses "simi_list". The response is stored
							// before its errcode is checked.
							preferences = getSharedPreferences("simi_list"+id_category, MODE_PRIVATE);
							editor = preferences.edit();
							editor.putString("simi_list", result).commit();
							Request_Category_list dto = new Gson().fromJson(json.toString(),Request_Category_list.class);
							if(BaseToll.CheckJson(dto.getErrcode()))
							{
								showSimiList(result);							
							}
							else
							{
									ShowToast(dto.getErrmsg());
							}
						}
						
					} catch (Exception e) {
						Log.i("-----", ""+e);
					}
				}
				// A "404" result is not JSON, so the try above throws and only logs. This branch
				// then shows the cached list for the current category. With no cache, the empty
				// string fails to parse and the list stays as it was.
				if("404".equals(result)) {
					ShowToast("请先连接网络 ");
		
					preferences = getSharedPreferences("simi_list"+id_category, MODE_PRIVATE);
		
					String simi = preferences.getString("simi_list", "");
					
					try {
					
						JSONObject json= new JSONObject(simi);
						if(json.getString("data").length()<=2){
							task_lv.setVisibility(View.GONE);
						}else {
							task_lv.setVisibility(View.VISIBLE);
							showSimiList(simi);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}			
				
					}
			}
		},param, null, null);
	}

	private void showSimiList(String result) {
		// Builds a new adapter from each response instead of updating the old one; an errcode
		// failure shows the server message.
		try {
			JSONObject json = new JSONObject(result);
			Request_Category_list dto = new Gson().fromJson(json.toString(),Request_Category_list.class);
			if(BaseToll.CheckJson(dto.getErrcode()))
			{
				System.out.println("--jiazai3-");
				taskadapter = new Category_listAdapter(dto, activity,BaseToll.SetXutilBitmap(activity));
				task_lv.setAdapter(taskadapter);	
			}
			else
			{
				ShowToast(dto.getErrmsg());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//显示Category
    private void showCategory(String result) {
    	// Stores the parsed categories in Public.category for the grid click handler. It resets
    	// the colours to grey, clears the category filter and requests the full list.
    	try {
			JSONObject json = new JSONObject(result);
			final Request_Type_Category dto_type = new Gson().fromJson(json.toString(),Request_Type_Category.class);
			Public.category = dto_type;
			colorList = new ArrayList<String>();
			for (int i = 0; i < dto_type.getData().size(); i++) {
				colorList.add("#999999");
			}
			adapter = new Task_Type_Gridview_Adapter(dto_type, activity,colorList);
    		grid_type.setAdapter(adapter);
    		id_category = "";
			Get_list(Public.login_dto.getData().getChild_id(), id_category, "", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//delete
	private void Delete_log(String child_id,String post_id)
	{
		// Signed over timestamp, child_id and post_id, in that order.
		ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		param.add(new BasicNameValuePair("timestamp", time_cur));
		param.add(new BasicNameValuePair("child_id", child_id));
		param.add(new BasicNameValuePair("post_id", post_id));
		param.add(new BasicNameValuePair
	    		("sign",BaseToll.Sing_Md5(time_cur+child_id+post_id)));
		param = HttpUtil.postresult(param);
		LoadDialog task = new LoadDialog(activity, true, "post/remove");
		task.setCancelable(true);
		task.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String result) {
				if(result!=null)
				{
					System.out.println("--删除结果--"+result);
					// A literal "504" result is treated as a network error before any JSON
					// parsing.
					if(result.equals("504"))
					{
						ShowToast("网络异常,请检查网络");
					}
					else
					{
						try {
							JSONObject json = new JSONObject(result);
							// A missing errcode defaults to "520", so only an explicit "0" counts
							// as success. The reload waits 1000 ms and keeps the current category.
							if(json.optString("errcode", "520").equals("0"))
							{
								ShowToast("删除成功");
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Get_list(Public.login_dto.getData().getChild_id(), id_category,"","");
									}
								}, 1000);
								
							}
							else
							{
								ShowToast("删除失败");
							}
								
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
				else
				{
					ShowToast("请检查网络 ");
				}
			}
		}, param, null, null);
	}
	
	@Override
	public void onClick(View v) {
		// Lets the base activity handle its own views first.
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.btn_new_task:
			ToIntent(AddTaskActivity.class, null,false);
			break;
		// Returns to all categories and clears the grid selection; adapter is null until
		// showCategory has run.
		case R.id.task_all:
			id_category = "";
			Get_list(Public.login_dto.getData().getChild_id(), id_category, "", "");
			if (adapter != null) {
				adapter.setSeclection(-1);
				setColor(-1);
			}
			
			break;
			
		case R.id.rec_iv_show:
			// hideView closes the overlay only on a second tap within two seconds of the first.
			hideView();
			
			break;	
		}
	}

	
	/**
	 * handleMessage runs on the thread that created the activity. It refreshes the list, stops the
	 * spinner and clears isrefresh for the next pull.
	 */
	Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
		
			if (taskadapter != null) taskadapter.notifyDataSetChanged();
			   task_refresh.setRefreshing(false);
				isrefresh=false; 
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each pass sets the layout, registers a new receiver and re-inits. The flag is then
		// cleared, so later resumes keep the current screen.
		if(Public.isRefresh)
		{
			setContentView(R.layout.activity_task);
			IntentFilter filter = new IntentFilter();  
	        filter.addAction("taskDelete");	        
			receiver=new Resever(); 
	        registerReceiver( receiver, filter ); 
			// Must be set before init and Get_category, because LoadDialog and the adapters
			// receive it.
			activity = this;
			init();
			Get_category();
			Public.isRefresh = false;
		}
	}
	
	
	/**
	 * Handles "taskDelete" by deleting the post named in the "post_id" extra for the logged-in
	 * child.
	 */
	class Resever extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// 处理接收到的Intent  
            if(intent.getAction().equals("taskDelete"))  
            {  
            	String post_id = intent.getStringExtra("post_id");
            	Delete_log(Public.login_dto.getData().getChild_id(), post_id);
            }  
		}
		
	}
	/**
	 * Static, so the two-second window is shared by every instance. A Timer thread resets it after
	 * 2000 ms.
	 */
	private static Boolean isExit = false;
	public void hideView() {
		if (!isExit) {
			isExit = true;
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			rec_fl.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Shows the overlay and has BitmapUtils load str into rec_iv_show.
	 */
	public void setIv(BitmapUtils bitmapUtils,String str) {
		rec_fl.setVisibility(View.VISIBLE);
		
		bitmapUtils.display(rec_iv_show, str);
	}
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onResume registered.
		unregisterReceiver( receiver );//在onDestroy中取消注册  
	}
	
}
