/*
 * Shows a card offer panel pinned near the top of the screen with two buttons that open the Client
 * activity on a make-card or a bind-card action, and either click then closes the dialog. display
 * rebuilds the view on each showing and sizes every element from ScreenConfig.screenWidth. It then
 * fits the window between ScreenConfig.bottomBarHeight and the bottom of the root activity's
 * visible area.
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

public class CardApplyDialog extends Dialog{
	private LayoutInflater inflater;

	/**
	 * Public because both click listeners start their activity from it; it holds the context
	 * passed to the constructor.
	 */
	public Context context = null;
	
	View view = null;
	
	public CardApplyDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Inflates a fresh view on every call, so each display replaces the previous content. All
	 * sizes are fractions of ScreenConfig.screenWidth, so the layout scales with the device.
	 */
	private void buildContent() {
		// Example with screenWidth 1080: margin is 27 and margin2 is 10, so the first tip line
		// gets left margin 50 and top margin 20.
		int margin = (int) (ScreenConfig.screenWidth * 0.025);
		int margin2 = (int) (ScreenConfig.screenWidth * 0.01);

		view = inflater.inflate(R.layout.comm_layout_cardapply, null);

		LinearLayout sub = (LinearLayout) view.findViewById(R.id.comm_layoutXX_bg);
		sub.setBackgroundResource(R.drawable.bg_fixedhint_frame);
		LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) sub.getLayoutParams();
		sub.setPadding(1, 0, 1, 1);
		// 94% of the width plus 2.5% margins on each side stays inside the screen; at 1080 the
		// panel is 1015 pixels wide with 27 on each side.
		subParams.width = (int) (ScreenConfig.screenWidth * 0.94);
		subParams.setMargins(margin, margin, margin, 0);

		TextView tipText1 = (TextView) view.findViewById(R.id.comm_mapview_cardapply_txt01);
		tipText1.setTextSize(18);
		((LinearLayout.LayoutParams) tipText1.getLayoutParams()).setMargins(margin2 * 5, margin2 * 2, margin2, margin2);

		TextView tipText2 = (TextView) view.findViewById(R.id.comm_mapview_cardapply_txt02);
		tipText2.setTextSize(14);
		(((LinearLayout.LayoutParams) tipText2.getLayoutParams())).setMargins(margin2 * 5, margin2, margin2, margin2);

		DkkjButton createCred = (DkkjButton) view.findViewById(R.id.comm_mapview_cardapply_mapbtn01);
		createCred.setAppearanceWithCorners("立即办卡", 18, "#333333", "res://dkkj3.0/resolution/btn-blue.png", 
				"res://dkkj3.0/resolution/btn-blue-press.png", "*,*", "0,0,0,0", "0,0,0,0", new float[] { 0, 0, 0, 12 });
		createCred.setPressedTextColor("#0078b6");
		LinearLayout.LayoutParams createCredParams = (LinearLayout.LayoutParams)createCred.getLayoutParams();
		// Each button is 47% wide, half of the 94% panel width; at 1080 that is 507 by 150 pixels.
		createCredParams.height = (int)(ScreenConfig.screenWidth*0.139);
		createCredParams.width = (int)(ScreenConfig.screenWidth*0.47);		
		createCred.setOnClickListener(new MakeCardClickListener(this));

		LinearLayout cred_bar = (LinearLayout) view.findViewById(R.id.comm_mapview_cardapply_layout02);
		LinearLayout.LayoutParams barParams=(LinearLayout.LayoutParams)cred_bar.getLayoutParams();
		// Given the same 13.9% of the width as the button heights, so the bar and the buttons
		// match in height.
		barParams.height=(int) (ScreenConfig.screenWidth*0.139);

		DkkjButton bindCred = (DkkjButton) view.findViewById(R.id.comm_mapview_cardapply_mapbtn02);
		bindCred.setAppearanceWithCorners("立即绑定", 18, "#333333", "res://dkkj3.0/resolution/btn-blue.png", 
				"res://dkkj3.0/resolution/btn-blue-press.png", "*,*", "0,0,0,0", "0,0,0,0", new float[] { 0, 0, 12, 0 });
		bindCred.setPressedTextColor("#0078b6");

		LinearLayout.LayoutParams bindCredParams = (LinearLayout.LayoutParams) bindCred.getLayoutParams();
		bindCredParams.height = (int) (ScreenConfig.screenWidth * 0.139);
		bindCredParams.width = (int) (ScreenConfig.screenWidth * 0.47);
		bindCred.cornerRadii = new float[] { 0, 0, 0, 12 };
		bindCred.setOnClickListener(new BindCardClickListener(this));

		TextView html = (TextView) view.findViewById(R.id.comm_mapview_cardapply_htm);
		LinearLayout.LayoutParams htmlParams = (LinearLayout.LayoutParams) html.getLayoutParams();
		// Lets the text view take whatever height the panel leaves, with no margin or padding of
		// its own.
		htmlParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		htmlParams.setMargins(0, 0, 0, 0);
		html.setPadding(0, 0, 0, 0);
	}
	
	final void dismissIfShowing(){
		if(this != null){
			if(this.isShowing()){		
				this.dismiss();
			}
		}		
	}
	
	
    /**
     * Does nothing while already showing, so repeated calls never rebuild the content under a
     * visible dialog.
     */
    public void display(){
    	if(!this.isShowing()){
    		this.dismissIfShowing();
    		this.setCanceledOnTouchOutside(true);
    		buildContent();
    		this.setContentView(view);
    		WindowManager.LayoutParams wl=this.getWindow().getAttributes();
    		this.getWindow().setGravity(Gravity.TOP);
        	wl.x=0;
        	// The window starts bottomBarHeight below the top, and its height is the visible frame
        	// minus that bar; a 1800-pixel frame with a 120-pixel bar gives a 1680-pixel window at
        	// y 120.
        	wl.y=ScreenConfig.bottomBarHeight;
        	Rect rect=new Rect();
        	// Measured on the activity held by ClientHolder, not on this dialog's own context.
        	Activity rootAct=ClientHolder.getInstance().getDkkjClient();
        	rootAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        	wl.height = rect.height() - ScreenConfig.bottomBarHeight;
    		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        	this.getWindow().setAttributes(wl);
        	this.getWindow().setWindowAnimations(R.style.mydialog);
    		this.show();
    	}
    	
    }

}
