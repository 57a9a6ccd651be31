/*
 * Drives the home screen for the current child: it inflates the layout, wires the left drawer menu
 * and an avatar popup (camera or gallery, then crop and upload), and loads tasks, health figures,
 * the avatar and point changes through signed POST requests sent with LoadDialog. Views, the host
 * activity and myHandler are static, so static methods such as SetBabyName and GetFirst can
 * refresh the screen by reading the global Public holder. onCreateView must set activity before
 * init runs, because init and every request use it. Each request signs an MD5 of its values,
 * concatenated in the order they were added, passes the list through HttpUtil.postresult, and
 * handles the JSON in a CallBack.
 */
package com.zenvitor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Category_list;
import com.zenvitor.Dto.Request_Health;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.Dto.Request_MainTask;
import com.zenvitor.Dto.Request_sign;
import com.zenvitor.adapter.Main_fragmentAdapter;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.utils.PictureGetUtil;
import com.zenvitor.weight.Dialog_Image;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.PictureDuct;
import com.zenvitor.weight.RoundedImageView;
import com.example.appuninstalldemo.AboutUsActivity;
import com.example.appuninstalldemo.AddBabyActivity;
import com.example.appuninstalldemo.HealthActivity;
import com.example.appuninstalldemo.HelpActivity;
import com.example.appuninstalldemo.LoginActivity;
import com.example.appuninstalldemo.MainActivity_Main;
import com.example.appuninstalldemo.MidouSystem_midouActivity;
import com.example.appuninstalldemo.R;
import com.example.appuninstalldemo.TakeBackActivity;
import com.example.appuninstalldemo.TaskActivity;
import com.example.appuninstalldemo.TaskDetailActivity;
import com.google.gson.Gson;

import io.simi.listener.OnDismissListener;
import io.simi.norm.LEVEL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SecondFragment extends Fragment implements OnClickListener {
	
	/**
	 * Static so the static Main_Task and SetBabyName can attach the adapter and measure the list
	 * without a fragment instance.
	 */
	static ListView recyview_main;
	View view;
	Request_Health dto;
	/**
	 * Static so the handler's message 0 can dismiss the loading dialog that the btn_checkDown
	 * click creates.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Delay in milliseconds before the update check reports the latest version.
	 */
	long time = 2000;
	TextView growth_record;
	static TextView mian_text_name;
	ImageLoader imageLoader;
	public static RoundedImageView round_image_icon;
	private DrawerLayout mDrawerLayout = null;
	RelativeLayout slimenu_test;
	SharedPreferences preferences;
	Button btn_checkDown;
	Button btn_about_us;
	Button btn_help;
	Button btn_point;
	Button btn_test;
    Button bnt_takeback;
	TextView secend_fragment_showTime;
	RelativeLayout br;
	TextView birthday;
	ImageView close;
	public String url;

	private PopupWindow pops;
    private Bitmap bitmap;
	    
	/**
	 * Message 0 ends the update check: it dismisses the dialog and shows a toast. Message 1
	 * refreshes the name, the age texts and the point total from Public. The worker thread in
	 * btn_checkDown posts here so that it never touches views itself.
	 */
	static Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   
             switch (msg.what) {
	             case 0:
	            	 alertDialog.dismiss();
	            	 activity.ShowToast("当前为最新版本!");
	            	 break;
	             case 1:
		            	 if(Public.data_child!=null){
		 	            	 mian_text_name.setText(Public.data_child.getChild_name());
		 	            	 GetTimeToNow(Public.data_child.getChild_birthday(), text_time_age,text_time_day);
		 	             }
		            	 if(Public.login_dto!=null){
	 	        			 if(!"".equals(Public.login_dto.getData().getPoints())&&Public.login_dto.getData().getPoints()!=null){
	 	        				 // When the stored points are blank, the previous text stays on
	 	        				 // screen.
	 	        				 text_midou.setText("蜜豆:"+Public.login_dto.getData().getPoints());
	 	        			 }
	 	        			 GetTimeToNow(Public.login_dto.getData().getChild().getChild_birthday(), text_time_age,text_time_day);
	 	        		  }else{
	 	        			  // With no login data the total reads as zero points.
	 	        			  text_midou.setText("蜜豆:0");
	 	        		  }
	            	 break;
             }
             super.handleMessage(msg);
        }
    };
	LinearLayout Health;
	LinearLayout layout_health;
	LinearLayout main_task;
	static TextView text_midou;
	static TextView text_time_age;
	static TextView text_time_day;
	TextView text_child_health;
	static MainActivity_Main activity;
	
	/**
	 * Returns a listener that opens the left drawer when it is closed and closes it when it is
	 * open. The identity check ignores clicks from any view other than the given button.
	 */
	private View.OnClickListener initClick(final ImageButton button) {

		OnClickListener clickListener = new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (v == button) {
					if (!mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {

						mDrawerLayout.openDrawer(Gravity.LEFT);
						
					} else {

						mDrawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
		};
		return clickListener;
	}
	public static PictureGetUtil getUtil;
	private String bitmappath;
	/**
	 * Height of the task list, measured once by getheight and passed to Main_fragmentAdapter. It
	 * stays 0 until the first pre-draw has run.
	 */
	static  int  height ;
	/**
	 * Static, so only the first measurement ever taken is kept, even across new fragment
	 * instances.
	 */
	static  Boolean  hasMeasured  =  false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a MainActivity_Main, or this cast throws. The static methods below all
		// rely on this field.
		activity = (MainActivity_Main) getActivity();
		imageLoader= ImageLoader.getInstance();
		view = inflater.inflate(R.layout.fragment_two, container, false);
		init();
		// Registers this instance globally so other screens can reach it.
		Public.main_fragment=SecondFragment.this;
		// Runs after init, because SetBabyName posts message 1, which writes to the views that
		// init binds.
		SetBabyName();
		 return view;

	}
	@SuppressLint("SimpleDateFormat")
	private void init() {
		mian_text_name=(TextView) view.findViewById(R.id.mian_text_name);
	    layout_health=(LinearLayout) view.findViewById(R.id.layout_health);
	    growth_record=(TextView) view.findViewById(R.id.growth_record);
	    btn_point=(Button) view.findViewById(R.id.btn_point);
	    main_task=(LinearLayout) view.findViewById(R.id.main_task);
		recyview_main=(ListView) view.findViewById(R.id.recyview_main);
    	mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		slimenu_test = (RelativeLayout) mDrawerLayout.findViewById(R.id.slimenu_test);
    	btn_checkDown=(Button) mDrawerLayout.findViewById(R.id.btn_checkDown);
    	btn_about_us=(Button) mDrawerLayout.findViewById(R.id.btn_about_us);
    	btn_help=(Button) mDrawerLayout.findViewById(R.id.btn_help);
    	bnt_takeback=(Button) mDrawerLayout.findViewById(R.id.bnt_takeback);

        text_midou= (TextView) view.findViewById(R.id.text_midou);
        text_time_age= (TextView) view.findViewById(R.id.time_show_age);
        secend_fragment_showTime= (TextView) view.findViewById(R.id.secend_fragment_showTime);
		text_time_day= (TextView) view.findViewById(R.id.time_show_day);
        text_child_health= (TextView) view.findViewById(R.id.text_child_health);
		br = (RelativeLayout) view.findViewById(R.id.fragment_two_br);
		birthday = (TextView) view.findViewById(R.id.fragment_two_birthday);
		close = (ImageView) view.findViewById(R.id.fragment_two_close);
		// 判断生日

		try{
			// The birthday is stored as seconds since the epoch. Any failure, such as no login
			// data or a non-numeric value, is swallowed, and the banner keeps its layout
			// visibility.
			int date = Integer.valueOf(Public.login_dto.getData().getChild().getChild_birthday());
			long today = Long.valueOf(Calendar.getInstance().getTimeInMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			// Multiplying by 1000L keeps the product in long. A value of 1500000000 times an int
			// 1000 would overflow int.
			String date_b = sdf.format(Long.valueOf(date * 1000L));
			String date_t = sdf.format(Long.valueOf(today));

			// Only month and day are compared, so the banner shows on every anniversary, whatever
			// the year.
			if(date_b.equals(date_t)){
				br.setVisibility(View.VISIBLE);
				birthday.setText("今天是宝宝的生日");
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						br.setVisibility(View.GONE);
					}
				});
			}

		}catch (Exception s){

		}


		SetLeft();
		activity.SetLeftImage(R.drawable.icon_menu);

		if(Public.IsLogin){
	    	GetBabyIcon();
		}
	    round_image_icon=(RoundedImageView) view.findViewById(R.id.round_image_icon);

		final  View popviews = View.inflate(activity,R.layout.calendar_popwindow,null);
		// The background drawable together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		pops = new PopupWindow(popviews,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popviews.findViewById(R.id.pop_one).setOnClickListener(this);
		popviews.findViewById(R.id.pop_two).setOnClickListener(this);
		popviews.findViewById(R.id.pop_three).setOnClickListener(this);
		pops.setBackgroundDrawable(new BitmapDrawable());
		pops.setOutsideTouchable(true);
		pops.setFocusable(true);


		round_image_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pops.isShowing()) {
					pops.dismiss();// 关闭
				} else {
					// Each tap on the avatar toggles the three-option popup, shown at the bottom
					// of the window.
					pops.showAtLocation(v,Gravity.BOTTOM, 0, 0);
				}

			}
		});

	    if(Public.IsLogin){
	    	// Assumes login_dto is non-null whenever IsLogin is true.
	    	text_midou.setText("蜜豆:"+Public.login_dto.getData().getPoints());
			text_midou.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					activity.ToIntent(MidouSystem_midouActivity.class, null, false);
			}
		});
          }
		bnt_takeback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				activity.ToIntent(TakeBackActivity.class, null, false);
			}
		});
		btn_help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.ToIntent(HelpActivity.class, null, false);
			}
		});
		btn_about_us.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.ToIntent(AboutUsActivity.class, null, false);			}
		});
		slimenu_test.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				              
			}
		});
	    btn_checkDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No request is made here. A loading dialog is shown, a worker sleeps `time` ms,
				// and then it posts message 0.
				alertDialog = new AlertDialog.Builder(activity).create();  
		        alertDialog.show(); 
		        View mView = View.inflate(activity, R.layout.view_tips_loading, null); 
		        alertDialog.getWindow().setContentView(mView);
		        
		        new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				try {
							Thread.sleep(time);
							myHandler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	    			}
	    		}).start();
			}
		});
	    btn_point.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A logged-out user gets the login screen and Point still runs, but Point only
				// shows a toast and sends nothing.
				if(!Public.IsLogin){
					activity.ToIntent(LoginActivity.class, null, false);
				}
				Point();
			}
	    });
	    layout_health.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!Public.IsLogin) {
					activity.ShowToast("请登录!");
					BaseToll.GetIntent(activity, LoginActivity.class, null, false);
				} else {
					activity.ToIntent(HealthActivity.class, null, false);
				}
			}
		});
	    main_task.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!Public.IsLogin) {
					activity.ShowToast("请登录!");
					BaseToll.GetIntent(activity, LoginActivity.class, null, false);
				} else {
					// The flag is set before TaskActivity opens, so that screen sees it on start.
					Public.isRefresh=true;
					activity.ToIntent(TaskActivity.class, null, false);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cancelled capture, pick or crop
        if (resultCode != Activity.RESULT_OK) {
        	return;
        }
		String path = new PictureDuct().getStoragePath();
		Uri originalUri;
		switch (requestCode) {
		case 1:
			// The bitmap arrives in the "data" extra because startPhotoZoom sets return-data to
			// true.
			Bitmap bmap = data.getParcelableExtra("data");
		    round_image_icon.setImageBitmap(bmap);
			try {
				// The cropped image is saved under Public.fileName and uploaded only when logged
				// in. Either way the new image is already shown.
				url = new PictureDuct().savePicture(bmap, new PictureDuct().getStoragePath(), Public.fileName);			
				if(Public.IsLogin){
					senddata(url);
				}else{
					Toast.makeText(activity, "请登录", Toast.LENGTH_SHORT).show();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 101:
			// The camera has already written the full image to path/fileName through EXTRA_OUTPUT,
			// so the crop reads that file.
			bitmappath = new PictureDuct().getSmallBitmap(path + "/" + Public.fileName, 6);
			File file = new File(path, Public.fileName);
			Uri uri = Uri.fromFile(file);
			startPhotoZoom(uri);
			break;
		case 102:
			ContentResolver resolver = activity.getContentResolver();
			originalUri = data.getData();// 获得图片的uri

			try {
				// The picked image is decoded and saved under Public.fileName so the crop reads it
				// from the same place as a camera shot.
				bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri); //获得图
				bitmappath = new PictureDuct().savePicture(bitmap, new PictureDuct().getStoragePath(), Public.fileName);
				File file2 = new File(path, Public.fileName);
				Uri uri2 = Uri.fromFile(file2);
				startPhotoZoom(uri2);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the gallery bitmap is held in a field, so it is the only one recycled here.
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	/**
	 * Asks a crop activity for a square 150 by 150 image, returned inline. Request code 1 routes
	 * the result to the upload branch of onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }
    	  
    /**
     * Uploads the cropped avatar for the current child to child/image. Public.login_dto and
     * Public.data_child must both be non-null. The sign covers time, uid, child_id and the image
     * string, in that order.
     */
    private void senddata(String path) {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String time = BaseToll.MilliTime_Ten();
		String convertStr = BaseToll.BaseImageByUrl(path);
		String uid = Public.login_dto.getData().getUid();
		String child_id = Public.data_child.getChild_id();
		System.out.println(uid + "----+"+ child_id);
		list.add(new BasicNameValuePair("timestamp", time));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("child_id", child_id));
		list.add(new BasicNameValuePair("child_image", convertStr));
		String md5 = BaseToll.Sing_Md5(time+uid+child_id+convertStr);
		   list.add(new BasicNameValuePair("sign", md5));
		   list=HttpUtil.postresult(list);
		   LoadDialog load=new LoadDialog(activity, true, "child/image");
			load.execute(new LoadDialog.CallBack() {
				public void getResult(String result) {
					if(result!=null){
						try {
							System.out.println("---"+result);
							JSONObject json=new JSONObject(result);
							Request_Login dto= new Gson().fromJson(json.toString(), Request_Login.class);
							// CheckJson on errcode picks between the success toast and the
							// server's errmsg.
							if(BaseToll.CheckJson(dto.getErrcode())){
								activity.ShowToast("保存成功");
							}else{
								activity.ShowToast(dto.getErrmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						activity.ShowToast("请检查网络 ");
					}
				}
			},list,null,null);
		
	}
	private void SetLeft(){
		// Rebinds the activity's shared left button to this fragment's drawer. onHiddenChanged
		// repeats this each time the fragment is shown again.
		activity.SetLeftOnclic(initClick(activity.GetLeftButton()));
	}
	/**
	 * Loads the home task list. With a logged-in child, it sends child_id and signs timestamp plus
	 * child_id. Otherwise it sends an empty child_id and signs the timestamp alone. If the login
	 * check itself throws, neither child_id nor sign is added, and only the timestamp is posted.
	 */
	private static void Main_Task() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		list.add(new BasicNameValuePair("timestamp", time_cur));
		try {
			if (Public.login_dto!=null&&Public.IsLogin&&Public.login_dto
					.getData().getChild().getChild_id()!=null) {
				list.add(new BasicNameValuePair("child_id", Public.login_dto
						.getData().getChild().getChild_id()));
				String md5 = BaseToll.Sing_Md5(time_cur
						+ Public.login_dto.getData().getChild().getChild_id());
				list.add(new BasicNameValuePair("sign", md5));
			}else {
				list.add(new BasicNameValuePair("child_id", ""));
				String md5 = BaseToll.Sing_Md5(time_cur);
				list.add(new BasicNameValuePair("sign", md5));
			}
		} catch (Exception e) {
		}
		list=HttpUtil.postresult(list);
		LoadDialog load=new LoadDialog(activity, true, "task/home");
		load.execute(new LoadDialog.CallBack() {
			Request_MainTask dto_task;

			public void getResult(String result) {
				System.out.println("--renwu---"+result);
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
							dto_task= activity.GetGson().fromJson(json.toString(), Request_MainTask.class);
							if (BaseToll.CheckJson(dto_task.getErrcode())) {
								
								// Uses the static height, which is 0 if getheight has not yet seen
								// a pre-draw.
								Main_fragmentAdapter adapter = new Main_fragmentAdapter(height,dto_task,activity);
								   recyview_main.setAdapter(adapter);
								   
								   recyview_main.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						            	// Login is checked again at click time. The clicked row's
						            	// task_category_id is passed under "key" to
						            	// TaskDetailActivity.
						            	if(Public.login_dto!=null&&Public.IsLogin&&Public.login_dto
														.getData().getChild().getChild_id()!=null)
						            	{
											Bundle bo = new Bundle();
											bo.putString("key", dto_task.getData().get(position).getTask_category_id());
											activity.ToIntent(TaskDetailActivity.class, bo, false);
										}else{
											activity.ToIntent(LoginActivity.class, null, false);
										}
										
									}
								});
							}else {
								activity.ShowToast(dto_task.getErrmsg());
							}	
					} catch (Exception e) {
					}
				}else{
					activity.ShowToast("请检查网络 ");
				}
			}
		}, list, null, null);
}
	//任务列表动态监听获取高度
	private static void getheight(final View view){
       ViewTreeObserver vto = view.getViewTreeObserver();
       vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(!hasMeasured){
					height  =  view.getMeasuredHeight();
					hasMeasured  =  true;
				}
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment becomes visible again, the drawer button and the child display
		// are refreshed.
		if(!hidden){
			SetLeft();
			SetBabyName();
		}
	}
	/**
	 * When logged in, posts child/health, using the child id from login data rather than from its
	 * child object. A successful parse returns without refreshing, while a null response or a
	 * parse failure calls SetBabyName. The last line calls SetBabyName regardless, including when
	 * logged out.
	 */
	private void getdata() {
		if (Public.IsLogin) {
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			String time_cur = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time_cur));
			list.add(new BasicNameValuePair("child_id", Public.login_dto
					.getData().getChild_id()));
			String md5 = BaseToll.Sing_Md5(time_cur
					+ Public.login_dto.getData().getChild_id());
			list.add(new BasicNameValuePair("sign", md5));
			list = HttpUtil.postresult(list);
			LoadDialog load = new LoadDialog(activity, true, "child/health");
			load.execute(new LoadDialog.CallBack() {
				public void getResult(String result) {
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							activity.GetGson().fromJson(
									json.toString(), Request_Health.class);
							return;
						} catch (Exception e) {
						}
					}
					SetBabyName();
				}
			}, list, null, null);
		}
		SetBabyName();
	}
	
	//新手礼包
	private static void showDialog_Get(){
		OnDismissListener dismissListener=new OnDismissListener() {
			public void onDismiss() {GetFirst();}
		};
		Dialog_Image d=new Dialog_Image(activity, LEVEL.ERROR,"神秘礼物","恭喜，您已获得100蜜豆。","立即领取");
		 d.SetImage(BaseToll.GetDrawble(R.drawable.icon_gift, activity), dismissListener, null);
		 d.show();
	}
	/**
	 * Logged in with a non-empty child id: the child becomes Public.data_child, the gift dialog
	 * shows while actived is "0", the child is saved locally, the display refreshes and the list
	 * is measured. Logged in without a child opens AddBabyActivity. Logged out only refreshes and
	 * measures.
	 */
	public static void SetBabyName(){
			if (Public.IsLogin) {
				if (!"".equals(Public.login_dto.getData().getChild().getChild_id())&&Public.login_dto.getData().getChild().getChild_id()!=null) {
					Public.data_child=Public.login_dto.getData().getChild();//宝宝赋值全局选中
					//领取礼包
					if(Public.login_dto.getData().getActived().equals("0")){
						showDialog_Get();
					}
					//本地存储宝宝
					BaseToll.SavaLocalBaby(activity);
					SetChildName();
					getheight(recyview_main);
				} else {
					activity.ToIntent(AddBabyActivity.class, null, false);
					SetChildName();
				}
			}else{
		    	SetChildName();
		    	getheight(recyview_main);
			}
	}
	
	private static void SetChildName(){
		// Routes the refresh through myHandler, which lets static code and network callbacks
		// update the views.
		myHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Sends the daily sign-in to point/sign, signed over timestamp plus uid. On success the
	 * awarded points_value is added to the stored total before SetChildName runs, so message 1
	 * shows the new sum. senddata() then logs in again to reload login_dto.
	 */
	private void Point() {
		if (!Public.IsLogin) {
			activity.ShowToast("请先登录！");
		} else {
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			String time_cur = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time_cur));
			list.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
			String md5 = BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getUid());
			list.add(new BasicNameValuePair("sign", md5));
			list = HttpUtil.postresult(list);
				LoadDialog load = new LoadDialog(activity, true, "point/sign");
				load.execute(new LoadDialog.CallBack() {
					public void getResult(String result) {
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result);
								Request_sign dto = activity.GetGson().fromJson(json.toString(),
										Request_sign.class);
								if (BaseToll.CheckJson(dto.getErrcode())) {
									// Both values are parsed as ints and written back as a string,
									// so "120" plus "5" becomes "125". A non-numeric value throws
									// and is only logged.
									Public.login_dto.getData().setPoints(Integer.parseInt(
											Public.login_dto.getData().getPoints())
											+ Integer.parseInt(
											dto.getData().getPoints_value())
											+ "");
									BaseToll.SaveMine(activity);
									BaseToll.GetAccount(activity);
									senddata();
									SetChildName();
									BaseToll.SecondPointDialog(activity, dto);
								} else {
									activity.ShowToast(dto.getErrmsg());
								}
							} catch (Exception e) {
								Log.i("-----", e + "");
							}
						} else {
							activity.ShowToast("请检查网络 ");
						}
					}
				}, list, null, null);
		}}
		/**
		 * Claims the first-login gift. Errcode 205 and a successful code both set actived to "1",
		 * but only success adds 100 points and updates the label. Any other code is silently
		 * ignored.
		 */
		private static void GetFirst() {
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			String time_cur = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time_cur));
			list.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
			String md5 = BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getUid());
			list.add(new BasicNameValuePair("sign", md5));
			list = HttpUtil.postresult(list);
				LoadDialog load = new LoadDialog(activity, true, "point/firstlogin");
				load.execute(new LoadDialog.CallBack() {
					public void getResult(String result) {
						System.out.println("--登陆礼物--"+result);
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result);
								String errcode=json.getString("errcode");
								if (errcode.equals("205")) {
									Public.login_dto.getData().setActived("1");
									activity.ShowToast("你已经领取");
								}else if(BaseToll.CheckJson(errcode)) {
									activity.ShowToast("领取成功");
									Public.login_dto.getData().setActived("1");
									// For example, "40" becomes "140".
									Public.login_dto.getData().setPoints((Integer.valueOf(Public.login_dto.getData().getPoints())+100)+"");
									text_midou.setText("蜜豆:"+Public.login_dto.getData().getPoints());
								}

							} catch (Exception e) {
								Log.i("-----", e + "");
							}
						} else {
							activity.ShowToast("请检查网络 ");
						}
					}
				}, list, null, null);
		}
	//根据宝宝生日计算年龄
		private static void GetTimeToNow(String child_birthday,TextView time_age,TextView time_day) {
			String time_cur = (System.currentTimeMillis() + "").substring(0, 10);
			
			int time_cur_end = 0;
			try {
				time_cur_end =Integer.parseInt(child_birthday)- Integer.parseInt(time_cur);
			} catch (Exception e) {
			}
			
			if (time_cur_end >0) {
				time_age.setText("预产期:" + BaseToll.getStringDateShort(child_birthday));
			} else {
				String days=(time_cur_end/86400)*-1+"";
				if((time_cur_end/86400)*-1==0){
					days="1";
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date;
				String time_title=null;
				try {
					date = sdf.parse(BaseToll.getStringDateShort(child_birthday));
					// The day part is days minus age times 365, ignoring leap days. For example,
					// 400 days at age 1 shows 1 year and 35 days.
					int age = getAgeByBirthday(date);
					
					time_title=age+"岁";
					if(age==0){
						time_title+=days+"天";
					}else{
					int day_count=Integer.parseInt(days)-(age*365);
					time_title+=day_count+"天";
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// After a ParseException, time_title is still null.
				time_age.setText(time_title);
				time_day.setText("("+days+"天"+")");
			}
		}
	
		/**
		 * Starts from the year difference and subtracts one while the current month and day are
		 * before the birth month and day. For example, birth month 8 day 10 against today month 8
		 * day 9 drops a year.
		 */
		public static int getAgeByBirthday(Date birthday) {
			Calendar cal = Calendar.getInstance();
			if (cal.before(birthday)) { // 出生日期晚于当前时间，无法计算
				throw new IllegalArgumentException(
						"The birthDay is before Now.It's unbelievable!");
			}
			int yearNow = cal.get(Calendar.YEAR); // 当前年份
			int monthNow = cal.get(Calendar.MONTH)+1; // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthday);
			int yearBirth = cal.get(Calendar.YEAR);
			int monthBirth = cal.get(Calendar.MONTH)+1;
			int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
			int age = yearNow - yearBirth; // 计算整岁数
			if (monthNow <= monthBirth) {
				if (monthNow == monthBirth) {
			// monthNow==monthBirth
					if (dayOfMonthNow < dayOfMonthBirth)
						age--;// 当前日期在生日之前，年龄减一
				} else{ // monthNow<monthBirth
						age--;// 当前月份在生日之前，年龄减一
				}
			}
			return age;
		}
		/**
		 * Posts a paged post/list request, with the sign over timestamp, child_id, category and
		 * both ids in that order. On success the response body is not used. growth_record only
		 * shows the "last_text" preference, and only when that preference is non-empty.
		 */
		private void Get_list(String child_id,String categoryId,String maxid,String minid) {
				ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				String time_cur = BaseToll.MilliTime_Ten();
				list.add(new BasicNameValuePair("timestamp", time_cur));
				list.add(new BasicNameValuePair("child_id", child_id));
				list.add(new BasicNameValuePair("post_category_id", categoryId));
				list.add(new BasicNameValuePair("maxid", maxid));
				list.add(new BasicNameValuePair("minid", minid));
				String md5 = BaseToll.Sing_Md5(time_cur+child_id+categoryId+maxid+minid);
				// 此处创建MD5签名
				list.add(new BasicNameValuePair("sign", md5));
				list=HttpUtil.postresult(list);
				LoadDialog load=new LoadDialog(activity, true, "post/list");
				load.execute(new LoadDialog.CallBack() {
					public void getResult(String result) {
						if(result!=null){
							try {
								JSONObject json=new JSONObject(result);
								// CheckData must accept the JSON before the errcode is checked at
								// all.
								if(BaseToll.CheckData(json)){
									Request_Category_list dto= new Gson().fromJson(json.toString(), Request_Category_list.class);
									if (BaseToll.CheckJson(dto.getErrcode())) {
										preferences=activity.getSharedPreferences("last_text",Context.MODE_PRIVATE);  
										String text=preferences.getString("last_text", "");
										if(!text.equals("")){
											growth_record.setText(text);
										}
									}else {
										activity.ShowToast(dto.getErrmsg());
									}
								}
							} catch (Exception e) {
								Log.i("-----",e+"");
							}
						}else{
							activity.ShowToast("请检查网络 ");
						}
					}
				}, list, null, null);
	}
		@Override
		public void onResume() {
			super.onResume();
			
			if(Public.IsLogin){
				// Empty category and paging ids ask for the first page.
				Get_list(Public.login_dto.getData().getChild().getChild_id(),"","","");
				SetText();
			}
			// Runs for logged-out users too, with the empty child_id branch of Main_Task.
			Main_Task();
			if(Public.IsLogin){
				text_midou.setText("蜜豆:"+Public.login_dto.getData().getPoints());
			}
		}
		/**
		 * Needs Public.login_dto to be non-null.
		 */
		public void refrashUserInfo(){
			text_midou.setText("蜜豆:"+Public.login_dto.getData().getPoints());
			
		}
		/**
		 * Shows the height and weight from the first health record, plus today's date as yy.MM.dd.
		 * An empty list throws, the exception is swallowed, and the old text stays.
		 */
		private void SetText(){
				ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				String time_cur = BaseToll.MilliTime_Ten();
				list.add(new BasicNameValuePair("timestamp", time_cur));
				list.add(new BasicNameValuePair("child_id", Public.login_dto.getData().getChild().getChild_id()));
				String md5 = BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getChild().getChild_id());
				// 此处创建MD5签名
				list.add(new BasicNameValuePair("sign", md5));
				list=HttpUtil.postresult(list);
				LoadDialog load=new LoadDialog(getActivity(), true, "child/health");
				load.execute(new LoadDialog.CallBack() {
					public void getResult(String result) {
						if(result!=null){
							
							try {
								JSONObject json=new JSONObject(result);
								dto= new Gson().fromJson(json.toString(), Request_Health.class);
								if (BaseToll.CheckJson(dto.getErrcode())) {
									text_child_health.setText("身高："+dto.getData().get(0).getHealth_height()+"CM;  "+"体重："+dto.getData().get(0).getHealth_weight()+"KG");
									SimpleDateFormat sdf = new SimpleDateFormat("yy.MM.dd");
									String date = sdf.format(new Date());
									secend_fragment_showTime.setText(date);
								}else {
									BaseToll.showToast(getActivity(), dto.getErrmsg());
								}
							} catch (Exception e) {
							}
						}
					}
				}, list, null, null);
		}
		/**
		 * Fetches user/info by mobile number. The avatar is loaded only when errcode is exactly
		 * "0" and the user's child_id matches the embedded child's child_id.
		 */
		private void GetBabyIcon(){
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			String username=Public.login_dto.getData().getMobile();
			String time_cur = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time_cur));
			list.add(new BasicNameValuePair("username", username));
			String md5 = BaseToll.Sing_Md5(time_cur+username);
			list.add(new BasicNameValuePair("sign", md5));
			list=HttpUtil.postresult(list);
			LoadDialog load=new LoadDialog(activity, true, "user/info");
			load.execute(new LoadDialog.CallBack() {
				public void getResult(String result) {
									       if(result!=null){
										    try {
											JSONObject json=new JSONObject(result);
											String errcode=json.getString("errcode");
											if(errcode.equals("0")){
								JSONObject data=json.getJSONObject("data");
													String Uchild_id = data.getString("child_id");
														JSONObject child=data.getJSONObject("child");
																String child_image = child.getString("child_image");
																String child_id = child.getString("child_id");
											    if(Uchild_id.equals(child_id)){
										         imageLoader.loadImage(BaseUrl.BaseUrl+child_image, round_image_icon,
											      true);
										          System.out.println("宝宝-----"+child_image);
											           }
													}
												} catch (Exception e) {
													Log.i("-----",e+"");
												}
											}else{
												activity.ShowToast("请检查网络 ");
											}}}, list, null, null);  }

	/**
	 * Logs in again with the stored phone and password. On success Public.login_dto is replaced,
	 * so later reads see fresh data. Failures change nothing.
	 */
	private  void senddata() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String time=BaseToll.MilliTime_Ten();
		String Username=Public.user_phone;
		String Password=Public.user_pass;

		list.add(new BasicNameValuePair("timestamp", time));
		list.add(new BasicNameValuePair("username",Username));
		list.add(new BasicNameValuePair("pass",Password));
		String md5=BaseToll.Sing_Md5(time+Username+Password);
		list.add(new BasicNameValuePair("sign", md5));
		list=HttpUtil.postresult(list);
		LoadDialog  load=new LoadDialog(getActivity(),true, "user/login");
		load.execute(new LoadDialog.CallBack() {
			public void getResult(String result) {
				if(result!=null){
					try {
						JSONObject json=new JSONObject(result);
						Request_Login dto= new Gson().fromJson(json.toString(), Request_Login.class);
						if(BaseToll.CheckJson(dto.getErrcode())){
							Public.login_dto=dto;
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		},list,null,null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.pop_one :
				String path = new PictureDuct().getStoragePath();
				Public.fileName = System.currentTimeMillis() + ".jpg";//设置文件名与路径
				File file = new File(path, Public.fileName);
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, 101);
				pops.dismiss();
				break;
			case R.id.pop_two:
				//打开手机中的相册
				intent = new Intent("android.intent.action.GET_CONTENT");
				Public.fileName = System.currentTimeMillis() + ".jpg";
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 102); // 打开相册
				pops.dismiss();
				break;
			case R.id.pop_three:
				pops.dismiss();
				break;
			default:
				break;

		}
	}
}
