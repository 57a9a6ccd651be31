/*
 * Wraps a Dialog built from view_alertdialog. builder() inflates the views and hides every part.
 * Each setter fills in a part and raises a flag, and show() turns the flags into visibility and
 * button backgrounds. The order builder, then setters, then show is required: setters use views
 * that only builder() creates. Visibility is decided only in show(), so a setter called later
 * changes the text but does not reveal a hidden part.
 */
package com.zenvitor.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.appuninstalldemo.R;

/**
 * iOS-style dialog: title, message and one or two buttons side by side. Call builder() first,
 * then the setters, then show(). Each button runs its listener and closes the dialog.
 */
public class AlertDialog {

	private Activity activity;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	/**
	 * These flags record which setters ran. The views stay hidden until setLayout reads the flags.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This must run before any setter, because all view fields are null until it runs. Calling it
	 * again builds a fresh dialog and discards the earlier one.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(activity).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		// Every part starts hidden, so whatever is never set stays out of the layout.
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);

		dialog = new Dialog(activity, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// 85% of the screen width
		int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85);
		// For example, a 1080 px wide screen gives a box 918 px wide. The height follows the
		// content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss, so it sees the dialog still open. A null
				// listener throws when the button is clicked.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Shows the parts that were set: "提示" when neither title nor message was given, one full-width
	 * button or two halves divided by img_line.
	 */
	private void setLayout() {
		// With neither title nor message set, the title view shows a default text so the box is
		// not empty.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}
		// With two buttons, each one takes the corner background for its side and the divider is
		// shown. A single button takes the background meant for one full-width button.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * The layout is applied right before showing, so every setter called before this point is
	 * reflected.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
}
