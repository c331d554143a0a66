/*
 * A splash activity that builds its layout in code on a RelativeLayout root. It shows a
 * height-stretched tiled background, then a logo, a version line and a loading animation near the
 * top, and two footer lines at the bottom. When the window first gains focus it starts the
 * animation and posts StartupTask 500 ms later. Every focus change also stores a margin in
 * ScreenConfig. A FinishReceiver is registered in initViews and unregistered in finish or
 * onDestroy, and finish posts RecycleTask 800 ms later. Back is swallowed.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.BroadcastReceiver.BroadCastReceiver;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig;
import unnamed.ScreenConfig;
import unnamed.AppLog;
import unnamed.StartupTask;
import unnamed.RecycleTask;
import unnamed.FinishReceiver;
import unnamed.FrameAnimationView;

public class WelcomePage extends Activity{
	
	/**
	 * Created in initViews. finish and onWindowFocusChanged use it without a null check.
	 */
	public FrameAnimationView loadingView ;
	/**
	 * Makes the startup in onWindowFocusChanged run only once.
	 */
	public boolean started = false;
	public boolean finishing = false;
	public Bitmap backgroundBitmap = null;
	public Bitmap logoBitmap = null;
	boolean pendingFlag = false;
	RelativeLayout rootLayout ;
	BroadCastReceiver broadcastReceiver;
	
	/**
	 * Needs rootLayout set and ScreenConfig's screen size filled. The receiver is registered
	 * first, so an IOException from either asset still leaves it registered but skips every view
	 * built after that point, loadingView included.
	 */
	public void initViews(){
		registerBroadcast();
		try {
			// background
			InputStream bgStream = getAssets().open("dkkj3.0/public/bg-loading.png");
			backgroundBitmap = BitmapFactory.decodeStream(bgStream);
			bgStream.close();
			if(backgroundBitmap!=null && !backgroundBitmap.isRecycled())
			{
				Matrix matrix = new Matrix(); 
				float scaleHeight=1;
				float scaleWidth=1;
				// Only the height is scaled to the screen, and REPEAT tiling fills the width. A
				// 720x1280 image on a 1920 px screen scales by 1.5 into a 720x1920 tile.
				scaleHeight=(float)ScreenConfig.screenHeight/backgroundBitmap.getHeight();
				matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
				backgroundBitmap=Bitmap.createBitmap(backgroundBitmap, 0, 0, backgroundBitmap.getWidth(),backgroundBitmap.getHeight(), matrix, true);
				BitmapDrawable bmpDraw=new BitmapDrawable(backgroundBitmap);
				bmpDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				rootLayout.setBackgroundDrawable(bmpDraw);
			}
			
			//content Layout
			LinearLayout contentLayout = new LinearLayout(this);
			RelativeLayout.LayoutParams lp0c = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// The content block starts 20% down the screen, e.g. 384 px on a 1920 px screen.
			lp0c.topMargin=(int)(ScreenConfig.screenHeight*0.2);
			lp0c.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			contentLayout.setLayoutParams(lp0c);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			//LOGO
			LinearLayout layout1 = new LinearLayout(this);
			InputStream logoStream = getAssets().open("dkkj3.0/public/logo.png");
			logoBitmap = BitmapFactory.decodeStream(logoStream);
			logoStream.close();
			if(logoBitmap!=null)
			{
				BitmapDrawable bmpDraw1=new BitmapDrawable(logoBitmap);
				// The logo is 45% of the screen width with its aspect ratio kept. A 1080 px screen
				// and a 400x200 logo give 486x243.
				int logoWidth = (int)(ScreenConfig.screenWidth*0.45);
				int logoHeight = (int)(logoWidth*((float)logoBitmap.getHeight()/logoBitmap.getWidth()));
				layout1.setLayoutParams(new LinearLayout.LayoutParams(logoWidth, logoHeight));
				layout1.setOrientation(LinearLayout.VERTICAL);
				layout1.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				layout1.setBackgroundDrawable(bmpDraw1);
			}
			// Added even when the logo failed to decode, then as an empty view with default
			// parameters.
			contentLayout.addView(layout1);
			
			//version text
			TextView versionText = new TextView(this);
			versionText.setTextColor(0xff999999);
			versionText.setTextSize(13);
			versionText.setTypeface(Typeface.DEFAULT);
			versionText.setText("Android版 V"+AppConfig.versionName);
			versionText.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams versionTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			versionTextParams.topMargin=(int)(ScreenConfig.screenHeight*0.01);
			versionText.setLayoutParams(versionTextParams);
			contentLayout.addView(versionText);
			
			//loading
			loadingView = new FrameAnimationView(this);
			// A square loader 6% of the screen height on each side, placed 15% of the screen
			// height below the version text.
			LinearLayout.LayoutParams lp1_2 = new LinearLayout.LayoutParams((int)(ScreenConfig.screenHeight*0.06),(int)(ScreenConfig.screenHeight*0.06));
			lp1_2.topMargin = (int)(ScreenConfig.screenHeight*0.15);
			loadingView.setLayoutParams(lp1_2);
			contentLayout.addView(loadingView);
			
			rootLayout.addView(contentLayout);
			
			//底部
			LinearLayout bottonLayout = new LinearLayout(this);
			// A footer band 12% of the screen height, anchored to the bottom.
			RelativeLayout.LayoutParams blp0c = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(ScreenConfig.screenHeight*0.12));
			bottonLayout.setOrientation(LinearLayout.VERTICAL);
			bottonLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			blp0c.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottonLayout.setLayoutParams(blp0c);
			
			//BOTTOM INFO TEXT
			TextView bottomText1 = new TextView(this);
			bottomText1.setTextColor(0xff999999);
			bottomText1.setTextSize(13);
			bottomText1.setText("样例公司  版权所有");
			bottomText1.setTypeface(Typeface.DEFAULT);
			bottomText1.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams blp1_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			blp1_1.bottomMargin=(int)(ScreenConfig.screenHeight*0.005);
			bottomText1.setLayoutParams(blp1_1);
			TextView bottomText2 = new TextView(this);
			bottomText2.setTextColor(0xff999999);
			bottomText2.setTextSize(13);
			bottomText2.setTypeface(Typeface.DEFAULT);
			bottomText2.setText("Copyright©2002-2013 examplecorp");
			bottomText2.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams blp2_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			bottomText2.setLayoutParams(blp2_1);
			bottonLayout.addView(bottomText1);
			bottonLayout.addView(bottomText2);
			
			rootLayout.addView(bottonLayout);
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void registerBroadcast(){
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the FinishReceiver.
		intentFilter.addAction("cn.abel.action.broadcast");
		broadcastReceiver = new FinishReceiver(this);
		registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/**
	 * Setting the field to null after unregistering means finish followed by onDestroy unregisters
	 * only once. Exceptions are printed, not rethrown.
	 */
	public void unregisterBroadcast(){
		// 解除广播
		try {
			if(broadcastReceiver!=null){
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		if(rootLayout!=null){
			rootLayout.clearAnimation();
		}
		unregisterBroadcast();
		super.finish();
		overridePendingTransition(R.anim.fade_scale, R.anim.push_up_out);//效果  
		loadingView.stop();
		RecycleTask recycleTask = new RecycleTask(this);
		new Handler().postDelayed(recycleTask, 800);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // rootLayout must exist before initViews, which attaches the background and every child to
        // it.
        rootLayout = new RelativeLayout(this);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(rootLayout);
        initViews();
    }
    
    @Override
    public void onDestroy() {
    	unregisterBroadcast();
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    	// Consuming Back keeps the user on the splash until another path finishes it.
    	case KeyEvent.KEYCODE_BACK:
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect   rect=new   Rect(); 
		Window window=getWindow(); 
		View view=window.getDecorView(); 
		view.getWindowVisibleDisplayFrame(rect); 
		// A visible frame shorter than the screen width stores screenHeight minus rect.top.
		// Otherwise it stores the frame height, e.g. 1776 for a 1776 px tall frame.
		if(rect.height()<ScreenConfig.screenWidth){
			ScreenConfig.marginRight = ScreenConfig.screenHeight - rect.top;
		}else{
			ScreenConfig.marginRight =  rect.height();
		}
		AppLog.logVerbose("WelcomePage", "rect.height()"+rect.height()+",rect.bottom="+rect.bottom+",rect.top="+rect.top);
		// Only the first focus gain starts startup. Later focus changes only update the margin.
		if(hasFocus && !started){
			started = true;
			StartupTask startupTask = new StartupTask(this);
			new Handler().postDelayed(startupTask, 500);
			loadingView.start();
			AppLog.logDebug("testrotate", "run");
		}
	}
	
}
