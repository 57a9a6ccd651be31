/*
 * Draws a growth chart for the current child from monthly height or weight records. onCreate reads
 * the "type" extra and takes the child's name, sex and id from Public.data_child. init then sizes
 * the chart area and picks a background from type and sex, and getData requests
 * child/healthbymonth. The callback parses the records into analyzeInfos and posts a message, and
 * the Handler adds a HealthView built from those records and the sizes computed in init, so init
 * must run before any reply arrives.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.bean.HealthAnalyzeInfo;
import com.zenvitor.filestore.HealthView;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAnalyzeAty extends BaseActivity {

	private LinearLayout llt;
	private String type;
	private String sex;
	private String name;
	private String id;
	/**
	 * Chart size in pixels, set in init from the screen width and read by the Handler.
	 */
	int addViewWidth;
	int addViewHeigh;
	private int pixelsW;
	private ArrayList<HealthAnalyzeInfo> analyzeInfos;
	/**
	 * Passed to HealthView along with the records: 70 for height, 21 for weight.
	 */
	int hsize;
	/**
	 * Reused for three different layouts: the chart area, the two legend lines, then the
	 * HealthView.
	 */
	LinearLayout.LayoutParams params = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_analyze_aty);
		type = getIntent().getExtras().getString("type");
		name = Public.data_child.getChild_name();
		sex = Public.data_child.getChild_sex();
		id = Public.data_child.getChild_id();
		init();
		getData();

	}

	private void init() {
		pixelsW = getPixelsW();

		llt = (LinearLayout) findViewById(R.id.health_analyze_llt);
		TextView tv1 = (TextView) findViewById(R.id.health_analyze_tv1);
		TextView tv2 = (TextView) findViewById(R.id.health_analyze_tv2);
		// Any type other than "height" takes the weight branch.
		if (type.equals("height")) {
			setMenuText(true, "身高分析", false, null);
			hsize = 70;
			// Integer division runs first, so on a 1080 pixel wide screen 1080/66 = 16 and h =
			// 16*75 = 1200; the chart is then 1080/14*12 = 77*12 = 924 wide and 1200/9*7 = 133*7 =
			// 931 high.
			int h = pixelsW /66 * 75;
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
			// Sex "1" selects the boy drawable; any other value, including an empty one, selects
			// the girl drawable.
			if(sex.equals("1")){
				llt.setBackgroundResource(R.drawable.health_height_boy);
			}else{
				llt.setBackgroundResource(R.drawable.health_height_girl);
			}
			addViewWidth = pixelsW /14 *12;
			addViewHeigh = h /9* 7;
			tv1.setText("标准身高曲线");
			tv2.setText(name+"的身高曲线");
		}else{
			setMenuText(true, "体重分析", false, null);
		hsize = 21;
		// Same steps with other factors: for 1080 pixels h = 16*67 = 1072, and the chart height is
		// 1072/8*7 = 134*7 = 938.
		int h = pixelsW /66 * 67;
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		if(sex.equals("1")){
			llt.setBackgroundResource(R.drawable.health_weight_boy);
		}else{
			llt.setBackgroundResource(R.drawable.health_weight_girl);
		}
		addViewWidth = pixelsW /14 *12;
		addViewHeigh = h /8* 7;
		tv1.setText("标准体重曲线");
		tv2.setText(name+"的体重曲线");
		}
		params.setMargins(0, 30, 0, 0);
		llt.setLayoutParams(params);
		View view1 = findViewById(R.id.health_analyze_view1);
		// Both legend lines share one params object, a quarter of the screen wide and 3 pixels
		// high.
		params = new LinearLayout.LayoutParams(pixelsW/4, 3);
		view1.setLayoutParams(params);
		View view2 = findViewById(R.id.health_analyze_view2);
		view2.setLayoutParams(params);
	}
	/**
	 * 获取屏幕宽度
	 */
	private int getPixelsW() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		return width;
	}

	private void getData() {
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		Params.add(new BasicNameValuePair("child_id", id));
		Params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur+id)));
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(HealthAnalyzeAty.this, true, "child/healthbymonth");
		dialog.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String result) {
				if(result != null){
					
					try {
						System.out.println("--data--"+result);
						JSONObject jsonObj = new JSONObject(result);
						JSONArray array = jsonObj.getJSONArray("data");
						analyzeInfos = new ArrayList<HealthAnalyzeInfo>();
						for(int i = 0 ; i < array.length();i++)
						{
							JSONObject object = array.getJSONObject(i);
							HealthAnalyzeInfo info = new HealthAnalyzeInfo();
							// Each field is read as a string and converted; one bad number raises
							// NumberFormatException and the whole reply is dropped with only a
							// stack trace, so no chart is drawn.
							info.setMonth(Integer.valueOf(object.getString("month")));
							info.setHealth_height(Float.valueOf(object.getString("health_height")));
							info.setHealth_weight(Float.valueOf(object.getString("health_weight")));
							analyzeInfos.add(info);
						}
						
						// The chart is added in the Handler rather than here, and the list is
						// complete before this message is sent.
						handler.sendEmptyMessage(0);
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
					
				}else{
					ShowToast("请检查网络 ");
				}
			}
		}, Params, null, null);
		
	}
	
	
	
	
    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread's looper, where views may be changed.
     */
    Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		// Each message adds one more HealthView to llt, indented by a fourteenth of the screen
    		// width, e.g. 77 pixels on a 1080 pixel screen.
    		params = new LinearLayout.LayoutParams(addViewWidth,  addViewHeigh);
        	HealthView hv = new HealthView(HealthAnalyzeAty.this,addViewWidth, addViewHeigh,36,hsize,analyzeInfos);	
        	params.setMargins(pixelsW/14, 0, 0, 0);
        	llt.addView(hv, params);
    	}
    };
}
