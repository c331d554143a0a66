/*
 * Feedback screen. onCreate reads the screen size saved in LocalStorage and inflates the layout;
 * initViews then sizes nearly every view as a fraction of that size before bindListeners attaches
 * listener objects, each built with this activity. Those listeners, the FeedbackHandler behind
 * uiHandler and the fetch and submit threads work through the public static get and call helpers,
 * which expose the private views, dialogs and private show and submit methods. onResume either
 * applies status cached in SessionStorage or starts a FeedbackFetchThread, and submitFeedback
 * reads both inputs, shows a progress dialog and starts a FeedbackSubmitThread. encodeForm turns a
 * map into a URL-encoded form body.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.AssetBitmapLoader;
import unnamed.AppLog;
import unnamed.CachedImageView;
import unnamed.ClearPopupClickListener;
import unnamed.ClearFeedbackContactClickListener;
import unnamed.ConfirmDialog;
import unnamed.ContactWatcher;
import unnamed.DismissAndRunTask;
import unnamed.FeedbackCounterWatcher;
import unnamed.FeedbackFetchThread;
import unnamed.FeedbackHandler;
import unnamed.FeedbackSubmitThread;
import unnamed.FeedbackBackClickListener;
import unnamed.ImageCache;
import unnamed.LocalStorage;
import unnamed.LoadingDialog;
import unnamed.OpenMyFeedbackClickListener;
import unnamed.PathResolver;
import unnamed.ResetClickListener;
import unnamed.SessionStorage;
import unnamed.SubmitButtonTouchListener;
import unnamed.UiHelper;
import unnamed.UmengAnalytics;

public class FeedbackActivity extends Activity {

    /**
     * Read from LocalStorage in onCreate, not measured from the display; zero when the stored
     * value is blank.
     */
    private int screenWidth, screenHeight;  //屏幕分辨率
    
    /* 消息*/
  	private final int msgInit = 0; //初始状态
  	private final int msgSuccess = 1; //提交成功
  	private final int msgFailure = 98; //提交失败
  	private final int msgRetry = 99; //重试
    
    private RelativeLayout contentLayout; // 界面内容层
    private RelativeLayout headerLayout; // 标题层
    private LinearLayout feedbackInputLayout; // 反馈输入层
    private LinearLayout contactLayout; // 联系方式层
    
    private TextView titleText; // 标题
    private EditText feedbackEdit; // 反馈输入框
    private TextView labelText; // 标签
    private EditText contactEdit; // 联系方式输入框
    private LinearLayout errorContainer; // 错误信息显示层
    private ImageView errorIcon; // 错误图标显示层
    private TextView errorText; // 错误信息文本显示区域
    
    private TextView hintText; // 提示文本
   
    /* 按钮 */
    private ImageView backButton;
    private ImageView clearContactButton; // 清除联系方式输入框中的内容
    private ImageView hotIcon; // 热门标识
    private Button submitButton; // 提交按钮
    
    /**
     * Set by showNetworkError and, through setAlertDialog, by outside listeners.
     */
    private ConfirmDialog alertDialog;
    
    /**
     * Public so outside classes can reach it; showProgressDialog cancels the old one before
     * replacing it.
     */
    public LoadingDialog progressDialog;
    /**
     * Built anew on each showSuccessDialog call.
     */
    public Dialog successDialog;
    
    InputMethodManager inputMethodManager;
 
    /**
     * Created along with the activity and handed to other classes through getUiHandler.
     */
    private Handler uiHandler = new FeedbackHandler(this);
    int requestCount = 0;
	/**
	 * Lets onResume tell the first resume, which may reuse cached status, from later ones, which
	 * always fetch again.
	 */
	private boolean firstResume = true; // 是否首次调用onResume
    
    /* 供外部监听器类访问的方法 */
    public static ImageView getHotIcon(FeedbackActivity activity) {
    	// These static helpers take the activity as an argument because the fields and methods
    	// they reach are private; listener classes, the handler and threads call them.
    	return activity.hotIcon;
    }
    
    public static ConfirmDialog setAlertDialog(FeedbackActivity activity, ConfirmDialog dialog) {
    	// Returns the dialog it stores so a caller can assign and use it in one expression.
    	activity.alertDialog = dialog;
    	return dialog;
    }
    
    public static EditText getContactEdit(FeedbackActivity activity) {
    	return activity.contactEdit;
    }
    
    public static EditText getFeedbackEdit(FeedbackActivity activity) {
    	return activity.feedbackEdit;
    }
    
    public static void callShowSuccessDialog(FeedbackActivity activity) {
    	activity.showSuccessDialog();
    }
    
    public static TextView getErrorText(FeedbackActivity activity) {
    	return activity.errorText;
    }
    
    public static LinearLayout getErrorContainer(FeedbackActivity activity) {
    	return activity.errorContainer;
    }
    
    public static void callShowNetworkError(FeedbackActivity activity) {
    	activity.showNetworkError();
    }
    
    public static TextView getLabelText(FeedbackActivity activity) {
    	return activity.labelText;
    }
    
    public static Button getSubmitButton(FeedbackActivity activity) {
    	return activity.submitButton;
    }
    
    public static ImageView getClearContactButton(FeedbackActivity activity) {
    	return activity.clearContactButton;
    }
    
    public static void callSubmitFeedback(FeedbackActivity activity) {
    	activity.submitFeedback();
    }
    
    public static Handler getUiHandler(FeedbackActivity activity) {
    	return activity.uiHandler;
    }
    
    public static ConfirmDialog getAlertDialog(FeedbackActivity activity) {
    	return activity.alertDialog;
    }
    
    /**
     * 初始化布局
     */
    private void initViews() {
    	// Requires setContentView to have run, as every view comes from findViewById. Params are
    	// cast to RelativeLayout.LayoutParams, so those views must sit in RelativeLayout parents
    	// in the layout file; views inside LinearLayouts use the LinearLayout type instead.
    	contentLayout = (RelativeLayout)findViewById(R.id.contentLayout);
    	headerLayout = (RelativeLayout)findViewById(R.id.headerLayout);
    	LayoutParams lp = (LayoutParams)headerLayout.getLayoutParams();
    	lp.width = LayoutParams.MATCH_PARENT;
    	// Header height is 8.1% of the screen height: 103 px at 1280 px.
    	lp.height = (int)(screenHeight*0.081);
    	headerLayout.setLayoutParams(lp);
    	headerLayout.setBackgroundDrawable(UiHelper.getInstance().
    			loadDrawable(this,"res://dkkj3.0/resolution/head.png"));
    	
    	TextView headText = (TextView)this.findViewById(R.id.feedback_head_text);
    	headText.setTextSize(22);
    	backButton = (ImageView)this.findViewById(R.id.back_btn_button);
    	RelativeLayout.LayoutParams backlp = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
		backlp.leftMargin = screenWidth*0;
		backButton.setLayoutParams(backlp);
		
    	titleText = (TextView)findViewById(R.id.my_feedback_text); 
    	
    	//设置控件大小位置及字体大小
    	lp = (LayoutParams)titleText.getLayoutParams();
    	lp.height = (int)(screenWidth * 0.1335);
    	lp.width = (int)(screenWidth * 0.204);
    	titleText.setLayoutParams(lp);
    	
    	feedbackInputLayout = (LinearLayout)findViewById(R.id.feedback_input_layout);
    	lp = (LayoutParams)feedbackInputLayout.getLayoutParams();
    	// At 720 by 1280, the input block gets 17 px padding on three sides and 10 px at the
    	// bottom, is 358 px tall, and has 17 px side and top margins.
    	feedbackInputLayout.setPadding((int)(screenWidth*0.024),
    			(int)(screenWidth*0.024), (int)(screenWidth*0.024), (int)(screenWidth*0.015));
    	lp.height = (int)(screenHeight*0.28);
    	lp.leftMargin = (int)(screenWidth*0.024);
    	lp.rightMargin = (int)(screenWidth*0.024);
    	lp.topMargin = (int)(screenWidth*0.024);
    	feedbackInputLayout.setLayoutParams(lp);
    	
   
    	feedbackEdit = (EditText)findViewById(R.id.feedback_edit);
    	android.widget.LinearLayout.LayoutParams llp =
    			(android.widget.LinearLayout.LayoutParams)
				feedbackEdit.getLayoutParams();
		llp.height = (int)(screenHeight*0.28);
		feedbackEdit.setPadding((int)(screenWidth*0.024), (int)(screenWidth*0.024), (int)(screenWidth*0.024), (int)(screenWidth*0.024));
	
		feedbackEdit.setLayoutParams(llp);
		feedbackEdit.setHintTextColor(0xFFC4C4C4);
		labelText = (TextView)this.findViewById(R.id.feedback_label_text);
		contactLayout = (LinearLayout)this.findViewById(R.id.feedback_contact_layout);
    	lp = (LayoutParams)contactLayout.getLayoutParams();
		lp.leftMargin = (int)(screenWidth*0.024);
		lp.rightMargin = (int)(screenWidth*0.024);
		lp.topMargin = (int)(screenWidth*0.03);
		lp.height = (int)(screenWidth*0.139);
		contactLayout.setPadding((int)(screenWidth*0.024),
    			(int)(screenWidth*0.024), (int)(screenWidth*0.024), (int)(screenWidth*0.024));
		contactLayout.setLayoutParams(lp);
		
		
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		contactEdit.setHintTextColor(0xFFC4C4C4);
		clearContactButton = (ImageView) findViewById(R.id.feedback_contact_clear_button);
		llp = (android.widget.LinearLayout.LayoutParams)clearContactButton.getLayoutParams();
		llp.height = (int)(screenWidth*0.09);
		llp.width = (int)(screenWidth*0.09);
		clearContactButton.setPadding((int)(screenWidth*0.02), (int)(screenWidth*0.02),
				(int)(screenWidth*0.02), (int)(screenWidth*0.02));
		
		hintText = (TextView)this.findViewById(R.id.feedback_hint_text);
		lp = (LayoutParams)hintText.getLayoutParams();
		lp.leftMargin = (int)(screenWidth*0.048);
		lp.rightMargin = (int)(screenWidth*0.048);
		lp.topMargin = (int)(screenWidth*0.03);
		lp.bottomMargin = (int)(screenWidth*0.024);
		hintText.setLayoutParams(lp);
		
		submitButton = (Button)findViewById(R.id.reset_password_button);
		lp = (LayoutParams)submitButton.getLayoutParams();
		lp.height = (int)(screenWidth*0.139);
		lp.leftMargin = (int)(screenWidth*0.024);
		lp.rightMargin = (int)(screenWidth*0.024);
		lp.topMargin = (int)(screenHeight*0.03);
		lp.bottomMargin = (int)(screenHeight*0.03);
		submitButton.setLayoutParams(lp);
		
		hotIcon = (ImageView)findViewById(R.id.hot_btn_button);
		
		//---上阴影
		ImageView flower_shadow = new ImageView(this);
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,(int)(screenWidth*0.015));
		lps.setMargins(0, (int)(screenHeight*0.081), 0, 0);
		
		// The bitmap comes from the shared ImageCache by asset path.
		Bitmap bmp = ImageCache.getInstance().getBitmap(
				"dkkj3.0/public/flower_top_shadow.png");
		
		flower_shadow.setBackgroundDrawable(new BitmapDrawable(bmp));
		flower_shadow.setLayoutParams(lps);
		contentLayout.addView(flower_shadow);
		
		errorContainer = (LinearLayout) findViewById(R.id.feedback_error_container);
		errorContainer.setPadding((int)(screenWidth*0.024),0,(int)(screenWidth*0.024),0);
		errorText = (TextView) findViewById(R.id.feedback_error_text);
		errorText.setTextColor(0xFFE60000);
		errorIcon = (ImageView)findViewById(R.id.feedback_error_image);
		android.widget.LinearLayout.LayoutParams icondilp = (android.widget.LinearLayout.LayoutParams)errorIcon.getLayoutParams();
		icondilp.width = (int)(screenWidth*0.075);
		icondilp.height = (int)(screenWidth*0.075);
		errorIcon.setLayoutParams(icondilp);
		// An IOException is only printed, leaving the error icon without an image.
		try {
			String errIconPath = "dkkj3.0/resolution/btn-error.png";
			errorIcon.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme(errIconPath)));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		
		// 禁用提交按钮
		submitButton.setEnabled(false);
		submitButton.setTextColor(Color.GRAY);
    }
    
    /**
     * 绑定事件
     */
    private void bindListeners() {
    	// Every listener receives this activity; the submit button gets both a touch and a click
    	// listener.
    	backButton.setOnClickListener(new FeedbackBackClickListener(this));
    	titleText.setOnClickListener(new OpenMyFeedbackClickListener(this));
    	feedbackEdit.addTextChangedListener(new FeedbackCounterWatcher(this));
    	contactEdit.addTextChangedListener(new ContactWatcher(this));
    	clearContactButton.setOnClickListener(new ClearFeedbackContactClickListener(this)); 
    	submitButton.setOnTouchListener(new SubmitButtonTouchListener(this));
    	submitButton.setOnClickListener(new ResetClickListener(this));
    }
    
    /**
     * 启动状态检测线程
     */
    private void startStatusRequest() {
    	// Each call starts a new thread; onResume calls this on every resume after the first.
    	final FeedbackFetchThread feedbackRequestThread =  new FeedbackFetchThread(this);
    	feedbackRequestThread.start();
    }
    
    /**
     * 数据提交
     */
    private void submitFeedback() {
    	// Both inputs are trimmed and read here on the calling thread and passed to the submit
    	// thread as strings. The progress dialog is shown, not cancelable, before the thread
    	// starts.
    	String feedbackString = feedbackEdit.getText().toString().trim();
    	String contactString = contactEdit.getText().toString().trim();
    	showProgressDialog(false);
    	final FeedbackSubmitThread feedbackSubmitThread =  new FeedbackSubmitThread(this, feedbackString,contactString);
    	feedbackSubmitThread.start();
    }
    
    /**
     * 显示提交成功框
     */
    private void showSuccessDialog() {
    	// Builds the success layout in code: icon, title and message stacked vertically and
    	// centred.
    	LinearLayout layout = new LinearLayout(this);
    	layout.setGravity(Gravity.CENTER);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	
    	CachedImageView imageView = new CachedImageView(this);
    	imageView.setData("res://dkkj3.0/resolution/btn-unbindsucc.png",null,"pageWidth*0.20277,pageWidth*0.154", "0,0,0,pageWidth*0.05", null);
    	layout.addView(imageView);
    	
    	TextView tv1 = new TextView(this);
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(llp);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv1.setTextColor(0xFFFFFFFF);
        tv1.setText("提交成功！");
    	layout.addView(tv1);
    	
    	TextView tv2 = new TextView(this);
        LinearLayout.LayoutParams llp_tv2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv2.setLayoutParams(llp_tv2);
        tv2.setPadding((int)(screenWidth*0.02), 0, (int)(screenWidth*0.02), 0);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv2.setLineSpacing(10, 1);
        tv2.setTextColor(0xFFFFFFFF);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText("\n动卡空间会尽快为您\n解决问题！");
    	layout.addView(tv2);
    	
    	successDialog = new Dialog(this,R.style.Feedback_submit_success);// 加载dialog布局,调用dialog的样式
		successDialog.setContentView(layout);
    	// Neither back nor an outside tap can cancel it; the DismissAndRunTask posted below, given
    	// this activity and the icon, runs 2000 ms after the dialog is shown.
    	successDialog.setCanceledOnTouchOutside(false);
    	successDialog.setCancelable(false);

    	if (successDialog != null && !successDialog.isShowing()) {// 不为空并切没有显示
    		successDialog.show();  // 显示新建的dialog
    		WindowManager.LayoutParams lp = successDialog.getWindow().getAttributes();
    		successDialog.getWindow().setAttributes(lp);
    		// Size is set after show so it applies to the created window: a square 60% of the
    		// width, 432 px at 720 px.
    		successDialog.getWindow().setLayout((int)(screenWidth*0.6), (int)(screenWidth*0.6));

    		// new Handler() binds to the calling thread's looper, so this method must run on a
    		// thread that has one, such as the UI thread.
    		final Handler handler = new Handler();
    		handler.postDelayed(new DismissAndRunTask(this, imageView), 2000);
    	}
    }
    
    private void showNetworkError() {
    	// One listener object serves both dialog buttons; the dialog returned is kept in
    	// alertDialog.
    	ClearPopupClickListener clearPopupClickListener = new ClearPopupClickListener(FeedbackActivity.this);
    	alertDialog = UiHelper.getInstance().showPopupDialog(FeedbackActivity.this, 
				new Object[] {"提示","当前网络不给力,请检查网络配置","1","确定"}, clearPopupClickListener,  clearPopupClickListener);
    }
   
    /**
     * 显示进度对话框
     * @param cancelable 表示是否允许使用者取消
     */
    public void showProgressDialog(boolean cancelable) {
		// Cancels any previous dialog first so only one is tracked, then shows a new
		// LoadingDialog; the cancelable argument is passed last.
		Drawable frame = getResources().getDrawable(R.drawable.progress_frame);
		Drawable background = getResources().getDrawable(R.drawable.background);
		Drawable spinner = getResources().getDrawable(R.drawable.spinner);
		
		if(progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog =
				new LoadingDialog(FeedbackActivity.this, background, frame, 
						spinner, "正在提交...", Boolean.valueOf(false), Boolean.valueOf(cancelable));
    	progressDialog.show();
    }
    
    /**
     * 将HashMap里面的键值对编码成表单
     */
    public byte[] encodeForm(HashMap<String, String> formParams) {
    	// Writes each pair as "&key=value" with both parts URL-encoded in UTF-8, so the result
    	// starts with "&": for {name: "a b"} it is "&name=a+b". Pair order follows HashMap
    	// iteration, not insertion. An empty map gives a zero-length array, an IOException gives
    	// null, and a null key or value makes URLEncoder throw outside the catch.
    	byte[] formData = null;
    	try {
    		final ByteArrayOutputStream boas = new ByteArrayOutputStream();
    		for(Map.Entry<String, String> params : formParams.entrySet()){
    			// The encoded text is plain ASCII, so getBytes with the default charset gives the
    			// same bytes.
    			boas.write(String.format("&%s=%s",
    					URLEncoder.encode(params.getKey(), "utf-8"),
    					URLEncoder.encode(params.getValue(), "utf-8")).getBytes());
    		}
    		formData = boas.toByteArray();
    		boas.flush();
    		boas.close();
    	} catch (IOException ex) {
    		ex.printStackTrace();
    		formData = null;
    	}
    	
    	return formData;
    }

    @Override
    public void finish() {
    	super.finish();
    	// Hides the soft keyboard for contactEdit's window and sets a fast fade-out as the exit
    	// animation.
    	inputMethodManager.hideSoftInputFromWindow(contactEdit.getWindowToken(), 0);
    	overridePendingTransition(0, R.anim.fadeoutfast);
    	
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.dkkj_feedback_layout);
    	// A blank stored value becomes "0" and so zero sizes; the value must not be null and must
    	// parse as an integer, or this throws. It runs before initViews because every size there
    	// depends on it.
    	screenWidth=Integer.valueOf(LocalStorage.getValue("screen_width").toString()
				.trim().equals("")?"0":(String) LocalStorage.getValue("screen_width"));
    	screenHeight=Integer.valueOf(LocalStorage.getValue("screen_height").toString()
				.trim().equals("")?"0":(String) LocalStorage.getValue("screen_height"));
    	initViews();
    	bindListeners();
    	// Fetched after initViews; finish uses it to hide the keyboard.
    	inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
   	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only logs; nothing is released here.
		AppLog.logVerbose("feedback-info","onDestroy ---------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page and session that onResume starts.
		UmengAnalytics.endPage("FeedbackActivity");
    	UmengAnalytics.pauseSession(this);
	}

	@Override
	protected void onResume() {
		 // The first resume checks SessionStorage for "success"; any other value, including none,
		 // starts a fetch. Otherwise cached values are applied: the hot icon shows only for the
		 // string "true" and is otherwise made invisible while keeping its space, and a non-empty
		 // cached contact fills contactEdit.
		 if (firstResume) {
			 this.firstResume = false;
			 String requestFeedbackStatus = (String)SessionStorage.getValue("requestFeedbackStatus");
			 // 主页未请求成功时，意见页面才需要再次请求
			 if (!"success".equals(requestFeedbackStatus)) {
				 AppLog.logVerbose("feedback-info", "主页未请求成功，我的意见页面再次请求");
				 startStatusRequest();
			 } else {
			
				 //请求成功后缓存联系方式不为空，显示
				 Object isHot = SessionStorage.getValue("isHot");
					if ("true".equals(isHot)) {
						hotIcon.setVisibility(View.VISIBLE);
					} else {
						hotIcon.setVisibility(View.INVISIBLE);
					}
				
				String ContactWay = (String) SessionStorage
					.getValue("ContactWay");
					
					if (ContactWay != null && !ContactWay.equals("")) {
						contactEdit.setText(ContactWay);
					}
			 }
			
		 } else {
			 // Every later resume, such as returning from another screen, fetches again.
			 startStatusRequest();
		 }
		super.onResume();
		UmengAnalytics.startPage("FeedbackActivity");
    	UmengAnalytics.resumeSession(this);
	}
	
	
}
