/*
 * Asks for the phone service password in a top-pinned dialog and reports whether validation
 * succeeded. The confirm listener sends the request, and its callback hands results to handler.
 * There, ValidateResponseHandler either shows an error or sets succeeded and dismisses. On
 * dismissal, ServicePasswordDismissListener calls callback.onSuccess or onFailure based on
 * succeeded. When the reply asks for SMS verification, the verify dialog's dismissal reports
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.ixnelix.input.KeyboardInstance;

import java.util.HashMap;

import project.common.view.DkkjFailTipLayout;

public class ServicePasswordDialog extends Dialog{
	private LayoutInflater inflater;
	
	public Context context=null;
	
	View view=null;

	ResultCallback listener=null;
		
	/**
	 * Request body shared with the confirm listener, which clears and refills it on each submit.
	 */
	HashMap<String, String> params=new HashMap<String,String>();
	
	/**
	 * Relative action path; the confirm listener replaces it with the result of resolving it
	 * against the server URL.
	 */
	String validateUrl="user_asy_validatePwd.action";
		
	/**
	 * Bound to the looper of the thread that built the dialog, so request results posted here run
	 * on that thread and can touch views.
	 */
	Handler handler=null;
	
	DkkjFailTipLayout failTipLayout=null;
	
	PopupResultCallback callback=null;
	
	/**
	 * Set only by ValidateResponseHandler on a "success" reply; display leaves it as it is, and
	 * only reset clears it.
	 */
	boolean succeeded=false;
	
	public ServicePasswordDialog(Context context) {
		super(context, R.style.mydialog);
		this.context=context;
		this.handler=new Handler();
		this.inflater=LayoutInflater.from(this.context);		
	}
	
	private void buildView(){
		int mage = (int) (ScreenConfig.screenWidth * 0.025);
		int margin = (int) (ScreenConfig.screenWidth * 0.01);
		int margin2 = (int) (ScreenConfig.screenHeight * 0.01);

		view=inflater.inflate(R.layout.comm_layout_inputservicepwd, null);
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
		((LinearLayout.LayoutParams) servicePwdLabel.getLayoutParams()).width = (int) (ScreenConfig.screenWidth * 0.38);
		servicePwdLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// Created in code and appended to the label's row; its text is what the confirm listener
		// encodes and sends.
		EditTextField input = new EditTextField(context, 2);
		input.setData("user.extend1", "", 16, "#888888", "fill,fill", "5%,0,pageWidth*0.02,0", null, "请输入电话服务密码", 6,"number");
		UiHelper.getInstance().applyUnitWeight(input);
		bg.addView(input);

		DkkjButton confirm = (DkkjButton)view.findViewById(R.id.comm_desc_layout_ok);
		LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams)confirm.getLayoutParams();
		confirmParams.height = (int) (ScreenConfig.screenWidth*0.139);		
		confirm.setTextColor(ColorStateListFactory.getNormalTextColors());
		confirm.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		confirmParams.setMargins(mage, margin2, mage, margin2);
		confirm.setOnClickListener(new ServicePasswordConfirmListener(this, input));
		
		// Each display rebuilds the view and replaces this listener; ValidateResponseHandler
		// removes it before handing over to SMS verification.
		this.setOnDismissListener(new ServicePasswordDismissListener(this));
	}
	
	final void dismissIfShowing(){
		if(this != null){
			if(this.isShowing()){		
				this.dismiss();
			}
		}		
	}
	
	public void display(){
		if(!this.isShowing()){
			this.dismissIfShowing();
			
			this.setCanceledOnTouchOutside(true);

			buildView();			
			this.setContentView(view);
			
			WindowManager.LayoutParams wl=this.getWindow().getAttributes();
	    	this.getWindow().setGravity(Gravity.TOP);
	    	wl.x=0;
	    	wl.y=ScreenConfig.bottomBarHeight;
	    	Rect rect=new Rect();
	    	((Activity)this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);		
	    	wl.height=rect.height() - ScreenConfig.bottomBarHeight;
	    	this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    	this.getWindow().setAttributes(wl);
	    	this.getWindow().setWindowAnimations(R.style.mydialog);
			
			this.show();
		}		
	}
	
    void onRequestError(Exception ex){
		// Only the loading indicator is closed; no error text is shown for an exception.
		handler.post(new DismissLoadingRunnable(this));
	}
	
	void showError(String message){
		failTipLayout.showTip(message);
	}
	
	void postError(String message, int state){
		handler.post(new ValidateResponseHandler(this, message));
	}	
	
	public void setCallback(PopupResultCallback callback){
		this.callback=callback;
	}

	/**
	 * Clears the result of an earlier showing, so a later dismissal is not taken as success.
	 */
	public void reset(){
		succeeded=false;
	}

	/**
	 * Shows the dialog and reports its outcome to callback.
	 */
	public void show(PopupResultCallback callback){
		// If the dialog is already showing, only the callback is replaced.
		this.callback=callback;
		display();
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean r=true;
        // On key up of Back or Search while the custom keyboard is open, only the keyboard closes
        // and the event is consumed, so that first Back does not dismiss the dialog.
        if(event.getAction()==KeyEvent.ACTION_UP &&
                KeyboardInstance.getState() &&
                (event.getKeyCode()==KeyEvent.KEYCODE_BACK||event.getKeyCode()==KeyEvent.KEYCODE_SEARCH) ){
        	KeyboardInstance.hideKeyboard();
        }else{
        	r=super.dispatchKeyEvent(event);
        }
        return r;
    }

}
