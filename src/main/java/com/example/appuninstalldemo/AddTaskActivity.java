/*
 * Builds the screen for writing a diary entry with text, a category and one kind of attachment,
 * and posts it to the server. The attachment can be up to nine images, one video or one voice
 * recording. onCreate registers a receiver for delete, address and refresh broadcasts, init wires
 * the views and two popups, and getMsg can preload an existing entry from the intent extras.
 * Attachments reach list_send from the camera result, the video recorder result, the voice popup
 * or the refresh broadcast, and CreateAdapter redraws the horizontal strip after each change.
 * SendText builds signed form parameters and posts them through LoadDialog, closing the screen on
 * success.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvitor.Dto.Dto_GetMovie;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Type_Category;
import com.zenvitor.adapter.AddTask_Gridview_Adapter;
import com.zenvitor.adapter.Task_Type_Gridview_Adapter;
import com.zenvitor.filestore.Location;
import com.zenvitor.selectpic.MyAdapter;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.utils.ImageTools;
import com.zenvitor.utils.PictureGetUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.PictureDuct;
import com.buihha.audiorecorder.Mp3Recorder;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps the draft's state in fields shared by click handlers, the broadcast receiver and the
 * upload methods; isadd, type_send and list_send together decide what is played and what is sent.
 */
public class AddTaskActivity extends BaseActivity {
	ImageView btn_getphoto;
	public static ImageView btn_getvoice;
	public static ImageView btn_getvoideo;
	/**
	 * Static flag for the two-tap close of the image preview in hideView; it outlives a single
	 * instance of this activity and a timer resets it two seconds after the first tap.
	 */
	private static Boolean isExit = false;
	PictureGetUtil getUtil ;
	EditText  text_task ;
	GridView grid_type,grid_list;
	Button btn_new_task;
	HorizontalScrollView horizontalScrollView_list;
	Task_Type_Gridview_Adapter adapter_type;//类型
	Request_Type_Category dto;
	/**
	 * One color string per category, parallel to dto.getData(); setColor makes the chosen index
	 * white and the rest grey so the type adapter can draw the selection.
	 */
	private ArrayList<String> colorList;
	private PopupWindow pop,pops;
	public static Activity activity;
	AddTask_Gridview_Adapter adater;
	/**
	 * Category picked in grid_type; it stays empty when none is picked and is then sent and signed
	 * as an empty value.
	 */
	String id_category ="";
	int Record_video =9000;
	int Record_audio =7000;
	/**
	 * Attachments of the draft, created in init before getMsg fills it; each path that adds
	 * entries either clears it first or checks type_send, so the entries share one kind.
	 */
	List<Dto_GetMovie> list_send=null;
	String type_send ="" ;//图片、视频或语音
	/**
	 * Placeholder until an address broadcast arrives; the value is both sent as post_position and
	 * included in the sign.
	 */
	private String address = "尚未获取到地址";
	private MediaPlayer mPlayer;
	private brocast receiver; 	
	private ImageView iv_show;
	private FrameLayout frameLayout;
	private TextView time;
	/**
	 * flag and count are written by the UI thread and the timer thread in startVioce; flag ends
	 * the loop and count is the number of seconds shown in the popup.
	 */
	private boolean flag;
	private int count;
	/**
	 * Path stored as the voice attachment and read back by startMusic; each recording reuses this
	 * same path.
	 */
	private String fileNametar;
	MediaPlayer player;	
	private Mp3Recorder recorder ;//录音流
	MediaRecorder mRecorder;
	/**
	 * True while the screen shows an entry loaded from the intent; any local change sets it false,
	 * which switches playback from server URLs to local files and lets attch_count be sent.
	 */
	private boolean isadd=true;
	/**
	 * Id of an existing entry from the extras; it is sent as post_id and ends the signed string.
	 */
	private String id="";//传入的日记id
	private String  allcontent;
	/**
	 * Runs on the main thread so the recording timer thread can update the seconds label; message
	 * 0 is the only one handled.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				time.setText(count+"秒");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtask);
		Public.isRefresh=true;
		recorder =new Mp3Recorder();
		// The actions are plain strings, so senders must broadcast exactly delete, address or
		// refresh for brocast to react.
		IntentFilter filter = new IntentFilter();	
		filter.addAction("delete");
		filter.addAction("address");
		filter.addAction("refresh");
		receiver = new brocast();
		registerReceiver(receiver, filter);
		// init must run first because it creates list_send and finds text_task, which getMsg
		// writes into.
		init();
		// Any exception from getMsg, such as when no extras are passed, is swallowed, so a new
		// entry opens empty.
		try {
			getMsg();	
		} catch (Exception e) {
		}
		
	}
	/**
	 * Preloads an entry for editing: the text is restored, and for image, video or voice each
	 * listed file name becomes an entry under the external Public.photochace folder, with content
	 * kept for server playback. Example: list [a.jpg] gives image_url
	 * <external>/<photochace>/a.jpg.
	 */
	private void getMsg() {
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		String type = bundle.getString("type");
		String text = bundle.getString("text");
		String content = bundle.getString("content");
		type_send=type;
		if (type.equals("text")) {
			text_task.setText(text);			
		}else if(type.equals("image")||type.equals("video")||type.equals("voice")){
			text_task.setText(text);
			ArrayList<String> list = bundle.getStringArrayList("list");
			String Path = Environment.getExternalStorageDirectory()+"/"+Public.photochace;
			for (int i = 0; i < list.size(); i++) {
				Dto_GetMovie dto =new Dto_GetMovie();
				dto.setImage_url(Path+"/"+list.get(i));
				dto.setType(type_send);
				list_send.add(dto);
			}		
			CreateAdapter();
			allcontent=content;
		}	
	}
	private void init() {
		activity=this;	
		new Location(activity).getAddress();
		setMenuText(true, "添加日记", false, null);
		list_send =new ArrayList<Dto_GetMovie>();
		text_task = (EditText) findViewById(R.id.text_task);
		horizontalScrollView_list = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_list);
		frameLayout = (FrameLayout) findViewById(R.id.fl);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_show.setOnClickListener(this);
		grid_type = (GridView) findViewById(R.id.grid_type);
		grid_list = (GridView) findViewById(R.id.grid_list);
		//添加类型
		dto = Public.category;//拿到动态的值
		// When dto is null the categories were never loaded, and grid_type gets no adapter.
		if (dto != null && !dto.equals("")) {
			colorList = new ArrayList<String>();
			for (int i = 0; i < dto.getData().size(); i++) {
				colorList.add("#999999");
			}
			adapter_type = new Task_Type_Gridview_Adapter(dto,activity,colorList);
			grid_type.setAdapter(adapter_type);
		}
		btn_new_task = (Button) findViewById(R.id.btn_new_task);
		btn_new_task.setOnClickListener(this);
		btn_getvoice = (ImageView) findViewById(R.id.btn_getvoice);
		btn_getphoto = (ImageView) findViewById(R.id.btn_getphoto);
		btn_getvoideo = (ImageView) findViewById(R.id.btn_getvoideo);
		
		btn_getvoice.setOnClickListener(this);
		btn_getphoto.setOnClickListener(this);
		btn_getvoideo.setOnClickListener(this);
		// Stores the category id and redraws the highlight for the tapped position.
		grid_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				id_category=dto.getData().get(position).getPost_category_id();
				adapter_type.setSeclection(position);
				setColor(position, view);
			}
		});
	
		//加声音
		View popview = View.inflate(this, R.layout.add_task_pop, null);
		pop = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popview.findViewById(R.id.addtask_pop_iv_dismiss).setOnClickListener(this);
		time = (TextView) popview.findViewById(R.id.addtask_pop_tv_time);
		String fileName=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Zenvitor/audio";
		fileNametar = fileName+"/voice.mp3";
		// Press-and-hold recording: ACTION_DOWN starts it, while ACTION_UP stops it, stores the
		// clip as the only attachment, resets the label and closes the popup; every event is
		// consumed, so the view never gets a click.
		popview.findViewById(R.id.addtask_pop_iv_start).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{
					startVioce();
				}
					break;
				case MotionEvent.ACTION_UP:{
					isadd=false;
					stopVioce();
					addVoice();
					time.setText("0秒");
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
				break;
				default:
					return true;
				}
				return true;
			}
		});
		// The background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		
		//加图片
			View popviews = View.inflate(this, R.layout.calendar_popwindow, null);
			// Popup with three choices: pop_one takes a camera photo, pop_two opens the gallery
			// picker and pop_three only closes it.
			pops = new PopupWindow(popviews, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,false);
			popviews.findViewById(R.id.pop_one).setOnClickListener(this);
			popviews.findViewById(R.id.pop_two).setOnClickListener(this);
			popviews.findViewById(R.id.pop_three).setOnClickListener(this);
			pops.setBackgroundDrawable(new BitmapDrawable());
			pops.setOutsideTouchable(true);
			pops.setFocusable(true);
	}
	/**
	 * 设置 点击颜色变换
	 * @param position
	 * @param view
	 */
	private void setColor(int position, View view) {
		for (int i = 0; i < colorList.size(); i++) {
			if (i == position) {
				colorList.set(i, "#ffffff");
			} else {
				colorList.set(i, "#999999");
			}
		}
		adapter_type.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_getphoto://图片
			if (pops.isShowing()) {
				pops.dismiss();
			}else{
				pops.showAtLocation(v, Gravity.BOTTOM, 0, 0);//从底部弹出
			}
			break;
		case R.id.btn_getvoice://声音
			if (pop.isShowing()) {
				pop.dismiss();
			}else{
				pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);//从底部弹出
			}
			break;
		case R.id.btn_getvoideo:
			ToIntentForResult(Movie_RecordActivity.class, Record_video);
			break;
		case R.id.btn_new_task:
			// Refuses to post when both the text and the attachment list are empty; otherwise the
			// shared gallery selection is cleared right after the request starts.
			if (text_task.getText().toString().trim().equals("")&&list_send.size()==0) {
				ShowToast("至少填写一项");
				return;
			}
			SendText();
			MyAdapter.mSelectedImage.clear();
			break;
		case R.id.iv_show:
			hideView();
			break;
		case R.id.addtask_pop_iv_dismiss:
			pop.dismiss();
			break;
		case R.id.pop_one:			
			PictureDuct p = new PictureDuct();
			String storagePath = p.getStoragePath();
			// The file name is kept in Public.fileName because onActivityResult rebuilds the same
			// path to read the photo back.
			Public.fileName=System.currentTimeMillis()+".jpg";
			File file = new File(storagePath,Public.fileName);
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 100);
			pops.dismiss();
			break;
		case R.id.pop_two:
			// Gallery picks come back through the refresh broadcast, not through onActivityResult.
			Intent intent2 = new Intent(activity,SelectPicGroupAct.class);
			startActivity(intent2);
			pops.dismiss();
			break;
		case R.id.pop_three:
			pops.dismiss();
			break;
		}
	}
	/**
	 * Sizes grid_list as a single row with 90 dp of width per item (an 80 dp column plus spacing)
	 * and a height of 90 dp. Example: three items at density 2 give a grid 540 px wide and 180 px
	 * tall, with three columns of 160 px.
	 */
	private void SetGridView() {
		DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
		int allwidth=(int) (90*list_send.size()*density);
		int itemwidth=(int) (80*density);
		int padingwidth =(int) (90*density);
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(allwidth, padingwidth);
		grid_list.setLayoutParams(layoutParams);
		grid_list.setColumnWidth(itemwidth);
		grid_list.setHorizontalSpacing(10);
		grid_list.setStretchMode(GridView.NO_STRETCH);
		grid_list.setNumColumns(list_send.size());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Request 100 is the camera capture from pop_one. The photo is added only when the
			// list is empty or already holds images, and nine is the largest count accepted.
			if (requestCode == 100 && resultCode == RESULT_OK) {
				isadd=false;
				if (list_send.size()==0||type_send.equals("image")) {
					if (list_send.size()>=9) {
						ShowToast("图片张数超过9张");
						return;
					}
						type_send="image";
						Dto_GetMovie dto =new Dto_GetMovie();
						PictureDuct p = new PictureDuct();
						String path = p.getStoragePath();	
						// The string returned by getSmallBitmap with 6 becomes image_url, so that
						// string is what is shown and later uploaded.
						String smallBitmap = p.getSmallBitmap(path+"/"+Public.fileName,6);
						System.out.println("--lujing--"+smallBitmap);
						dto.setImage_url(smallBitmap);
						dto.setType(type_send);
						list_send.add(dto);
						CreateAdapter();			
				}							
			}
			// The video recorder is matched on resultCode 9000 (Record_video), not on requestCode.
			// Its video_dto replaces whatever the list held and locks the voice and photo buttons.
			if (resultCode==Record_video) {
				isadd=false;
				Dto_GetMovie dto =(Dto_GetMovie) data.getSerializableExtra("video_dto");
				btn_getvoice.setImageResource(R.drawable.btn_voice_dis);
				btn_getvoice.setEnabled(false);
				btn_getphoto.setImageResource(R.drawable.btn_photo_dis);
				btn_getphoto.setEnabled(false);
				if (list_send.size()==0) {
					type_send="video";
					dto.setType(type_send);
					list_send.add(dto);
					CreateAdapter();
				}else{
					list_send.clear();
					type_send="video";
					dto.setType(type_send);
					list_send.add(dto);
					CreateAdapter();
				}
			}	
	}
/**
 * 添加语音
 */
	private void addVoice() {
		btn_getvoideo.setEnabled(false);
		btn_getvoideo.setImageResource(R.drawable.btn_video_dis);
		btn_getphoto.setEnabled(false);
		btn_getphoto.setImageResource(R.drawable.btn_photo_dis);
		Dto_GetMovie dto =new Dto_GetMovie();
		dto.setVoice_url(fileNametar);
		if (list_send.size()==0) {
			type_send="voice";
			dto.setType(type_send);
			list_send.add(dto);
		}else{
			list_send.clear();
			type_send="voice";
			dto.setType(type_send);
			list_send.add(dto);
		}	
		CreateAdapter();	
	}
	/**
	 *生成适配器 
	 */
	private void CreateAdapter() {
		horizontalScrollView_list.setVisibility(View.VISIBLE);	
		if (adater==null) {
			BitmapUtils bitmapUtils = BaseToll.SetXutilBitmap(activity);
			 adater  = new AddTask_Gridview_Adapter(list_send, activity,bitmapUtils);	
			SetGridView();
			grid_list.setAdapter(adater);
			grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 // Images open in the full-screen preview. Video and voice play from the
					 // server path BaseUrl plus allcontent while isadd is true, and from the local
					 // file otherwise.
					 String type = list_send.get(position).getType();
					if (type.equals("image")) {
						frameLayout.setVisibility(View.VISIBLE);
						bitmapUtils.display(iv_show, list_send.get(position).getImage_url());
					}else if(type.equals("video")){
						if (isadd) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri uri = Uri.parse(BaseUrl.BaseUrl+allcontent);
							intent.setDataAndType(uri, "video/*");
							startActivity(intent);
						}else{
							Uri uri = Uri.parse("file://"+list_send.get(position).getVideo_url());  
							Intent intent = new Intent(Intent.ACTION_VIEW);  
						    intent.setDataAndType(uri, "video/mp4"); // uri为video的路径  
						    startActivity(intent); 
						}
					}else{
						if (isadd) {
							Uri uri = Uri.parse(BaseUrl.BaseUrl+allcontent);
							try {
							// Releases any earlier server clip before the next one;
							// MediaPlayer.create returns null when the source can't be prepared,
							// hence the null check before start.
							if (player != null) {
								player.release();
								player=null;
							}	
							} catch (Exception e) {
							}						
							player = new MediaPlayer();
							player = MediaPlayer.create(activity, uri);
							if (player != null) player.start();
						}else{
							try {
								if (mPlayer != null) {
									stopMusic();
								}
							} catch (Exception e) {
								System.out.println("--判断失败--");
							}
							startMusic();
						}
					}
				}
			});
		}else{
			SetGridView();
			adater.notifyDataSetChanged();
		}
	}
	/**
	 * Collects the form fields for post/add/android, encodes the attachments into post_content and
	 * signs the other fields. The sign joins timestamp, category, type, child id, text, address,
	 * attch_count and post id in that order with no separators; post_content is not part of it.
	 */
	private void SendText() {
		ArrayList<BasicNameValuePair> params =new ArrayList<BasicNameValuePair>();
		String timestamp = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", timestamp));//1
		params.add(new BasicNameValuePair("post_category_id", id_category));//2
		// With no attachments the type is blanked, so an empty post_type is both sent and signed.
		if (list_send.size()==0) {
			type_send = "";
		}
		params.add(new BasicNameValuePair("post_type", type_send));//3
		params.add(new BasicNameValuePair("child_id", Public.login_dto.getData().getChild().getChild_id()));//5
		params.add(new BasicNameValuePair("post_text", text_task.getText()+""));//6 
		String num ="";
		// attch_count stays empty for an unchanged loaded entry; after a local change it is the
		// attachment count, for example 3 for three images.
		if (!isadd&&!"".equals(type_send)&&type_send!=null) {
			num = list_send.size()+"";
		}
		params.add(new BasicNameValuePair("post_position", address));//7
		params.add(new BasicNameValuePair("post_id", id));//9
		params.add(new BasicNameValuePair("attch_count", num));//8
		//拼接附件参数 
		String string = "";
		// Each image is encoded by BaseToll.BaseImageByUrl and joined with |||, and the last three
		// characters remove the trailing separator. Example: two images give enc1|||enc2.
		if (type_send.equals("image")) {
			for (int i = 0; i < list_send.size(); i++) {
				String imagepath = list_send.get(i).getImage_url();
				String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
				string +=baseImageByUrl+"|||";
			}
			string = string.substring(0,string.length()-3);
		}else if(type_send.equals("video")){
			// A temporary entry whose image_url is the video path is appended, so the loop encodes
			// the first entry's image_url and then the video file, giving two parts joined by |||.
			// It is removed afterwards, so the visible list is unchanged.
			Dto_GetMovie dto_image =new Dto_GetMovie();
			dto_image.setImage_url(list_send.get(0).getVideo_url());
			list_send.add(dto_image);
			for (int i = 0; i < list_send.size(); i++) {
				String imagepath = list_send.get(i).getImage_url();
				System.out.println("--video--"+imagepath);
				String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
				string +=baseImageByUrl+"|||";
			}
			list_send.remove(dto_image);
			string = string.substring(0,string.length()-3);
		}else if(type_send.equals("voice")){
		// Voice sends only the first entry's file, with no separator.
		String imagepath = list_send.get(0).getVoice_url();
		String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
		string =baseImageByUrl;
	}
		params.add(new BasicNameValuePair("post_content", string));//4
		//MD5加密 形成sign
		params.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(
				timestamp+
				id_category+
				type_send+
				Public.login_dto.getData().getChild().getChild_id()+
				text_task.getText()+
				address+
				num+
				id
				)));
		System.out.println("---"+timestamp+id_category+type_send+Public.login_dto.getData().getChild().getChild_id()+text_task.getText()+address+num+id);
		ArrayList<BasicNameValuePair> postresult = HttpUtil.postresult(params);
		// A 504 result is reported as a network error. A JSON reply whose errcode passes CheckJson
		// closes the screen, while a reply without a data object throws inside the try and is only
		// printed.
		LoadDialog loadDialog =new LoadDialog(this,true,"post/add/android");
		loadDialog. execute(new LoadDialog.CallBack() {	
			@Override
			public void getResult(String result) {
					System.out.println("--提交--"+result);
					if (result!=null) {
						if (result.equals("504")) {
							ShowToast("网络异常,请检查网络");
						}else{
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								jsonObject.getJSONObject("data");	
								if (BaseToll.CheckJson(jsonObject.getString("errcode"))) {
									activity.finish();
								}else{
									ShowToast(""+jsonObject.get("errmsg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}else{
						ShowToast("请检查网络 ");
					}							
			}
		},postresult,null,null);
	}

/**
 * Unregisters the receiver registered in onCreate and clears the static gallery selection so the
 * next screen starts without it.
 */
@Override
protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver(receiver);
	MyAdapter.mSelectedImage.clear();
}
	/**
	 * 处理删除、地址和选图刷新的广播
	 */
	class brocast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("delete")) {
				// Index of the entry to remove; it defaults to 0 when the sender omits it.
				final int position = intent.getIntExtra("index", 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("确定要删除吗");	
				builder.setPositiveButton("取消", null);
				// Removal runs only from the negative button, and the positive button just closes
				// the dialog. The same index is also removed from the shared gallery selection,
				// and any exception in this block is ignored.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isadd=false;
						try {
							list_send.remove(position);
							adater.notifyDataSetChanged();
							MyAdapter.mSelectedImage.remove(position);
							mPlayer = new MediaPlayer();
							if (mPlayer.isPlaying()) {
								stopMusic();
							}
						} catch (Exception e) {
						}
						
						// Once the list is empty, all three media buttons are re-enabled so a
						// different kind can be chosen.
						if (list_send.size()==0) {
							btn_getvoideo.setEnabled(true);
							btn_getvoideo.setImageResource(R.drawable.btn_video_normal);
							btn_getvoice.setEnabled(true);
							btn_getvoice.setImageResource(R.drawable.btn_voice_normal);
							btn_getphoto.setEnabled(true);
							btn_getphoto.setImageResource(R.drawable.btn_photo_normal);
						}
						CreateAdapter();
					}
				});
				AlertDialog ad = builder.create();
				ad.show();	
			}else if(intent.getAction().equals("address")){
				// Stores the address for post_position and shows it in a toast.
				address = intent.getStringExtra("address");
				ShowToast(address);
			}else if (intent.getAction().equals("refresh")) {
				// Existing images are kept and merged with the new selection, while an attachment
				// of any other kind is discarded first. Example: 4 existing plus 5 picked gives 9
				// and is accepted; 4 plus 6 is refused and the selection is left as it was.
				isadd=false;
				if (!type_send.equals("image")) {
					list_send.clear();
				}
					if (MyAdapter.mSelectedImage.size() != 0) {
						btn_getvoideo.setEnabled(false);
						btn_getvoideo.setImageResource(R.drawable.btn_video_dis);
						btn_getvoice.setEnabled(false);
						btn_getvoice.setImageResource(R.drawable.btn_voice_dis);
						if (list_send.size()+MyAdapter.mSelectedImage.size()<=9) {
							type_send = "image";
							for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
								PictureDuct p = new PictureDuct();
								String smallBitmap = p.getSmallBitmap(MyAdapter.mSelectedImage.get(i),6);
								Dto_GetMovie dto =new Dto_GetMovie();
								dto.setImage_url(smallBitmap);
								dto.setType(type_send);
								list_send.add(dto);
							}
							// Clearing the selection after copying keeps the same images from
							// being added again on the next refresh.
							MyAdapter.mSelectedImage.clear();
							CreateAdapter();	
						}else{
							ShowToast("选择总张数大于9张");
							return;
						}			
				}
				}
			}	
	}
	/**
	 * Closes the preview only on a second tap within two seconds of the first; the first tap just
	 * sets isExit, and a Timer clears it.
	 */
	public void hideView() {
		if (!isExit) {
			isExit = true;
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit=false;
				}
			}, 2000);
		}else{
			frameLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 开始录音
	 */
	private void startVioce() {
		count=0;
		flag=true;
		new Thread(){
			@Override
			public void run() {
				while (flag) {
					try {
						handler.sendEmptyMessage(0);
						this.sleep(1000);
						count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		try {
			recorder.startRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 结束录音
	 */
	private void stopVioce() {
		flag=false;
		try {
			recorder.stopRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 *开始播放 
	 */
	private void startMusic() {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(fileNametar);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			System.out.println("--播放失败--");
		}
	}
	/**
	 *停止播放 
	 */
	private void stopMusic() {
		mPlayer.release();
		mPlayer=null;	
	}
	
	
	/**
	 * 上传附件内容，传入参数为文章内容id
	 */
	private void SendFile(String id,int num) {
		ArrayList<BasicNameValuePair> params =new ArrayList<BasicNameValuePair>();
		String timestamps = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", timestamps));
		params.add(new BasicNameValuePair("post_content_id", id));
		//拼接图片参数
		String string ="";
		if (type_send.equals("image")) {
			for (int i = 0; i < list_send.size(); i++) {
				String imagepath = list_send.get(i).getImage_url();
				String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
				string +=baseImageByUrl+"|||";
			}
			string = string.substring(0,string.length()-3);
		}else if(type_send.equals("video")){
			for (int i = 0; i < list_send.size(); i++) {
				String imagepath = list_send.get(i).getVideo_url();
				System.out.println("--video--"+imagepath);
				String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
				string +=baseImageByUrl+"|||";
			}
			string = string.substring(0,string.length()-3);
		}else{
			String imagepath = list_send.get(num).getVoice_url();
			String baseImageByUrl = BaseToll.BaseImageByUrl(imagepath);
			string =baseImageByUrl;
		}
		params.add(new BasicNameValuePair("post_content", string));

		ImageTools.SaveTxtToSdCard(string);
		//通过MD5加密生成sign
		params.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(timestamps+id)));

		ArrayList<BasicNameValuePair> postresult = HttpUtil.postresult(params);
		LoadDialog loadDialog = new LoadDialog(activity, true, "post/up");
		loadDialog.execute(new LoadDialog.CallBack() {
			@Override
			public void getResult(String result) {
				JSONObject jsonObject;
				if (result!=null) {
					if (result.equals("504")) {
						ShowToast("网络异常,请检查网络");
					}else{
						System.err.println("--测试--"+result);
						try {
							jsonObject = new JSONObject(result);
							if (BaseToll.CheckJson(jsonObject.getString("errcode"))) {
								ShowToast("上传完成");
								activity.finish();
							}else{
								ShowToast(""+jsonObject.get("errmsg"));
							}
						} catch (Exception e) {
							Log.i("-----",""+e);
						}
					}						
				}else{
					ShowToast("请检查网络 ");
				}							
			}
		},postresult,null,null);
	}


}
