/*
 * Loading dialog drawn entirely in code. It shows a horizontal bar with a spinning progress
 * square, a one-line message and a square button. In onCreate the bar is sized to three quarters
 * of the screen width, and its height is a quarter of that width; buildLayout then builds the
 * views. cancelable controls whether the button is shown. cancelable and keysBlocked together
 * decide whether the back key or the framework can cancel the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 加载进度对话框
 */
public class LoadingDialog extends AlertDialog {
	/**
	 * When true, the back key is ignored even if the dialog is cancelable.
	 */
	Boolean keysBlocked = true;

	int height = 0;
	int width = 0;
	/**
	 * When false, the button is hidden and the back key is ignored.
	 */
	Boolean cancelable = true;
	
	Context context;
	Drawable background;
	Drawable spinnerDrawable;
	Drawable buttonDrawable;
	String message;
	View.OnClickListener buttonListener = null;
	
	ProgressBar progressBar;
	View rootView;
	
	/**
	 * Only used by the public constructors, which always pass android.R.style.Theme_Panel.
	 */
	private LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 客户端Loading
	 */
	public LoadingDialog(Context context, Drawable background, Drawable spinnerDrawable, Drawable buttonDrawable, String message, Boolean keysBlocked, Boolean cancelable) {
		this(context, android.R.style.Theme_Panel);

		this.cancelable = cancelable;
		this.context = context;
		this.background = background;
		this.spinnerDrawable = spinnerDrawable;
		this.buttonDrawable = buttonDrawable;
		this.message = message;
		this.keysBlocked = keysBlocked;
	}
	
	/**
	 * 客户端Loading
	 */
	public LoadingDialog(Context context, Drawable background, Drawable spinnerDrawable, Drawable buttonDrawable, String message, Boolean keysBlocked, Boolean cancelable, View.OnClickListener buttonListener) {
		this(context, android.R.style.Theme_Panel);

		this.cancelable = cancelable;
		this.context = context;
		this.background = background;
		this.spinnerDrawable = spinnerDrawable;
		this.buttonDrawable = buttonDrawable;
		this.message = message;
		this.keysBlocked = keysBlocked;
		this.buttonListener = buttonListener;
	}
	
	/**
	 * Relies on width and height already being set, which onCreate does before calling it. With
	 * both at zero, every view would get zero size.
	 */
	private LinearLayout buildLayout() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				width, height));
		mainLayout.setBackgroundColor(Color.parseColor("#211C21"));
		mainLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.setPadding(0, 0, 0, 0);

		RelativeLayout spinnerLayout = new RelativeLayout(context);
		// The spinner slot is a height-by-height square, and the progress bar inside it uses 80%
		// of that side, centered.
		spinnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
		
		progressBar = new ProgressBar(context);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams((int) (height * 0.8), (int) (height * 0.8));
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		spinnerLayout.addView(progressBar, rp);
		
		// Turns once every 600 ms around the bar's center, at a constant speed and with no end.
		RotateAnimation rotateAnimation = new RotateAnimation(
				0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(600);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		progressBar.setBackgroundDrawable(background);
		progressBar.setIndeterminateDrawable(spinnerDrawable);
		progressBar.setIndeterminate(true);
		progressBar.startAnimation(rotateAnimation);
		
		mainLayout.addView(spinnerLayout);
		
		TextView text = new TextView(context);
		// Takes what the spinner and button squares leave. For example, a screen 1080 wide gives
		// width 810, height 202, and text width 810 - 404 = 406, with left padding of 24.
		text.setLayoutParams(new LinearLayout.LayoutParams(width - 2 * height, height));
		text.setSingleLine();
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setText(message);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setTextColor(Color.WHITE);
		text.setPadding((int) (width * 0.03), 0, 0, 0);
		text.setGravity(Gravity.LEFT);
		// This call replaces the LEFT gravity set just before, so the text is only centered
		// vertically.
		text.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(text);

		Button button = new Button(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(height, height));
		button.setBackgroundDrawable(buttonDrawable);
		button.setPadding(0, 0, 0, 0);
		// Without a caller-supplied listener, a DialogClickListener bound to this dialog is used.
		if(buttonListener == null){
			buttonListener = new DialogClickListener(this);
		}
		button.setOnClickListener(buttonListener);
		// GONE takes no space, so the text's width is unchanged while the bar simply ends earlier.
		if(!cancelable)
			button.setVisibility(View.GONE);
		mainLayout.addView(button);
		
		return mainLayout;
	}
	
	@Override
	public void cancel() {
		super.cancel();		
	}

	@Override
	public void dismiss() {
		// The listener is dropped on dismiss. If the layout is built again, it falls back to the
		// default DialogClickListener.
		buttonListener=null;
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses ScreenConfig.screenWidth, so that value must be set before the dialog is created.
		width = (int) (ScreenConfig.screenWidth * 0.75);
		height = (int) (width * 0.25);

		rootView = buildLayout();
		rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		// Makes the whole window 80% opaque, including text and button.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		
		setContentView(rootView, lp);
		
		// 设置窗口外部不可点击
		setCanceledOnTouchOutside(false);
		// The framework's own cancel is on only when the back key may pass. Back-key handling is
		// decided by onKeyDown and onKeyUp instead.
		setCancelable(cancelable && !keysBlocked);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is passed to the dialog only when the dialog is cancelable and keys are not
		// blocked. Every other key is refused here.
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelable && !keysBlocked){
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && cancelable && !keysBlocked){
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	
	
	
	
	
}
