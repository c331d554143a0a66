/*
 * Edits an ID number in a top-pinned dialog that is prefilled with the current value. display
 * switches the header to an editing title, clears confirmed, builds a new view and installs a
 * dismiss listener bound to that call's id. The confirm listener dismisses only on non-empty input
 * and sets confirmed. The dismiss listener then restores the header and, if the text changed,
 * passes the new text to listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjHeadLayout;

public class IdNumberDialog extends Dialog{
	private LayoutInflater inflater;
	
	public Context context=null;
	
	View view=null;	
	
	/**
	 * Optional page header; when it is null, the title and right-button changes are skipped.
	 */
	DkkjHeadLayout headLayout;
	
	/**
	 * Receives the new number; while it is null, no result is reported and the header is not
	 * restored on dismiss.
	 */
	ResultCallback listener=null;
	
	/**
	 * Assigned in buildView, so showError works only after display has run at least once.
	 */
	DkkjFailTipLayout failTipLayout=null;
	
	/**
	 * Set true only by IdNumberConfirmListener after non-empty input, cleared on each display. The dismiss listener reads it to
	 * tell a confirm from a cancel or outside touch.
	 */
	boolean confirmed=false;

	public IdNumberDialog(Context context, DkkjHeadLayout headLayout) {
		super(context, R.style.mydialog);
		this.context=context;
		this.headLayout=headLayout;
		this.inflater=LayoutInflater.from(this.context);
	}
	
	final void dismissIfShowing(){
		if(this != null){
			if(this.isShowing()){		
				this.dismiss();						
			}
		}		
	}
	
	private void buildView(String id){
		int mage = (int) (ScreenConfig.screenWidth * 0.025);
		int margin = (int) (ScreenConfig.screenWidth * 0.01);
		
		// A new layout on each showing, so the edit field and its listeners belong to this showing
		// only.
		view=inflater.inflate(R.layout.comm_layout_inputnumber, null);
		failTipLayout=(DkkjFailTipLayout)view.findViewById(R.id.comm_layoutXX_servicepwd_failtip);
		LinearLayout sub = (LinearLayout) view.findViewById(R.id.comm_layoutXX_bg);
		LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) sub.getLayoutParams();
		sub.setPadding(mage, mage, mage, mage);
		subParams.width = ScreenConfig.screenWidth*1;
		
		LinearLayout bg = (LinearLayout)view.findViewById(R.id.comm_desc_layout_bg);
		LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams)bg.getLayoutParams();
		bgParams.height = (int) (ScreenConfig.screenWidth * 0.139);
		bg.setPadding(margin, 0, margin, 0);
		
		TextView servicePwdLabel = (TextView) view.findViewById(R.id.comm_desc_layout_TextView);
		servicePwdLabel.setTextColor(0xff333333);
		servicePwdLabel.setTextSize(16);
		(((LinearLayout.LayoutParams) servicePwdLabel.getLayoutParams())).setMargins(margin, margin, margin, margin);
		servicePwdLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		DkkjEditText input = (DkkjEditText)view.findViewById(R.id.comm_desc_layout_EditText);
		// Prefills the field with id, the value the dismiss listener later compares the entry
		// against.
		input.setProperties("", id, 16, "#888888", "fill,*", margin+","+margin+","+margin+","+margin, null, "请输入证件号码", 18,"phonenum");
		input.requestFocus();

		DkkjButton confirm = (DkkjButton)view.findViewById(R.id.comm_desc_layout_ok);
		LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams)confirm.getLayoutParams();
		confirmParams.height = (int) (ScreenConfig.screenWidth*0.139);		
		confirm.setTextColor(context.getResources().getColorStateList(R.drawable.textcolor_dlgpositive));
		confirm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		confirmParams.setMargins(mage, mage, mage, mage);
		confirm.setOnClickListener(new IdNumberConfirmListener(this, input));
		
		// Replaces any listener from an earlier display, so the compared value is always the id of
		// the latest call.
		this.setOnDismissListener(new IdNumberDismissListener(this, id, input));
	}
	
	
	public void setListener(ResultCallback listener){
		this.listener=listener;
	}
	
	
	public void display(String id){
		if(!this.isShowing()){
			dismissIfShowing();
			
			if(headLayout!=null){
				headLayout.setTitle("更改");
				headLayout.setRightButtonVisibility(View.INVISIBLE);
			}
			
			this.setCanceledOnTouchOutside(true);

			// Reset before showing, so a confirm from a previous showing cannot count now.
			confirmed=false;
			buildView(id);			
			this.setContentView(view);
			
			WindowManager.LayoutParams wl=this.getWindow().getAttributes();
	    	this.getWindow().setGravity(Gravity.TOP);
	    	wl.x=0;
	    	wl.y=ScreenConfig.bottomBarHeight;
	    	Rect rect=new Rect();
	    	Activity rootAct=ClientHolder.getInstance().getDkkjClient();
	    	rootAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);		
	    	// The window spans from bottomBarHeight to the bottom of the root activity's visible
	    	// frame; for example, a frame of 1800 and a bar of 120 give a height of 1680.
	    	wl.height=rect.height() - ScreenConfig.bottomBarHeight;
	    	this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    	this.getWindow().setAttributes(wl);
	    	this.getWindow().setWindowAnimations(R.style.mydialog);
			
			this.show();
		}		
	}		

	void showError(String message){
		failTipLayout.showTip(message);
	}

}
