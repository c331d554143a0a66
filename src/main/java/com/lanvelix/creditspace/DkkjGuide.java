/*
 * Shows a three-page first-run guide built entirely in code. onCreate reads the display size,
 * builds each page with createPage, and places the pages in a ViewPager above a row of indicator
 * dots, one per page; the third page also gets a start button. Each decoded bitmap is held by a
 * soft reference in bitmapRefs and each created image or button in pageViews, so that finish can
 * recycle the bitmaps and detach every view before the activity closes. The pager adapter and the
 * page-change, fling and click listeners are separate classes that each receive this activity.
 * finishGuide is the exit path: it records the guide as seen, closes, and broadcasts that it
 * ended.
 */
package com.lanvelix.creditspace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ButtonDrawables;
import unnamed.ClientHolder;
import unnamed.GuideFlingListener;
import unnamed.GuideNextClickListener;
import unnamed.GuidePageChangeListener;
import unnamed.GuidePagerAdapter;
import unnamed.LocalStorage;

/**
 * 引导页
 */
public class DkkjGuide extends Activity {
    ViewPager viewPager;   //页卡内容
    
    /**
     * Page layouts in display order, filled in onCreate; the dots array is sized from this list,
     * so it holds one dot per page.
     */
    public  ArrayList<View> pages; // Tab页面列表
    
    RelativeLayout  rootLayout;
    LinearLayout     indicatorLayout;
    TextView  currentDot;
    /**
     * Entry 0 starts with the dkkj_guide_indicator_default background and the rest with the _other
     * one; finish clears and nulls every entry.
     */
    public TextView[] dots;//保存生成的小点
    /**
     * Created in onCreate and set to null in finish, which is why dispatchTouchEvent checks for
     * null before using it.
     */
    private GestureDetector gestureDetector;// 手势监听器
    
    /**
     * Every bitmap decoded here: one per page plus the two start-button images on the third page,
     * so five entries for three pages, which matches the initial capacity given in onCreate.
     */
    List<SoftReference<Bitmap>> bitmapRefs = null;//持有图片的软引用
    /**
     * The three image views and the start button, whose backgrounds finish clears.
     */
    List<View> pageViews = null;//持有页面数据列表
    
    /**
     * Changed only through the two static helpers below; nothing in this class reads it.
     */
    private int counter=0;
    /**
     * Defaults used only until onCreate replaces them with the display size; every button, dot and
     * indicator size is a fraction of screenWidth.
     */
    public int screenWidth=720;
    int screenHeight = 1280;
    
    // 供外部监听器类访问计数器
    public static int incrementCounter(DkkjGuide guide) {
        // Pre-increment, so the new value is returned: a counter at 0 becomes 1 and 1 is returned.
        return ++guide.counter;
    }
    
    public static int setCounter(DkkjGuide guide, int value) {
        guide.counter = value;
        return value;
    }
    
    /**
     * 创建和初始化引导页的View数据
     */
    RelativeLayout createPage(int resourceId)
    {
    	// Builds one full-screen page: a RelativeLayout holding an ImageView that FIT_XY stretches
    	// to fill it. Needs bitmapRefs and pageViews to exist already, since the bitmap and view
    	// are added to them.
    	RelativeLayout  layout = new RelativeLayout(this);
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	layout.setLayoutParams(lp);
    	
    	ImageView imageView = new ImageView(this);
    	RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	imageView.setLayoutParams(ilp);
    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	
    	BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    	// RGB_565 stores two bytes per pixel with no alpha, half the size of the default
    	// ARGB_8888.
    	bmOptions.inPreferredConfig = Bitmap.Config.RGB_565; 
    	bmOptions .inPurgeable = true; 
    	bmOptions.inInputShareable = true;
    	
    	InputStream in = getResources().openRawResource(resourceId);
    	SoftReference<Bitmap> bmpRef;
    	try {
    		bmpRef = new SoftReference<Bitmap>(BitmapFactory.decodeStream(in, null, bmOptions));
    	} finally {
    		// The stream is closed in finally so it is released even if decoding throws; an error
    		// on close is ignored.
    		try {
    			in.close();
    		} catch (IOException e) {
    		}
    	}
    	// The ImageView keeps the bitmap strongly once set; the soft reference only lets finish
    	// find it again to recycle it.
    	imageView.setImageBitmap(bmpRef.get()); 
    	
    	bitmapRefs.add(bmpRef);
    	pageViews.add(imageView);
    	
    	layout.addView(imageView);
    	
    	//第3张图片添加开始使用
    	if(resourceId == R.drawable.dkkj_guide_003){
    		imageView.setId(1003);
    		Button button = new Button(this);
    		// Sizes come from screenWidth: at 720 px wide the button is 450 by 84 px, with a 5 px
    		// top margin and a 72 px bottom margin.
    		RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(
    				(int)(screenWidth*0.626), (int)(screenWidth*0.118));
    		btnlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		// For ALIGN_PARENT_BOTTOM, RelativeLayout only checks that the value is non-zero, so
    		// the id 1003 set above acts as true and pins the button to the page bottom.
    		btnlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,imageView.getId());
    		btnlp.setMargins(0, (int)(screenWidth*0.008), 0, (int)(screenWidth*0.1));
    		button.setOnClickListener(new GuideNextClickListener(this));
    		button.setLayoutParams(btnlp);
    		
    		// Both state images are decoded here and handed to ButtonDrawables as two
    		// BitmapDrawables; their refs go into bitmapRefs so finish recycles them along with
    		// the page images.
    		SoftReference<Bitmap> start_default_ref = 
    				new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(),
        					R.drawable.guide_start_default));
        	SoftReference<Bitmap> start_selected_ref = 
        			new SoftReference<Bitmap>(BitmapFactory.decodeResource(getResources(),
        					R.drawable.guide_start_selected));
    		
    		button.setBackgroundDrawable(ButtonDrawables.
    				getInstance().createStateDrawable(this,
    				new BitmapDrawable(start_default_ref.get()),
    				new BitmapDrawable(start_selected_ref.get())));
    		bitmapRefs.add(start_default_ref);
    		bitmapRefs.add(start_selected_ref);
    		pageViews.add(button);
    		button.bringToFront();
    		layout.addView(button);
    	}
    	return layout;
    }
    
    /**
     * 销毁自身功能页面
     */
    public void finishGuide() {
		// Stores "no" under the first-entry key before anything closes.
		LocalStorage.putValue("isFirstEnterDkkjClient", "no");//表示不是首次登陆
		// The finish override below does all the cleanup, and only afterwards is the
		// startfromguide broadcast sent.
		finish();  // 关闭当前页面
		Intent intent=new Intent();
		intent.setAction("startfromguide");
		sendBroadcast(intent);
	}
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports it has handled the event, such as a fling, the action is
        // turned into ACTION_CANCEL before normal dispatch, so the pager and buttons see a cancel
        // instead of acting on the same touch.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {  // 注意使用的是gestureDetector的
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    
    @Override
    public void finish() {
    	// Releases in order: clear view backgrounds, recycle bitmaps, empty and detach the
    	// layouts, drop references, then close. pageViews and bitmapRefs are null-checked, but the
    	// fields after them are used directly, so this expects onCreate to have run and to be
    	// called once.
    	if(pageViews!=null){
    		for(int i=0;i<pageViews.size();i++){
    			View view=pageViews.get(i);
    			if(view!=null){
    				view.setBackgroundDrawable(null);
    			}
    		}
    		pageViews.clear();
    		pageViews=null;
    	}
    	if(bitmapRefs != null){
	    	for (int i=0; i<bitmapRefs.size(); i++) {
	    		// A soft reference may already have been cleared by the garbage collector, so a
	    		// null bitmap is skipped.
	    		Bitmap bmp = bitmapRefs.get(i).get();
	    		if (null != bmp) {
	    			bmp.recycle();
	    		}
	    	}
	    	bitmapRefs.clear();
	    	bitmapRefs = null;
    	}
    	rootLayout.removeAllViews();
    	rootLayout.clearDisappearingChildren();
    	rootLayout=null;
    	
    	indicatorLayout.removeAllViews(); 
    	indicatorLayout.clearDisappearingChildren();
    	indicatorLayout=null;
    	
    	currentDot=null;
    	
    	for(int i=0;i<dots.length;i++){
    		dots[i].setBackgroundDrawable(null);
    		dots[i]=null;
    	}
    	dots=null;
    	
    	viewPager.removeAllViews();
    	viewPager.clearDisappearingChildren();
    	viewPager=null;
    	
    	pages.clear();
    	pages=null;
    	
    	gestureDetector=null;
    	
    	super.finish();
    	
    	// Called after super.finish so the zoom-out and fade-out animations replace the default
    	// exit transition.
    	overridePendingTransition(R.anim.zoomout, R.anim.fadeout);
    	System.gc();
    	System.gc();
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The real display size replaces the defaults before any page is built, because createPage
        // sizes the start button from screenWidth.
        DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight = dm.heightPixels;
        
        // Both lists must exist before the createPage calls below, which add to them.
        bitmapRefs = new ArrayList<SoftReference<Bitmap>>(5);
        pageViews = new ArrayList<View>(5);
        
        gestureDetector = new GestureDetector(
                new GuideFlingListener(this, null));// 手势绑定
      
        pages = new ArrayList<View>();// Tab页面列表
       
       // 移除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
       	
         //获取创建Page
        RelativeLayout p1=createPage(R.drawable.dkkj_guide_001);
        RelativeLayout p2=createPage(R.drawable.dkkj_guide_002);
        RelativeLayout p3=createPage(R.drawable.dkkj_guide_003);
        pages.add(p1);
        pages.add(p2);
        pages.add(p3);
        
        dots=new TextView[pages.size()];
        //生成整个根部布局
        rootLayout=new  RelativeLayout(this);
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	rootLayout.setLayoutParams(lp);
    	
    	viewPager = new ViewPager(DkkjGuide.this); 
    	RelativeLayout.LayoutParams vplp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
    	viewPager .setLayoutParams(vplp);
    	rootLayout.addView(viewPager);
        
    	indicatorLayout = new LinearLayout(this);
    	RelativeLayout.LayoutParams idlp = new RelativeLayout
    			.LayoutParams(LayoutParams.MATCH_PARENT, (int)(screenWidth * 0.125));
    	indicatorLayout.setId(1000);
    	idlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	indicatorLayout.setLayoutParams(idlp);
    	indicatorLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    	rootLayout.addView(indicatorLayout);
        
        //生成当前显示页的指示小圆点
        for(int i = 0;i<pages.size();i++){
     	   // Each dot is a square 1.875% of the width with 3.75% side margins: at 720 px, 13 px
     	   // wide with 27 px on each side. currentDot ends up holding the last dot.
     	   currentDot=new TextView(this); 
     	   LinearLayout.LayoutParams tvlp = 
    				new LinearLayout.LayoutParams((int)(screenWidth*0.01875), (int)(screenWidth*0.01875));
     	   tvlp.setMargins((int)(screenWidth*0.0375), 0, (int)(screenWidth*0.0375), 0);
     	   dots[i]=currentDot;
     	   if (i==0) {
     		  dots[i].setBackgroundResource(R.drawable.dkkj_guide_indicator_default);  //选中状态
     	   }else{
     		  dots[i].setBackgroundResource(R.drawable.dkkj_guide_indicator_other);
     	   }
     	   indicatorLayout.addView(dots[i],tvlp);//向ViewGroup中添加view
        }
        
        
        setContentView(rootLayout);
        
         //设置页卡(ViewPager对象的)数据装载器
        viewPager.setAdapter(new GuidePagerAdapter(this));
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		// On back, a client activity held by ClientHolder, if any, is flagged through
		// DkkjClient.sessionFlag and finished; every key then still goes to the default handling.
		case KeyEvent.KEYCODE_BACK:	// 返回键时关闭已运行的主页
			if(ClientHolder.getInstance().getDkkjClient()!=null){
				DkkjClient.sessionFlag=true;
				ClientHolder.getInstance().getDkkjClient().finish();
    		}
			
			break;
		default:
			break;

		}
        return super.onKeyDown(keyCode, event);
    }
}
