/*
 * Lets the user pick one day from a calendar running from five years before now to one year after.
 * When the done button is pressed, it returns that day to the calling activity and finishes. The
 * result carries the day as year-month-day under "time" and the first ten digits of its
 * millisecond timestamp under "time_mini", with AddBabyActivity.send_code as the result code.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zenvitor.utils.BaseActivity;
import com.zenvitor.weight.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectActivity extends BaseActivity{
	
	private CalendarPickerView dialogView;
	private AlertDialog theDialog;
	private static final String TAG = "SampleTimesSquareActivity";
	private CalendarPickerView calendar;
	ImageButton Rbtn;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_calendar_picker);
		init();
		
	}
	
	private void setdata(){
		
	}
	Activity activity;

	private void init() {
		activity = this;
		setMenuText(true, "时间选择", false, "确认");
		
		// Passing this compiles only because BaseActivity or one of its ancestors implements
		// View.OnClickListener, so right-button clicks go to that inherited handler.
		Rbtn = (ImageButton)findViewById(R.id.menu_Rbtn);
		Rbtn.setOnClickListener(this);
		// The range comes from the current moment: one copy is moved forward a year and another
		// back five years, each keeping the same day and time of day.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		
		Calendar oldYear = Calendar.getInstance();
		oldYear.add(Calendar.YEAR, -5);
		
	
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		// Left empty, so no day is preselected when the picker opens.
		final ArrayList<Date> dates = new ArrayList<Date>();
		
		Date date = new Date( nextYear.getTimeInMillis());
		
		Date date_old = new Date( oldYear.getTimeInMillis());
		
		calendar.init(date_old, date)
		 .inMode(CalendarPickerView.SelectionMode.SINGLE)
		 .withSelectedDates(dates);
		findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			
			Long stime = null;
			// Any exception while reading the chosen day, such as getTime on a null result, counts
			// as no selection: a toast asks for a time and the handler returns before building a
			// result.
			try {
				stime = calendar.getSelectedDate().getTime();
			} catch (Exception e) {
				ShowToast("至少选择一个时间!");
				return;
			}
			
		    String time = null;
		    String time_mini=null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			time = sdf.format(calendar.getSelectedDates().get(0));
			    
			  // This is epoch milliseconds as text; substring(0, 10) below keeps the epoch seconds
			  // of a 13-digit value, e.g. 1234567890123 becomes 1234567890.
			  time_mini = calendar.getSelectedDates().get(0).getTime()+"";
		     	
			Intent intent=  new Intent();
			Bundle bundle= new Bundle();
			bundle.putString("time", time);
			bundle.putString("time_mini", time_mini.substring(0, 10));
			intent.putExtras(bundle);
			setResult(AddBabyActivity.send_code, intent);
			TimeSelectActivity.this.finish();
		    
		}
	    });
	  }
	
	/**
	 * Returns false for every key without calling super, so no key press is consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		boolean dialogShowing = theDialog != null && theDialog.isShowing();
		if (dialogShowing) {
			Log.d(TAG, "Config change: unfix the dimens so I'll get remeasured!");
			dialogView.unfixDialogDimens();
		}
		super.onConfigurationChanged(newConfig);
		if (dialogShowing) {
			dialogView.post(new Runnable() {
				@Override public void run() {
					Log.d(TAG, "Config change done: re-fix the dimens!");
					dialogView.fixDialogDimens();
				}
			});
		}
	}		
	
	
}
