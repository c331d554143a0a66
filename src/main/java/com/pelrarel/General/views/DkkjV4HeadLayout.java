/*
 * A custom header bar for the screen: adjustLayout() sizes the bar and its icon from the screen
 * size and looks up its child views. Taps on the icon or the action button are forwarded to the
 * content container, so a single container listener handles all three. adjustLayout() must run
 * before setTitle() or onClick(), since those read views it assigns.
 */
package com.pelrarel.General.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DkkjV4HeadLayout extends RelativeLayout implements View.OnClickListener{
	LinearLayout container=null;
	ImageView iconView=null;
	Button actionButton=null;
	TextView titleView=null;
	public DkkjV4HeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	/**
	 * Sizes the header and caches its children; container, iconView, actionButton and titleView
	 * stay null until this runs.
	 */
	public void adjustLayout(int w,int h){

       ViewGroup.LayoutParams lp =this.getLayoutParams();
       lp.width=LayoutParams.MATCH_PARENT;
       // Header height is 8.1% of h; for h = 1000 the bar is 81 px tall.
       lp.height=(int)(h*0.081);
       this.setLayoutParams(lp);
       
      container= (LinearLayout) this.findViewById(R.id.head_content);
       iconView= (ImageView) this.findViewById(R.id.head_icon);
       // Icon size comes from the width only; for w = 720 it is 23 px wide (23.04 truncated) and
       // 40 px tall (40.32 truncated).
       iconView.getLayoutParams().width=(int) (w*0.032);
       iconView.getLayoutParams().height=(int) (w*0.056);
       iconView.setOnClickListener(this);
       actionButton= (Button) this.findViewById(R.id.head_action_btn);
       actionButton.setOnClickListener(this);
       titleView=(TextView)this.findViewById(R.id.head_title);
	}
	public void setContainerClickListener(View.OnClickListener listener){
		// Before adjustLayout() has run, container is null and the listener is silently dropped.
		if(this.container!=null)
			this.container.setOnClickListener(listener);
	}
	public void setTitle(String title){
		// A null title leaves the current text unchanged.
		if(title!=null)
			this.titleView.setText(title);
	}
	@Override
	public void onClick(View view) {
		// Both cases forward to the container, so its listener fires as if the container itself
		// were tapped.
		switch(view.getId()){
		case R.id.head_icon:
         container.performClick();
			break;
		case R.id.head_action_btn:
			container.performClick();
			break;
		}
		
	}
	
	
}
