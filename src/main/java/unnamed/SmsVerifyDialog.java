package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.creditspace.BillDetailActivity;
import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

import java.net.URLDecoder;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;

/**
 * Bottom-anchored SMS code dialog. The view is built once and reused on every show. A countdown
 * hides the resend button until it reaches zero. The verified flag records whether the server
 * accepted the code.
 */
public class SmsVerifyDialog {

	public SmsVerifyDialog(Context context) {
		super();
		this.context = context;
	}

	Context context = null;
	DkkjLinearDiv rootView = null;
	DkkjEditText codeInput=null;
	DkkjButton resendButton=null;
	DkkjLabel countdownLabel=null;
	/**
	 * Seconds left on the countdown. startCountdown only replaces this with values above 10, so a
	 * smaller server value keeps the previous count.
	 */
	int countdownSeconds=180;
	HashMap<String, String> params=new HashMap<String,String>();
	String requestUrl=null;
	boolean verified=false;
	DkkjLinearDiv errorRow=null;
	DkkjLabel errorLabel=null;
	/**
	 * Bound to the looper of the constructing thread. The countdown ticks run through it and
	 * change views.
	 */
	Handler handler=new Handler();
	Runnable countdownTask=new SmsVerifyCountdownTask(this);
	Dialog dialog=null;
	/**
	 * Shows the dialog at vertical offset top. verified is cleared first, so dismissing a dialog
	 * that is still showing runs its dismiss listener as unverified.
	 */
	public void showDialog(int top){
		verified=false;
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
			dialog=null;
		}
		dialog = new Dialog(context,R.style.DkkjBottomDialog);
		dialog.setCanceledOnTouchOutside(true);
		// rootView is kept across shows so that codeInput, countdownLabel and resendButton stay
		// the same objects the listeners and tasks use.
		if(rootView==null){
			rootView=buildView();
		}
		else if(rootView.getParent() instanceof ViewGroup){
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}
		dialog.setContentView(rootView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.x = 0;// 设置x坐标
		params.y = top;// 设置y坐标
		Rect frame =new Rect();
		ClientHolder.getInstance().getDkkjClient().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The height is the visible frame minus the bottom bar. For example, a 1920-pixel frame
		// with a 120-pixel bar gives 1800.
		params.height = frame.height()-ScreenConfig.bottomBarHeight;
		params.width = frame.width();
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setWindowAnimations(R.style.DkkjBottomDialog);
		dialog.setOnDismissListener(new DismissListener(this));
		ExecutableStep showTask=new ServerPopupTask(this);
		dialog.setOnShowListener(new ShowListener(this,showTask));
		dialog.show();
	}
	/**
	 * Either starts the countdown or shows the resend button. A value of 10 or less keeps the
	 * current count. Both paths register SMS autofill, and resetState unregisters it.
	 */
	public void startCountdown(int countdownSeconds,boolean showCountdown){
		if(countdownSeconds>10){
			this.countdownSeconds=countdownSeconds;
		}
		codeInput.setText("");
		codeInput.requestFocus();
		rootView.setVisibility(View.VISIBLE);
		if(showCountdown){
			resendButton.setVisibility(View.GONE);
			// Removing before posting keeps a single pending tick, so repeated calls don't speed
			// up the countdown. The first tick comes after one second.
			handler.removeCallbacks(countdownTask);
			handler.postDelayed(countdownTask, 1000);
		}
		else{
			handler.removeCallbacks(countdownTask);
			countdownLabel.setVisibility(View.GONE);
			resendButton.setVisibility(View.VISIBLE);
			codeInput.setText("");
		}
		ExecutableStep fillTask=new SmsFillTask(this);
		ClientHolder.getInstance().getDkkjClient().registerSmsObserver(fillTask);
	}
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		if(dialog!=null&&listener!=null){
			dialog.setOnDismissListener(listener);
		}
	}
	/**
	 * Only hides the loading indicator, through whichever client type the context is. Any other
	 * context hides nothing.
	 */
	void handleError(final Exception ex){
		ExecutableStep task=new SmsVerifyHideLoadingTask(this);
		if(context instanceof Client){
			((Client) context).execute(task);
		}
		else if(context instanceof DkkjClient){
			DkkjClient client=(DkkjClient) context;
			if(client!=null)
				client.execute(task);
		}
	}
	
	/**
	 * Expects text after "YanZhengInfo" in the form flag###seconds###message, with the message
	 * URL-encoded as UTF-8. Flag "2" shows the resend button instead of the countdown. Seconds
	 * that can't be parsed fall back to 180. Fewer than two fields leave the countdown untouched.
	 */
	public void handleVerifyInfo(String yzmInfo){
		try{
    		if(!StringUtils.isEmpty(yzmInfo)&&yzmInfo.indexOf("YanZhengInfo")>-1){
    			int idx=yzmInfo.indexOf("YanZhengInfo")+"YanZhengInfo".length();
    			String newContent=yzmInfo.substring(idx);
    			String[] ss=newContent.split("###");
    			boolean startNow=true;
    			if(ss.length>=1&&"2".equals(ss[0]))
    				startNow=false;
    			if(ss.length>=2){
    				try{
    					int time=Integer.parseInt(ss[1]);
    					startCountdown(time,startNow);
    				}
    				catch(Exception ex){
    					ex.printStackTrace();
    					startCountdown(180,startNow);
    				}
    			}
    			if(ss.length>=3){
    				String newMessage=URLDecoder.decode(ss[2],"utf-8");
    				Toast.makeText(context, newMessage, Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
	}
	/**
	 * Client is checked before DkkjClient, BillDetailActivity and DkkjBaseActivity. A context of
	 * none of these types drops the response.
	 */
	void handleResponse(String content,int mode){
		ExecutableStep task=new ResponseTask(this,content);
		if(context instanceof Client){
			((Client) context).execute(task);
		}
		else if(context instanceof DkkjClient){
			DkkjClient client=(DkkjClient) context;
			if(client!=null)
				client.execute(task);
		}
		else if(context instanceof BillDetailActivity){
			((BillDetailActivity)context).billLoader.post(task);
		}
		else if(context instanceof DkkjBaseActivity){
			((DkkjBaseActivity)context).popupManager.post(task);
		}
		
	}
	TaskExecutor resultListener=null;

	public void setResultListener(TaskExecutor resultListener) {
		this.resultListener = resultListener;
	}
	public boolean isVerified(){
		return verified;
	}
	/**
	 * Builds the input row, then the hidden error row, then the submit button. The countdown label
	 * and resend button share one slot, and only one is visible at a time. Size strings are
	 * fractions of the page width or height.
	 */
	DkkjLinearDiv buildView(){
		DkkjLinearDiv view=new DkkjLinearDiv(context);//主UI
		view.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		view.setBackgroundColor(0xffeaeaea);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setStyle(null,null,"fill,fill",null,null,null);
		
		
		DkkjLinearDiv inputRow=new DkkjLinearDiv(context);
		inputRow.setStyle(null,null,"pageWidth*0.95,pageHeight*0.078","0,pageHeight*0.02,0,pageHeight*0.02",null,"");
		inputRow.setBackgroundResource(R.drawable.d_bg_textfield);
		view.addView(inputRow);
		
		DkkjLabel nameLabel=new DkkjLabel(context);
		nameLabel.setStyle("短信验证码:",16,"#333333","pageWidth*0.35,*",null,null);
		nameLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		inputRow.addView(nameLabel);
		
		codeInput=new DkkjEditText(context,1);
		codeInput.addTextChangedListener(new InputWatcher(this));
		// Number input limited to 6 characters, matching the six-character codes that SmsObserver
		// extracts.
		codeInput.setProperties("idenNum.duanxin", "", 16, "#888888","fill,fill" ,"5%,0,pageWidth*0.02,0", null ,"请输入验证码",18,"number");
		codeInput.setMaxLength(6);
		UiHelper.getInstance().applyUnitWeight(codeInput);
		inputRow.addView(codeInput);
		
		countdownLabel=new DkkjLabel(context);
		countdownLabel.setStyle("",14,"white","pageWidth*0.205,"+"pageWidth*0.1","0,0,pageWidth*0.021,0",null);
		countdownLabel.setGravity(Gravity.CENTER);
		countdownLabel.setBackgroundColor(Color.GRAY);
		countdownLabel.setVisibility(View.GONE);
		inputRow.addView(countdownLabel);
		
		resendButton=new DkkjButton(context);
		resendButton.setAppearance("获取验证码", 14, "#333333", "res://dkkj3.0/resolution/btn-yzm.png","res://dkkj3.0/resolution/btn-yzm-press.png", "pageWidth*0.205,"+"pageWidth*0.1", "0,0,pageWidth*0.021,0",null);
		resendButton.pressedTextColor="#0078b6";
		inputRow.addView(resendButton);
		resendButton.setOnClickListener(new ResendSmsClickListener(this));
		
		
		errorRow=buildErrorRow();
		view.addView(errorRow);
		
		DkkjButton okBtn=new DkkjButton(context);
		okBtn.setAppearance("提    交", 18, "#333333", "res://dkkj3.0/resolution/btn-blue2.png","res://dkkj3.0/resolution/btn-blue2-press.png", "pageWidth*0.95,"+"pageWidth*0.139", "pageWidth*0.01,pageHeight*0.02,pageWidth*0.01,0",null);
		okBtn.setOnClickListener(new SubmitClickListener(this));
		view.addView(okBtn);

		return view;
	}
	/**
	 * Does nothing until buildErrorRow has created errorRow and errorLabel.
	 */
	void showError(String error){
		if(errorRow!=null&&errorLabel!=null){
			errorRow.setVisibility(View.VISIBLE);
			errorLabel.setText(error);
		}
	}
	DkkjLinearDiv buildErrorRow(){
		DkkjLinearDiv errorRow=new DkkjLinearDiv(context);
		errorRow.setStyle(null,null,"fill,*","5%,pageWidth*0.02,5%,pageWidth*0.01",null,null);
		errorRow.setGravity(Gravity.CENTER);
		errorRow.setVisibility(View.GONE);

		CachedImageView icon=new CachedImageView(context);
		icon.setData("res://dkkj3.0/resolution/btn-error.png",null,"pageWidth*0.075,pageWidth*0.075","pageWidth*0.02,0,pageWidth*0.02,0","0,0,0,0");
		errorRow.addView(icon);

		errorLabel=new DkkjLabel(context);
		// The default text is the same empty-code message that SubmitClickListener shows.
		errorLabel.setStyle("亲,验证码不能为空哦",16,"#e60000","*,*",null,null);
		errorRow.addView(errorLabel);
		return errorRow;
	}
	/**
	 * Runs on every dismiss. buildView must have run first, because this touches rootView.
	 */
	public void resetState(){
		rootView.setVisibility(View.GONE);
		handler.removeCallbacks(countdownTask);
		ClientHolder.getInstance().getDkkjClient().unregisterSmsObserver();
	}
	void hideError(){
		if(errorRow!=null&&errorRow.getVisibility()==View.VISIBLE){
			errorRow.setVisibility(View.GONE);
		}
	}
}
