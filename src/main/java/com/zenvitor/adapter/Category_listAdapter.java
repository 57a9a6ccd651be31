/*
 * Backs a list of posts from a Request_Category_list: each row shows its text entry, a date, and
 * one media area (image grid, video preview or voice bar) chosen from the row's content entries.
 * getView looks up the row's widgets into shared fields, and ShowView and GoneAll then act on
 * those fields, so they must run after the lookups for the same row. Long-pressing a row's text or
 * media stores its index in click and opens one shared popup, whose update and delete buttons read
 * that index back from mdto. Media paths are kept in list by position and read again when play or
 * voice is tapped; one MediaPlayer serves all rows.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Category_list;
import com.zenvitor.Dto_data.Data_Category_content;
import com.zenvitor.Dto_data.Data_Category_list;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.weight.ChampionShipOffcutView;
import com.zenvitor.weight.MyGridView;
import com.zenvitor.weight.PictureDownload;
import com.example.appuninstalldemo.AddTaskActivity;
import com.example.appuninstalldemo.R;
import com.example.appuninstalldemo.ShowImgActivity;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务列表 Adapter
 */
public class Category_listAdapter extends BaseAdapter{
	/**
	 * This field and the view fields below are overwritten in every getView call, so they point at
	 * the row bound most recently.
	 */
	private MyGridView mgridView;

	private TextView mTextView;
	private TextView mtext_date;
	private RelativeLayout mrl_video;           // 视频布局
	private ImageView mvideo_image;             // 视频照片
	private ImageView miv_video_play;           // 播放按钮
	private RelativeLayout mlayout_voice;       // 语音布局
	private ChampionShipOffcutView mlayout_point;// 自定义颜色布局
	private PopupWindow pop;
	private Request_Category_list mdto;
	/**
	 * Row index of the last long press; it is set just before popShow and read by the popup's
	 * update and delete handlers.
	 */
	private int click;

	Activity mactivity;
	BitmapUtils bitmapUtils;
	/**
	 * Per-position media path (the str chosen in getView); the play and voice click listeners read
	 * it back at tap time.
	 */
	private ArrayList<String> list;
	ImageLoader imageLoader;

	public Category_listAdapter(Request_Category_list dto, Activity activity,
								BitmapUtils bitmapUtils) {
		this.mdto = dto;
		this.mactivity = activity;
		this.bitmapUtils = bitmapUtils;
		list = new ArrayList<String>();
		imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		//气泡布局初始化
		View popView = View.inflate(mactivity, R.layout.popwin_hr, null);
		//使用气泡布局对象
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		//控件添加监听
		popView.findViewById(R.id.popwin_update).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();

				String post_id = mdto.getData().get(click).getPost_id();
				List<Data_Category_content> list = mdto.getData().get(click).getContent();
				//定义变量，贮存点击后传递的数据，方便传值
				String post_text="";
				String post_type="";
				String Post_thumb="";
				String post_content="";
				// Every content entry is scanned and later entries of the same kind overwrite
				// earlier ones, so post_type ends up as the kind of the last non-text entry and
				// stays empty for a text-only post; any type other than text, image or video
				// counts as voice.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getPost_type().equals("text")) {
						post_text=list.get(i).getPost_content();
					}else if (list.get(i).getPost_type().equals("image")) {
						post_type="image";
						post_content=list.get(i).getPost_content();
					}else if (list.get(i).getPost_type().equals("video")) {
						post_type="video";
						Post_thumb=list.get(i).getPost_thumb();
						post_content=list.get(i).getPost_content();
					}else {
						post_type="voice";
						post_content=list.get(i).getPost_content();
					}
				}
				// Every PictureDownload gets the same directory; only the first argument differs:
				// the image content, the video thumbnail, or an empty string for voice.
				String Path = Environment.getExternalStorageDirectory() + "/"
						+ Public.photochace;
				if (post_type.equals("image")) {
					new PictureDownload(post_content, Path, mactivity,post_type,post_text,post_id,post_content).start();

				}else if (post_type.equals("video")) {
					new PictureDownload(Post_thumb, Path, mactivity,post_type,post_text,post_id,post_content).start();
				}else if (post_type.equals("voice")) {
					new PictureDownload("", Path, mactivity,post_type,post_text,post_id,post_content).start();
				}else{
					// Text-only post: nothing is downloaded and the editor activity opens at once,
					// with type text and a null list extra.
					Intent intent = new Intent(mactivity,AddTaskActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("type", "text");
					bundle.putStringArrayList("list", null);
					bundle.putString("text", post_text);
					bundle.putString("id", post_id);
					bundle.putString("content", post_content);
					intent.putExtras(bundle);
					mactivity.startActivity(intent);
				}
			}
		});

		popView.findViewById(R.id.popwin_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				System.out.println("-----delete-----"+click);
				String post_id = mdto.getData().get(click).getPost_id();
				// The adapter only broadcasts the post id under the taskDelete action; the
				// deletion is done by whatever receiver listens for it.
				Intent intent=new Intent("taskDelete");
				intent.putExtra("post_id", post_id);
				mactivity.sendBroadcast(intent);
			}
		});


		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the bubble or the back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
	}

	/**
	 * 展示气泡布局的操作
	 */
	private void popShow(View view){
		// Acts as a toggle: a long press while the bubble is open only closes it. With an offset
		// of 120 px, an anchor at (200, 900) and a width of 300, the bubble goes to y = 780 and x
		// = 200 + 150 - 120 = 230, just above the row near its middle.
		int[] location=new int[2];
		view.getLocationOnScreen(location);
		if (pop.isShowing()) {
			pop.dismiss();
		}else {
			int offset=PubWay.dip2px(mactivity, 40);
			int x=location[0];
			int y=location[1]-offset;
			int xOffset=x+view.getWidth()/2;
			xOffset=xOffset-offset;
			pop.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, y);
		}
	}

	@Override
	public int getCount() {
		// One row per data item; getItem and getItemId both return the position itself.
		return mdto.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	String[] mediaList;
	String[] imageList;

	/**
	 * Post dates appear as a two-digit year, month and day separated by dots.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yy.MM.dd");
	/**
	 * Goes false once a caption has been saved, so the save happens at most once per adapter.
	 */
	private boolean isadd=true;
	@SuppressWarnings({ "null", "unused" })
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mactivity).inflate(
					R.layout.item_recyview_category, null);
		}
		mTextView = (TextView) convertView.findViewById(R.id.riji);
		mtext_date = (TextView) convertView.findViewById(R.id.text_date);
		mrl_video = (RelativeLayout) convertView.findViewById(R.id.rl_video);
		mvideo_image = (ImageView) convertView.findViewById(R.id.video_image);
		miv_video_play = (ImageView) convertView
				.findViewById(R.id.iv_video_play);
		mgridView = (MyGridView) convertView.findViewById(R.id.layout_grid);
		mlayout_voice = (RelativeLayout) convertView.findViewById(R.id.layout_voice);
		mlayout_point = (ChampionShipOffcutView) convertView.findViewById(R.id.layout_point);
		String str = null;
		String thumb=null;
		String conText="";
		int positionNum=0;
		// With two or more entries, one is the caption and the other the media. If text comes
		// first, the caption is index 0 and the media index 1; otherwise the caption is index 1
		// and the media index 0. With a single entry, positionNum stays 0 and conText stays empty.
		if (mdto.getData().get(position).getContent().size()>1) {
			if ((mdto.getData().get(position).getContent().get(0).getPost_type()).equals("text")) {
				conText=mdto.getData().get(position).getContent().get(0).getPost_content();
				positionNum=1;
			}else {
				conText=mdto.getData().get(position).getContent().get(1).getPost_content();
				positionNum=0;
			}
		}
		// Only the first row bound with a non-empty caption writes last_text; rows bound later
		// leave it alone.
		if (isadd&&!(conText.length()==0)) {
			SharedPreferences preferences=mactivity.getSharedPreferences("last_text", Context.MODE_PRIVATE);
			preferences.edit().putString("last_text", conText).commit();
			isadd=false;
		}
		if (mdto.getData().get(position)!=null) {
			if ((mdto.getData().get(position).getContent().get(positionNum)).getPost_type().equals("image")) {
				str=mdto.getData().get(position).getContent().get(positionNum).getPost_thumb();
				thumb=mdto.getData().get(position).getContent().get(positionNum).getPost_content();
			}else if ((mdto.getData().get(position).getContent().get(positionNum)).getPost_type().equals("video")) {
				str=mdto.getData().get(position).getContent().get(positionNum).getPost_content();
			}else if ((mdto.getData().get(position).getContent().get(positionNum)).getPost_type().equals("voice")) {
				str=mdto.getData().get(position).getContent().get(positionNum).getPost_content();
			}
			// 两个都拆分成功时才更新，否则保留上一次的结果
			try {
				// Splits on the literal separator |||, so a|||b gives [a, b]. For image rows,
				// medias comes from post_thumb and images from post_content; for video and voice
				// rows thumb is still null, so this block leaves both arrays as they were.
				String[] medias=str.split("\\|\\|\\|");
				String[] images=thumb.split("\\|\\|\\|");
				imageList=images;
				mediaList=medias;
			} catch (Exception e){
			}
			// post_thumb is passed separately because the video branch of ShowView uses it for the
			// preview.
			ShowView((mdto.getData().get(position).getContent()).get(positionNum).getPost_type(), mediaList, (mdto.getData().get(position).getContent()).get(positionNum).getPost_thumb(),imageList ,convertView, position);
			// A row whose media type is empty gets the default #fcfcfc; otherwise the item's own
			// color string, such as #ff8800, is applied only when it is not empty.
			if (BaseToll.isNullOrEmpty((mdto.getData().get(position).getContent()).get(positionNum).getPost_type())) {
				mlayout_point.setColor(Color.parseColor("#fcfcfc"));
			}else {//自定义颜色设定
				if (!(mdto.getData().get(position).getColor().length()==0)) {
					mlayout_point.setColor(Color.parseColor(mdto.getData().get(position).getColor()));
				}
			}
		}

		while (list.size() <= position) list.add(null);
		// The loop above pads list with nulls so that set stays in range: with size 2 and position
		// 4 it adds three nulls.
		list.set(position, str);


		// Shows the first text entry and stops; if there is none, every pass hides the label, so
		// visibility depends only on whether a text entry exists.
		for (int i=0; i<mdto.getData().get(position).getContent().size(); i++) {
			if ((mdto.getData().get(position).getContent().get(i)).getPost_type().equals("text")) {
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(""+ mdto.getData().get(position).getContent().get(i).getPost_content());
				break;
			}else {
				mTextView.setVisibility(View.GONE);
			}
		}

		try{
			String timestamp=mdto.getData().get(position).getPost_created();
			// post_created is read as seconds; multiplying by the long 1000L keeps the millisecond
			// value from overflowing int. A missing or non-numeric value leaves the date label
			// unchanged.
			int time=Integer.parseInt(timestamp);
			String date = sdf.format(new Date(time * 1000L));
			mtext_date.setText(date);
		}catch(Exception e){

		}
		miv_video_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (BaseToll.NetworkIsConnect(mactivity)) {//判断网络

					Intent intent = new Intent(Intent.ACTION_VIEW);
					String type = "video/*";
					Uri uri = Uri.parse(BaseUrl.BaseUrl+list.get(position));
					intent.setDataAndType(uri, type);
					mactivity.startActivity(intent);
				}else {
					Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
				}


			}
		});
		mlayout_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseToll.NetworkIsConnect(mactivity)) {//判断网络
					// The voice URL is built the same way as the video one; since player is
					// shared, a tap on any voice bar replaces whatever clip is current.
					Uri uri =Uri.parse(BaseUrl.BaseUrl+list.get(position));
					try {
						// Stops and releases the earlier clip, playing or finished, before a new
						// one starts. On the first tap player is still null.
						if (player != null) {
							player.release();
							player=null;
						}
					} catch (Exception e) {
					}

					// create answers null when the clip cannot be prepared
					player = MediaPlayer.create(mactivity, uri);
					if (player != null) {
						player.start();
					}

				}else {
					Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}
	/**
	 * One player for voice clips across all rows; it stays null until the first clip is created.
	 */
	MediaPlayer player;
	/**
	 * 隐藏所有媒体布局
	 */
	private void GoneAll(){
		// ShowView calls this first, so a recycled row that last showed another media type starts
		// with all three areas hidden.
		mrl_video.setVisibility(View.GONE);
		mlayout_voice.setVisibility(View.GONE);
		mgridView.setVisibility(View.GONE);
	}
	/**
	 * 设置显示哪个View
	 */
	private void ShowView(String type, final String[] medias, String thumb,final String[] images, final View view, final int index){
		GoneAll();
		if (type.equals("image")) {
			mgridView.setVisibility(View.VISIBLE);
			// A single image fills the grid in one column; two or more images use three columns.
			if (medias.length==1) {
				mgridView.setNumColumns(1);
			}else {
				mgridView.setNumColumns(3);
			}
			// Each bind builds a fresh Gridview_Adapter from medias, which shows at most nine
			// entries.
			Gridview_Adapter adapter = new Gridview_Adapter(medias, mactivity, bitmapUtils);
			mgridView.setAdapter(adapter);

			mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
					if (BaseToll.NetworkIsConnect(mactivity)) {
						Intent intent = new Intent(mactivity,ShowImgActivity.class);
						// The grid shows the medias entries, but the viewer receives the images array
						// and starts at the tapped index.
						intent.putExtra("imgs", images);
						intent.putExtra("index", position);
						mactivity.startActivity(intent);
					}else {
						Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
					}

				}
			});

			mgridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
											   int position, long arg3) {
					if (BaseToll.NetworkIsConnect(mactivity)) {
						// A long press on any cell opens the same popup as the text and media long
						// presses, keyed by the row index, not the cell index.
						click=index;
						popShow(view);
					}else {
						Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
					}

					return true;
				}
			});

		}else if (type.equals("video")) {
			mrl_video.setVisibility(View.VISIBLE);
			mvideo_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The preview is post_thumb joined to the base URL, not an entry from the split
			// arrays.
			bitmapUtils.display(mvideo_image, BaseUrl.BaseUrl+thumb);
		}else if (type.equals("voice")) {
			mlayout_voice.setVisibility(View.VISIBLE);
		}

		// These long-press listeners are set for every row type, so the popup can be reached from
		// whichever of the text, play button or voice bar is showing.
		mTextView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (BaseToll.NetworkIsConnect(mactivity)) {
					click=index;
					popShow(view);
				}else {
					Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		miv_video_play.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (BaseToll.NetworkIsConnect(mactivity)) {
					click=index;
					popShow(view);
				}else {
					Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		mlayout_voice.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (BaseToll.NetworkIsConnect(mactivity)) {
					click=index;
					popShow(view);
				}else {
					Toast.makeText(mactivity, "请先连接网络", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});
	}

}
