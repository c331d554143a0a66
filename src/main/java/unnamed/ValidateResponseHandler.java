/*
 * Interprets the validation reply on the dialog's handler thread, checking in this order: an HTML
 * page, a request for SMS verification, an empty reply, and "success". Anything else is shown as
 * the error text. The finally block closes the loading indicator on every path, including the
 * early returns.
 */
package unnamed;

class ValidateResponseHandler implements Runnable{
	final ServicePasswordDialog dialog;
	
	final String message;
	
	ValidateResponseHandler(ServicePasswordDialog dialog, String value){
		this.dialog=dialog;
		this.message=value;
	}
	
	public void run() {
		try {
			if(!StringUtils.isEmpty(this.message)&&
					(this.message.trim().indexOf("<HTML>")>=0 || this.message.trim().indexOf("<html>") >=0)){
				dialog.showError("亲,系统异常,请稍后再试");
				return;
			}
			
			// 需要进一步验证时，交由验证对话框处理
			if(!StringUtils.isEmpty(this.message)&&this.message.indexOf("YanZhengInfo")>-1){
				// Removed first so this dismissal does not report failure; the outcome comes from
				// VerifyDismissListener once verification closes.
				dialog.setOnDismissListener(null);
				dialog.dismissIfShowing();
				
				
				SmsVerifyDialog verifyDialog=new SmsVerifyDialog(this.dialog.context);
				verifyDialog.showDialog(ScreenConfig.bottomBarHeight);
				verifyDialog.handleVerifyInfo(this.message);
								
				verifyDialog.setOnDismissListener(new VerifyDismissListener(this, verifyDialog));
				
				return;				
			}
			
			if(StringUtils.isEmpty(this.message)){
				dialog.showError("亲,网络请求异常,请稍后再试");
				return;
			}
			
			if("success".equals(this.message)){					
				UmengAnalytics.recordEvent(this.dialog.context, "Login_success");
				dialog.succeeded=true;
				this.dialog.dismissIfShowing();
				return;
			}
			 
			dialog.showError(this.message);			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			LoginManager.getInstance().dismissLoading();
		}
	}
}
