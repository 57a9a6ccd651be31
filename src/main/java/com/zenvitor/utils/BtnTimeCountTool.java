/*
 * Counts down on a verification-code button: each tick disables it, switches its background and
 * shows the seconds left; when the timer finishes, the label, green background and clickability
 * are restored. Calling start() begins the countdown.
 */
package com.zenvitor.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.example.appuninstalldemo.R;

/**
 * 按钮倒计时工具方法
 */
public class BtnTimeCountTool extends CountDownTimer {
	private Button btn;
	private Context conte;

	/**
	 * 
	 * @param millisInFuture  倒计时时间
	 * @param countDownInterval 时间间隔
	 * @param bt  控制倒计时的按钮
	 * @param context 用于获取按钮背景资源
	 */
	public BtnTimeCountTool(long millisInFuture, long countDownInterval,Button bt,Context context) {
		super(millisInFuture, countDownInterval);
		this.btn=bt;
		this.conte=context;
	}

	@Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.conner_green));  
	    btn.setClickable(true); 
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false); //设置不能点击 
        btn.setBackgroundDrawable(conte.getResources().getDrawable(R.drawable.nopressed_bg));  //修改按钮的背景色
        // Integer division truncates, so 59400 ms remaining shows 59 seconds.
        btn.setText("倒计时:" + millisUntilFinished / 1000 + "秒"); 
	}

}
