/*
 * Builds a dialog's views in code: a coloured title bar, a close mark at its top right, an icon or
 * a caller-supplied image, the content text, a button and a bottom spacer. The constructor stores
 * the texts and picks icon and colour from the level; setCustomerType and SetImage can change
 * those before the dialog is shown. The close mark and the button each wait 320 ms, call their own
 * listener if set, then dismiss; the back key and outside touches do not close it. show needs the
 * stored context to be an Activity.
 */
package com.zenvitor.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.appuninstalldemo.R;

import io.simi.graphics.Image;
import io.simi.listener.OnDismissListener;
import io.simi.norm.FONT_AWESOME;
import io.simi.norm.LEVEL;
import io.simi.utils.FontAwesome;
import io.simi.utils.Unit;

/**
 * dialog图片
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class Dialog_Image extends DialogFragment {

private Context mContext;
	private FONT_AWESOME icon;
	private int color;
	private String titleText;
	private String contentText;
	private String buttonText;
	private OnDismissListener onDismissListener;
	private OnDismissListener onDismissCloseListener;
	// Holds Unit.dp2px(mContext, 1), and every size and margin below is a multiple of it.
	private int DP;
	private Drawable image;
	/**
	 * 
	 * @param context 上下文
	 * @param type 类型
	 * @param titleText 标题
	 * @param contentText 内容
	 * @param buttonText 按钮名称
	 */
	public Dialog_Image(Context context,LEVEL type,String titleText,String contentText,
			String buttonText) {
		super();
		this.mContext = context;
		this.titleText = titleText;
		this.contentText = contentText;
		this.buttonText = buttonText;
		DP = Unit.dp2px(mContext, 1);
		// Each level picks a FontAwesome glyph and a fill colour for the icon; any other level
		// leaves icon null and sets color to 0xFFFFFFFF.
		switch (type) {
		case VERBOSE:
			icon = FONT_AWESOME.FA_ELLIPSIS_H;
			color = 0xFF009EFC;
			break;
		case INFO:
			icon = FONT_AWESOME.FA_CHECK;
			color = 0xFF00B27D;
			break;
		case WARNING:
			icon = FONT_AWESOME.FA_EXCLAMATION;
			color = 0xFFFD9E06;
			break;
		case ERROR:
			icon = FONT_AWESOME.FA_CLOSE;
			color = 0xFFF3456D;
			break;
		default:
			color = 0xFFFFFFFF;
			break;
		}
	}
	
	public Dialog_Image(Context context, LEVEL type, String titleText, String contentText, 
			String buttonText, OnDismissListener onDismissListener) {
		this(context, type, titleText, contentText, buttonText);
		this.onDismissListener = onDismissListener;
	}

	// The system re-creates a shown dialog (the screen turned) through this one. Its texts and
	// listeners are gone and the screen shows its own dialog again, so the copy leaves unseen.
	public Dialog_Image() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mContext == null) {
			setShowsDialog(false);
			dismiss();
		}
	}
	
	// Overrides the level's icon and colour; they are used only when no image has been set.
	public void setCustomerType(FONT_AWESOME icon, int color) {
		this.icon = icon;
		this.color = color;
	}

	// Replaces any listener given to the constructor; the first fires from the button, the second
	// from the close mark. A non-null image takes the place of the coloured background and glyph.
	public void SetImage(Drawable ima, OnDismissListener onDismissListener,OnDismissListener onDismissCloseListener){
		image = ima;
		this.onDismissListener = onDismissListener;
		this.onDismissCloseListener = onDismissCloseListener;	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    // With no context, as after the no-argument constructor, no views are built.
	    if (mContext == null)
	        return null;
	    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getDialog().setCanceledOnTouchOutside(false);//触摸对话框外部不取消dialog
	    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
            // Consuming the back key leaves the button and the close mark as the only ways to
            // close the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
	    return createView();
	 }
	
	/**
	 * 创建view
	 * @return
	 */
	@SuppressLint("InlinedApi")
	private View createView() {
		RelativeLayout rootView = new RelativeLayout(mContext);
		rootView.setBackgroundDrawable(Image.createDrawable(0xFFFFFFFF, 1 * DP));
		// The ids let the BELOW rules chain icon under title, content under icon, button under
		// content and spacer under button; the close mark needs none because nothing is placed
		// relative to it.
		int iconId = Unit.generateViewId();
		int titleId = Unit.generateViewId();
		int contentId = Unit.generateViewId();
		int buttonId = Unit.generateViewId();
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 50 * DP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView mWarningTitle = new TextView(mContext);
		mWarningTitle.setBackgroundDrawable(Image.createDrawable(0xFFF09549, 1 * DP));
		mWarningTitle.setId(titleId);
		mWarningTitle.setLayoutParams(params);
		mWarningTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mWarningTitle.setTextColor(0xFFFFFFFF);
		mWarningTitle.setText(titleText);
		mWarningTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		//右上角关闭按钮
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Aligned to the parent's right with a 15 dp top margin, so it sits over the right end of
		// the 50 dp title bar.
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params1.topMargin = 15 * DP;
		params1.rightMargin = 25 * DP;
		TextView mWarningImgClose = new TextView(mContext);
		mWarningImgClose.setLayoutParams(params1);
		mWarningImgClose.setBackgroundResource(R.drawable.iv_close);
		mWarningImgClose.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		mWarningImgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
					// The Handler is made inside onClick, on the main thread, so the listener and
					// dismiss run there 320 ms after the tap, with the listener first.
					new Handler().postDelayed(new Runnable() {
					public void run() {
						if (onDismissCloseListener != null) {
							onDismissCloseListener.onDismiss();
						}
						dismiss();
					}
				}, 320);
				
			}
		});

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.BELOW, titleId);
		params2.setMargins(0, 20 * DP, 0, 0);
		TextView mWarningIcon = new TextView(mContext);
		mWarningIcon.setId(iconId);
		mWarningIcon.setLayoutParams(params2);
		mWarningIcon.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mWarningIcon.setTextColor(0xFFFFFFFF);
		mWarningIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
		// Without an image the background is drawn by Image.createDrawable in the level's colour
		// and FontAwesome sets the icon on the view; with one, the image is the whole background
		// and no glyph is set.
		if(image==null){
			mWarningIcon.setBackgroundDrawable(Image.createDrawable(color, 36 * DP));
			FontAwesome.getInstance(mContext).setText(mWarningIcon, icon);
		}else{
			mWarningIcon.setBackgroundDrawable(image);
		}


		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params3.addRule(RelativeLayout.BELOW, iconId);
		// 20 dp above and below keep the content apart from the icon and from the button.
		params3.setMargins(5 * DP, 20 * DP, 5 * DP, 20 * DP);
		TextView mWarningContent = new TextView(mContext);
		mWarningContent.setId(contentId);
		mWarningContent.setLayoutParams(params3);
		mWarningContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mWarningContent.setTextColor(Color.parseColor("#404040"));
		mWarningContent.setText(contentText);
		mWarningContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 40 * DP);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params4.addRule(RelativeLayout.BELOW, contentId);
		params4.setMargins(10 * DP, 0, 10 * DP, 0);
		TextView mWarningButton = new TextView(mContext);
		mWarningButton.setBackgroundDrawable(Image.createDrawable(0xFF75BC56, 1 * DP));
		mWarningButton.setLayoutParams(params4);
		mWarningButton.setId(buttonId);
		mWarningButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mWarningButton.setTextColor(0xFFFFFFFF);
		mWarningButton.setText(buttonText);
		mWarningButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mWarningButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Same delayed pattern as the close mark, but it calls onDismissListener.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (onDismissListener != null) {
							onDismissListener.onDismiss();
						}
						dismiss();
					}
				}, 320);
				
			}
		});
		
		// A 10 dp high view under the button keeps space below it.
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10 * DP);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params5.addRule(RelativeLayout.BELOW, buttonId);
		TextView bottom_view = new TextView(mContext);
		bottom_view.setBackgroundDrawable(Image.createDrawable(0xFFFFFFFF, 1 * DP));
		bottom_view.setLayoutParams(params5);
		
		// Children draw in the order added, so the close mark, added after the title, draws over
		// it.
		rootView.addView(mWarningTitle);
		rootView.addView(mWarningImgClose);
		rootView.addView(mWarningIcon);
		rootView.addView(mWarningContent);
		rootView.addView(mWarningButton);
		rootView.addView(bottom_view);
		return rootView;
	}
	
	// Casts mContext to Activity and uses its local class name as the fragment tag.
	public void show() {
		show(((Activity) mContext).getFragmentManager(), 
				((Activity)mContext).getLocalClassName());
	}

}
