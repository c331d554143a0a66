/*
 * Shows a waiting screen with a spinning indicator while a BillRequestTask runs on a worker thread
 * and a WaitTimerTask fires every 10 seconds. onCreate sets the layout, then either hands over to
 * DkkjClient when ScreenConfig.orientation is 0, or reads the stored screen size, builds the
 * views, binds the close and cancel buttons, starts the worker and schedules the timer. Both
 * finish and onDestroy cancel the timer and interrupt the worker, then clear those fields, so
 * whichever runs second does nothing. Static accessors let classes that hold the activity read or
 * set resultReceived, polling, the worker thread, the handler, the timer and the retry limit.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppLog;
import unnamed.AssetBitmapLoader;
import unnamed.BillRequestTask;
import unnamed.WaitingCloseClickListener;
import unnamed.ImageCache;
import unnamed.LocalStorage;
import unnamed.OpenClientClickListener;
import unnamed.PathResolver;
import unnamed.ScreenConfig;
import unnamed.UiHelper;
import unnamed.WaitTimerTask;
import unnamed.WaittingHandler;

public class WaittingActivity extends Activity{
	ImageView topImage;
	ImageView bottomImage;
	public ImageView spinnerImage;
	public TextView statusText;
	public Button cancelButton;
	RotateAnimation spinAnimation;

	private RelativeLayout rootLayout;
	private RelativeLayout headerLayout;
	private ImageView closeButton;
	private LinearLayout alertLayout;
	private int screenWidth;
	private int screenHeight;
	
	private Timer timeoutTimer;
	private TimerTask timeoutTask;
    final int stateOne = 1;
    final int stateThree = 3;
    final int stateFive = 5;
    
    
    /**
     * Starts false and is read and set only through isResultReceived and setResultReceived.
     */
    private boolean resultReceived = false;
    /**
     * The 10000 ms value is both the delay before the first WaitTimerTask run and the period
     * between runs.
     */
    private final int timeoutMillis = 10000;

    /**
     * Exposed read-only through getRetryLimit, and nothing in this class changes it.
     */
    private int retryLimit = 5;

    private boolean polling = true;
    /**
     * Built when the activity is constructed and returned by getHandler.
     */
    private Handler handler = new WaittingHandler(WaittingActivity.this);

	
	/**
	 * Two XML payloads, each with a single flag datanode, one with result success and the other
	 * with result failed.
	 */
	String successXml = "<muil>\r\n" +
            "        <data>\r\n" +
            "            <datanode id=\"flag\" result=\"success\" detail=\"" + "错误描述说明" + "\"/>\r\n" +
            "        </data>\r\n" +
            "</muil>";
	String failureXml = "<muil>\r\n" +
			"        <data>\r\n" +
			"            <datanode id=\"flag\" result=\"failed\" detail=\"" + "服务器出错了啊~" + "\"/>\r\n" +
			"        </data>\r\n" +
			"</muil>";
	
	private Thread workerThread = null;
	public int retryCount=0;
	
	/**
	 * Uses screenWidth and screenHeight, which onCreate sets first. The header is 8.1% of the
	 * screen height, 155 px on a 1920 px tall screen.
	 */
	private void initViews(){
		rootLayout = (RelativeLayout) this.findViewById(R.id.rootLayout);		
		headerLayout = (RelativeLayout)findViewById(R.id.headerLayout);
		RelativeLayout.LayoutParams headParam = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
		headParam.width=LayoutParams.FILL_PARENT;
		headParam.height=(int) (screenHeight*0.081);
		headerLayout.setLayoutParams(headParam);
        this.headerLayout.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(this, "res://dkkj3.0/resolution/head.png"));
        TextView textView = (TextView) findViewById(R.id.pageTitleView);
        textView.setTextSize(22);
        
		closeButton = (ImageView) this.findViewById(R.id.goBackBtn);		
		RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		iconParam.leftMargin = screenWidth*0;
		closeButton.setLayoutParams(iconParam);
		cancelButton = (Button)findViewById(R.id.dks_waiting_cancle_btnActivity);
		statusText = (TextView)findViewById(R.id.waiting_status_tv);
        alertLayout = (LinearLayout)findViewById(R.id.dks_waiting_alert_view);
        topImage = (ImageView) findViewById(R.id.dks_waiting_alert_top_img);
        bottomImage = (ImageView) findViewById(R.id.dks_waiting_alert_bottom_img);
        spinnerImage = (ImageView) findViewById(R.id.dks_waiting_alert_spinner_img);



        //getting loading animation
        spinAnimation = new RotateAnimation(0, 360 * 100, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The rotation covers 36000 degrees, 100 full turns, over 120000 ms, so one turn takes 1.2
        // s. With a linear interpolator and a repeat count of -1 (infinite), it spins at a steady
        // speed and restarts every 2 minutes.
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(-1);
        spinAnimation.setDuration(120000);
        spinAnimation.setInterpolator(new LinearInterpolator());
		
        // If any asset fails to load, the rest of this block is skipped, including setting the
        // spinner image, but the animation is still attached below.
        try {
    		Bitmap popupBackBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/bg-alertbg.png"));
    		alertLayout.setBackgroundDrawable(new BitmapDrawable(popupBackBitmap));

    		Bitmap alertTopImageBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/bg-alerttop.png"));
    		topImage.setImageBitmap(alertTopImageBitmap);			
    		Bitmap alertBottomImageBitmap = AssetBitmapLoader.loadAssetBitmap(PathResolver.getInstance().stripScheme("dkkj3.0/resolution/bg-alertbottom.png"));
    		bottomImage.setImageBitmap(alertBottomImageBitmap);

            spinnerImage.setImageResource(R.drawable.alertspinner);

		
		} catch (IOException e) {
			e.printStackTrace();
		}
        spinnerImage.setAnimation(spinAnimation);
        spinAnimation.startNow();
        // The shadow's top margin equals the header height, so it sits just under the header.
        ImageView headerShadow = new ImageView(WaittingActivity.this);
        RelativeLayout.LayoutParams headerShadowParam = new  RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (screenWidth*0.015));
        headerShadowParam.setMargins(0, (int) (screenHeight*0.081), 0, 0);
        headerShadow.setBackgroundDrawable(
                new BitmapDrawable(ImageCache.getInstance().getBitmap("dkkj3.0/public/flower_top_shadow.png")));
        headerShadow.setLayoutParams(headerShadowParam);
        rootLayout.addView(headerShadow);

	
	}
	
	public static boolean isResultReceived(WaittingActivity activity) {
		return activity.resultReceived;
	}

	public static boolean setResultReceived(WaittingActivity activity, boolean receiveFlag) {
		activity.resultReceived = receiveFlag;
		return activity.resultReceived;
	}
	
	public static Timer getTimeoutTimer(WaittingActivity activity){
		return activity.timeoutTimer;
	}

	
	/**
	 * Must follow initViews, which finds both buttons.
	 */
	private void bindListeners(){
		closeButton.setOnClickListener(new WaitingCloseClickListener(WaittingActivity.this));
		cancelButton.setOnClickListener(new OpenClientClickListener(WaittingActivity.this));
	}
	
	
	/**
	 * As a field initializer, the task is built with the activity during construction, and the
	 * thread started in onCreate runs this same Runnable.
	 */
	private Runnable workerTask = new BillRequestTask(WaittingActivity.this);
    public static boolean setPolling(WaittingActivity activity, boolean polling) {
        activity.polling = polling;
		return activity.polling;

    }
    
    public static Thread getWorkerThread(WaittingActivity activity) {
		return activity.workerThread;
	}

	public static int getRetryLimit(WaittingActivity activity) {
		return activity.retryLimit;
	}

	public static Handler getHandler(WaittingActivity activity) {
		return activity.handler;
	}
	
	public static Runnable getWorkerTask(WaittingActivity activity){
		return activity.workerTask;
	}
	
	/**
	 * Replaces the tracked thread, and finish and onDestroy interrupt whichever thread is stored
	 * here at that time.
	 */
	public static Thread setWorkerThread(WaittingActivity activity,
			Thread workerThread) {
		activity.workerThread = workerThread;
		return activity.workerThread;
	}
	// 将参数编码为&key=value格式的字节数组
	public byte[] encodeParams(HashMap<String, String> params ) {
		byte[] datas = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			for (Map.Entry<String,String> entry : params.entrySet()) {
				stream.write(String.format("&%s=%s",
						URLEncoder.encode(entry.getKey(), "utf-8"),
						URLEncoder.encode(entry.getValue(), "utf-8"))
						.getBytes());
			}
			datas = stream.toByteArray();
			stream.flush();
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}
	
	/**
	 * The timer is cancelled before super.finish so WaitTimerTask is not scheduled again, though
	 * Timer.cancel does not stop a run already in progress. The worker is only interrupted, which
	 * takes effect only where its task checks for interruption or blocks.
	 */
	@Override
	public void finish() {
		AppLog.logError("life-info", getClass().getSimpleName() + "----- finish() ---");
	
		if(timeoutTimer!=null){
			timeoutTimer.cancel();
			timeoutTimer=null;
		}
		if(workerThread!=null){
			try{
				workerThread.interrupt();
			}catch(Exception e){
				e.printStackTrace();
			}
			workerThread=null;
		}
		
		super.finish();
		overridePendingTransition(R.anim.alpha_in_from_center, R.anim.alpha_out_from_center);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the orientation check, so it is inflated even on the redirect
		// path. initViews does not run there, and the view fields stay null.
		setContentView(R.layout.activity_waitting);
		AppLog.logError("life-info", getClass().getSimpleName() + "----- onCreate() ---");
		if (ScreenConfig.orientation == 0) {
			Intent intent = new Intent(WaittingActivity.this, DkkjClient.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			String widthStr = null;
			String heightStr = null;
			// A blank stored value falls back to "0", and a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			widthStr = LocalStorage.getValue("screen_width").toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_width");
			heightStr =LocalStorage.getValue("screen_height").toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_height");

			screenWidth = Integer.valueOf(widthStr);
			screenHeight = Integer.valueOf(heightStr);
			
			// The timer and its task are created before the views are built, but the task is
			// scheduled only after the worker thread has started.
			timeoutTimer = new Timer();
	        timeoutTask = new WaitTimerTask(WaittingActivity.this);
			
			initViews();
			bindListeners();
			
			workerThread = new Thread(workerTask);
			workerThread.start();
	        // The first run comes after 10 s and later runs follow every 10 s at a fixed rate, on
	        // the Timer's own background thread rather than the UI thread.
	        timeoutTimer.scheduleAtFixedRate(timeoutTask, timeoutMillis, timeoutMillis);

		}
	}
	
	@Override
	protected void onDestroy() {
		// Repeats the cleanup from finish for an activity destroyed without finish being called.
		// After finish has run, these fields are null and both blocks are skipped.
		if(timeoutTimer!=null){
			timeoutTimer.cancel();
			timeoutTimer=null;
		}
		if(workerThread!=null){
			workerThread.interrupt();
			workerThread=null;
		}
		super.onDestroy();
		AppLog.logError("life-info", getClass().getSimpleName() + "----- onDestroy() ---");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.logError("life-info", getClass().getSimpleName() + "----- onResume() ---");
	}
}
