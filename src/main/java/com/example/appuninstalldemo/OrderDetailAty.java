/*
 * Runs a checkout screen for one product passed in through intent extras: the user picks a
 * shipping address, may offset part of the price with midou points, chooses a payment method, and
 * the order is posted to "order/pay". checkMiDouAmount clamps the typed points to both the account
 * balance and pointsNeeded and stores the accepted count in midouOffAmount, which the focus, key
 * and editor listeners and the submit click all use to redraw the total line. The server reply
 * decides whether an Alipay payment runs on a worker thread, with its result posted to mHandler,
 * or whether points alone settled the order. Both success paths subtract midouOffAmount from the
 * cached login points and open the order list.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvitor.Dto.Public;
import com.zenvitor.filestore.AlipayMethod;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.SignUtils;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailAty extends BaseActivity {
	private TextView addaddress,tv_midou_cp,tv_allmsg;
	private EditText midou_input,order_detail_comment;
	private ImageView midou_select,weixin_select,zifubao_select;
	/**
	 * Order data read from the extras; prince must parse as a decimal and count as an integer,
	 * because every total and pointsNeeded parses them again.
	 */
	private String count,prince,intro,name,picaddress,address_id,ordernum;
	ImageLoader imageLoader;
	/**
	 * True while points payment is toggled on; init's performClick flips it to true straight away.
	 */
	private boolean flag=false;
	/**
	 * "-1" means no method chosen, "0" is the WeChat icon, which submit rejects, and "1" is the
	 * Alipay icon.
	 */
	private String payway="-1";
	private int ADDRESULT=1;
	/**
	 * Becomes true only once an address id is known, from preferences or the address picker;
	 * submit refuses to proceed while it is false.
	 */
	private boolean addflag=false;
	/**
	 * Accepted point count kept as a string, at 100 points per yuan; it feeds the saving shown,
	 * the submitted "point" value and the later balance deduction.
	 */
	private String midouOffAmount="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_aty);
		// Expects the starting intent to carry extras; all six values are read as strings.
		Bundle bundle=this.getIntent().getExtras();
		picaddress=bundle.getString("picaddress");
		name=bundle.getString("name");
		intro=bundle.getString("intro");
		prince=bundle.getString("prince");
		ordernum=bundle.getString("ordernum");
		count=bundle.getString("count");
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		init();
	}
	private void init(){
		setMenuText(true, "订单详情", false, "");
		addaddress=(TextView)findViewById(R.id.order_detail_addaddress);
		midou_select=(ImageView)findViewById(R.id.order_detail_midou_select);
		midou_input=(EditText)findViewById(R.id.order_detail_midou_input);
		TextView midou_use=(TextView)findViewById(R.id.order_detail_midou_usepoint);
		weixin_select=(ImageView)findViewById(R.id.order_detail_weixin_select);
		zifubao_select=(ImageView)findViewById(R.id.order_detail_zifubao_select);
		ImageView pic=(ImageView)findViewById(R.id.order_detail_pic);
		TextView tv_name=(TextView)findViewById(R.id.order_detail_name);
		TextView tv_prince=(TextView)findViewById(R.id.order_detail_prince);
		TextView tv_intro=(TextView)findViewById(R.id.order_detail_intro);
		TextView tv_count=(TextView)findViewById(R.id.order_detail_count);
		
		TextView tv_allcount=(TextView)findViewById(R.id.order_detail_allcount);
		tv_midou_cp=(TextView)findViewById(R.id.order_detail_midou_cp);
		tv_allmsg=(TextView)findViewById(R.id.order_detail_allmsg);
		order_detail_comment=(EditText) findViewById(R.id.order_detail_comment);
		midou_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				midou_select.setImageResource(R.drawable.midou_on);
			}
		});
		// The last chosen address is cached here; with no stored id the address picker opens at
		// once and the label asks the user to add one.
		SharedPreferences preferences = getSharedPreferences("address_info", MODE_PRIVATE);
        String spid = preferences.getString("id", "");
		String spname = preferences.getString("name", "");
		String spphone = preferences.getString("phone", "");
		String spaddress = preferences.getString("address", "");
		if(spid.length()==0){
			addaddress.setText("点击添加地址");
			addflag=false;
			this.ToIntentForResult(ShowAddressList.class, ADDRESULT);
		}else{
			address_id=spid;
			addaddress.setText("收货人："+spname+"   "+spphone+"\n"+"收货地址："+spaddress);
			addflag=true;
		}
		
		tv_name.setText(name);
		tv_prince.setText("¥ "+prince);
		tv_intro.setText(intro);
		tv_count.setText("x"+count);
		imageLoader.loadImage(BaseUrl.BaseUrl+picaddress, pic, true);  
		midou_use.setText("可用："+Public.login_dto.getData().getPoints());
		// Example: prince "12.5" and count "2" give 25.0, which the "##.##" pattern prints as "25"
		// (at most two decimals, trailing zeros dropped).
		tv_allcount.setText("商品总额：¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)));
		tv_midou_cp.setText("需要"+pointsNeeded()+"蜜豆就可完成此订单的支付");
		tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count))+",为您节省： ¥"+0);
        
		//editText 输入焦点改编函数，用于控制金额大小
		midou_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {		
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				String et_midou_input=midou_input.getText().toString().trim();
				// Gaining focus, or losing it with an empty field, resets the discount to zero so
				// the total shows the full price while the user edits.
				if (hasFocus||(et_midou_input.length()==0)){
					midouOffAmount="0";
					tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);
				}
				if(hasFocus)return;
			 	if((et_midou_input.length()==0)){			 		
			 	}
			 	else{
			 		// Each call re-reads and may rewrite the field; after the first call has
			 		// clamped the value, later calls in the same condition see the clamped text.
			 		if(checkMiDouAmount().equals("over")||checkMiDouAmount().equals("ok")){			 			
				 		if(Float.valueOf(midouOffAmount)>pointsNeeded()){
				 			return;
				 		}else{
				 			tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);
				 		}
			 		}else if(checkMiDouAmount().equals("0")){
			 		}else{
			 		}
			 	}					 
			}
		});
		// Returning false lets the EditText still handle the key, so this listener only refreshes
		// the total alongside normal typing.
		midou_input.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				String et_midou_input=midou_input.getText().toString().trim();
				if((et_midou_input.length()==0)){
					midouOffAmount="0";
					tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);
			 	}
			 	else{
			 		if(checkMiDouAmount().equals("over")||checkMiDouAmount().equals("ok")||checkMiDouAmount().equals("0")){			 			
				 			tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);			 		
			 		}else if(checkMiDouAmount().equals("%")){
			 		}else{
			 		}
			 	}
				return false;
			}
		});
		// Returning false keeps the keyboard's default action after the total is refreshed.
		midou_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				String et_midou_input=midou_input.getText().toString().trim();
				if((et_midou_input.length()==0)){
					midouOffAmount="0";
					tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);
			 	}
			 	else{
			 		if(checkMiDouAmount().equals("over")||checkMiDouAmount().equals("ok")||checkMiDouAmount().equals("0")){			 			
				 			tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);			 		
			 		}else if(checkMiDouAmount().equals("%")){
			 		}else{
			 		}
			 	}
				return false;
			}
		});
		
		// These clicks go to this activity's onClick switch.
		findViewById(R.id.order_detail_submit).setOnClickListener(this);
		addaddress.setOnClickListener(this);
		midou_select.setOnClickListener(this);
		weixin_select.setOnClickListener(this);
		zifubao_select.setOnClickListener(this);
		// Runs the toggle case once, so points payment starts switched on with the highlighted
		// icon.
		midou_select.performClick();
		// Tapping the row reveals the comment box.
		findViewById(R.id.order_detail_linerlayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				order_detail_comment.setVisibility(View.VISIBLE);
				
			}
		});
	}
	//订单全额所需的蜜豆（一元100颗），四舍五入到整颗
	private long pointsNeeded(){
		// Example: 12.5 × 2 × 100 = 2500 points; rounding absorbs float error such as 0.1 × 3 ×
		// 100 = 30.000000000000004 giving 30.
		return Math.round(Double.valueOf(prince)*Integer.valueOf(count)*100);
	}
	//校验金额模块
	private String checkMiDouAmount(){
	
		// Returns "0" for zero or leading-zero input after clearing the field, "over" when input
		// exceeds the balance, and "ok" otherwise; "over" and "ok" both leave the accepted amount
		// in midouOffAmount.
		String midou=midou_input.getText().toString();
		Double midouInputInt=0.0;
			if(!midou.equals("")){
				midouInputInt=Double.parseDouble(midou);
			}	 	
		 	// An empty field leaves the value at 0, so the first test short-circuits before
		 	// substring(0, 1) would be reached; "05" is rejected by the leading-zero test.
		 	if(midouInputInt==0||midou_input.getText().toString().substring(0, 1).equals("0")){
		 		midouOffAmount="0";
		 		midou_input.setText("");
		 		ShowToast("请输入有效蜜豆数");
		 		return "0";
		 	}else if(midouInputInt>Integer.parseInt(Public.login_dto.getData().getPoints())){
		 		//最多使用 既不超过蜜豆数也不超过账单金额
		 		if(Integer.parseInt(Public.login_dto.getData().getPoints())<pointsNeeded()){
		 			ShowToast("最多使用"+Public.login_dto.getData().getPoints()+"颗蜜豆");
		 			midou_input.setText(Public.login_dto.getData().getPoints());
		 			midouOffAmount=midou_input.getText().toString();
		 		}else{
		 			ShowToast("最多使用"+pointsNeeded()+"颗蜜豆");
		 			midou_input.setText(pointsNeeded()+"");		 		
		 			midouOffAmount=midou_input.getText().toString();
		 		}
		 		
		 		return "over";
		 	}else if(midouInputInt>pointsNeeded()){
		 		ShowToast("最多使用"+pointsNeeded()+"颗蜜豆");
		 		midou_input.setText(pointsNeeded()+"");		 		
		 		midouOffAmount=midou_input.getText().toString();
		 		return "ok";
		 	}else{
		 		// Example: "1200" is kept as typed, giving a saving of 12 yuan.
		 		midouOffAmount=midou_input.getText().toString();
		 		return "ok"; 		
		 	} 	    
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.order_detail_addaddress:
			this.ToIntentForResult(ShowAddressList.class, ADDRESULT);
			break;
		case R.id.order_detail_midou_select:
			//切换是否使用蜜豆支付
			if(flag){
				flag=false;
				midou_select.setImageResource(R.drawable.midou);			
				midou_input.setText("");
				tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count))+",  为您节省： ¥"+0.0);
			}else{
				flag=true;
				midou_select.setImageResource(R.drawable.midou_on);			
			}
			break;
		case R.id.order_detail_weixin_select:
			payway="0";
			weixin_select.setImageResource(R.drawable.order_select_on);
			zifubao_select.setImageResource(R.drawable.order_select);
			break;
		case R.id.order_detail_zifubao_select:
			payway="1";
			weixin_select.setImageResource(R.drawable.order_select);
			zifubao_select.setImageResource(R.drawable.order_select_on);
			break;
		case R.id.order_detail_submit:
			
			String comment=order_detail_comment.getText().toString().trim();
			String et_midou_input=midou_input.getText().toString().trim();
			if(addflag){
				System.out.println("----"+prince);
				// With no points typed the order needs a real payment method, and the empty text
				// is sent as the point value.
				if((et_midou_input.length()==0)){
					midouOffAmount="0";
					tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);
					if(comment.length()>100){
						ShowToast("字数不能超过100");
						return ;
					}
					if(payway.equals("0")){
						ShowToast("该支付尚未开通");
						return;
					}else if(payway.equals("-1")){
						ShowToast("请选择支付方式");
						return;
					}else{
						submitOrder("alipay", et_midou_input, comment);
					}
			 	}
			 	else{
			 		// The outcome of checkMiDouAmount is not used beyond this test; the later
			 		// steps read midouOffAmount directly.
			 		if(checkMiDouAmount().equals("over")||checkMiDouAmount().equals("ok")||checkMiDouAmount().equals("0")){			 			
				 			tv_allmsg.setText("总计： ¥"+new DecimalFormat("##.##").format(Double.valueOf(prince)*Integer.valueOf(count)-Float.valueOf(midouOffAmount)/100)+",  为您节省： ¥"+Float.valueOf(midouOffAmount)/100);	
				 			if(comment.length()>100){
								ShowToast("字数不能超过100");
								return ;
							}
				 			// When the accepted points cover the whole amount (e.g. 2500 ≥ 2500)
				 			// the payment-method check is skipped.
				 			if(pointsNeeded()<=(Integer.valueOf(midouOffAmount))){
				 				submitOrder("alipay", midouOffAmount, comment);
				 			}else if(payway.equals("0")){
									ShowToast("该支付尚未开通");
									return;
							}else if(payway.equals("-1")){
								ShowToast("请选择支付方式");
								return;
							}else{
								// The method string passed on is "alipay" in every branch; payway
								// only gates whether submission happens.
								submitOrder("alipay", midouOffAmount, comment);
							}			 		
			 		}else if(checkMiDouAmount().equals("%")){
			 			
			 		}else{
			 			
			 		}
			 	}
				
			}else{
				ShowToast("请选择地址");
				return ;
			}
			
			break;
		
		default:
			break;
		}
	}
	//异步提交参数
	private void submitOrder(String payway,String midoupoint,String comment){
		// 获取系统时间
		ArrayList<BasicNameValuePair> list_top = new ArrayList<BasicNameValuePair>();
		
		// The same timestamp value goes into both the request and the signature.
		String time_cur=BaseToll.MilliTime_Ten();		
		list_top.add(new BasicNameValuePair("timestamp", time_cur));
		list_top.add(new BasicNameValuePair("order_number", ordernum));
		list_top.add(new BasicNameValuePair("pay_method", payway));
		list_top.add(new BasicNameValuePair("address_id", address_id));
		list_top.add(new BasicNameValuePair("point", midoupoint));
		list_top.add(new BasicNameValuePair("comment", comment));
		// The signature covers the field values concatenated in this order, so changing a value or
		// the order changes the sign.
		list_top.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur+ordernum+payway+address_id+midoupoint+comment)));

		
		// The list returned here replaces list_top and is what the dialog posts.
		list_top=HttpUtil.postresult(list_top);
		LoadDialog is_load=new LoadDialog(this, true, "order/pay");
		is_load.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// A null result is reported as a network problem; a non-zero errcode shows
				// nothing.
				if(result!=null){
					System.out.println("---"+result);
					try {
						JSONObject jsonObject=new JSONObject(result);
						if(jsonObject.getString("errcode").equals("0")){
							JSONObject object=jsonObject.getJSONObject("data");
							String pay_id=object.getString("order_pay_id");
							String  order_pay_status_id=object.getString("order_pay_status_id");
							String  notify_url=object.getString("notify_url");
							// This local prince is the server's amount and shadows the field, so
							// Alipay is charged the amount the server returns.
							String  prince=object.getString("order_pay_amount");
							
							final String orderInfo = AlipayMethod.getOrderInfo(pay_id,name, intro, prince,notify_url);
			
							String sign = SignUtils.sign(orderInfo,"YOUR_RSA_PRIVATE_KEY");//秘钥  
							
							try {
								// The signature is URL-encoded before being embedded in the quoted
								// sign parameter below.
								sign = URLEncoder.encode(sign, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();			
							}
							
							final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
							
							System.out.println(order_pay_status_id);
							// Status "1" means money is still owed: PayTask.pay blocks, so it runs
							// on a new thread and hands its result string to mHandler.
							if(order_pay_status_id.equals("1")){
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask(OrderDetailAty.this);
											// 调用支付接口
											String result = alipay.pay(payInfo);
											Message msg=new Message();
											msg.obj=result;
											mHandler.sendMessage(msg);
					
									}
								};
								Thread payThread = new Thread(payRunnable);
								payThread.start();
								
								
							}else if(order_pay_status_id.equals("2")){
								// Status "2" means points settled the order with no payment step.
								ShowToast("蜜豆支付成功");
								int point=Integer.valueOf(Public.login_dto.getData().getPoints())-Integer.valueOf(midouOffAmount);
								Public.login_dto.getData().setPoints(point+"");
								
								finish();
								ToIntent(MyOrderActivity.class, null, false);
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ShowToast("请检查网络");
				}
				
			}
		}, list_top, null, null);
		
	}
	
	
	
	//支付宝
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			final String result=(String)msg.obj;
			
			// Result pulls the resultStatus code out of the SDK result string.
			String resultStatus = Result(result);
			if(resultStatus.equals("9000")){
				ShowToast("支付成功");
				// With no points used midouOffAmount is "0", so the balance is unchanged.
				int point=Integer.valueOf(Public.login_dto.getData().getPoints())-Integer.valueOf(midouOffAmount);
				Public.login_dto.getData().setPoints(point+"");
				
				finish();
				ToIntent(MyOrderActivity.class, null, false);
			}else if(resultStatus.equals("8000")){
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				ShowToast("支付结果确认中");
	

			}else{
				// 判断resultStatus 为非"9000"则代表可能支付失败
					ShowToast("支付失败");	
					// Failure also closes the screen and opens the order list, the same as
					// success.
					finish();
					ToIntent(MyOrderActivity.class, null, false);
			}
		}
		
	};
	/**
	 * Splits the SDK result on ";" and keeps the value of the last part starting with
	 * "resultStatus"; returns null if none matches.
	 */
	private String Result(String string) {
		
		String resultStatus=null;
		String[] resultParams=string.split(";");
		for(int i=0;i<resultParams.length;i++){
			if(resultParams[i].startsWith("resultStatus")){
				resultStatus=	gatValue(resultParams[i], "resultStatus");
			}
		}
		return resultStatus;
	}
	/**
	 * Returns the text between "key={" and the last "}"; e.g. "resultStatus={9000}" yields "9000".
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply updates the address; a cancelled picker leaves addflag as it was.
		if(requestCode==ADDRESULT){
			if(resultCode==RESULT_OK){
				String id=data.getStringExtra("address_id");
				address_id=id;
				String name=data.getStringExtra("name");
				String phone=data.getStringExtra("phone");
				String address=data.getStringExtra("address");
				
				
				// Saves the picked address so the next checkout opens with it already filled in.
				SharedPreferences preferences = getSharedPreferences("address_info", MODE_PRIVATE);
				//存入数据
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("id", id);
				editor.putString("name", name); 
				editor.putString("phone", phone); 
				editor.putString("address", address); 
				editor.commit();
				addaddress.setText("收货人："+name+"   "+phone+"\n"+"收货地址："+address);
				addflag=true;
			}
		}
	}
}
