/*
 * Submits the phone service password. It hides the custom keyboard and rejects empty or
 * shorter-than-6 input with an error tip. Otherwise it posts the encoded text as "user.extend1" to
 * validateUrl behind a loading indicator, with answers coming back through
 * ServicePasswordCallback.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixnelix.input.KeyboardInstance;

class ServicePasswordConfirmListener implements OnClickListener{
	final ServicePasswordDialog dialog;
	
	final EditTextField input;

	ServicePasswordConfirmListener(ServicePasswordDialog dialog, EditTextField input){
		this.dialog=dialog;
		this.input=input;
	}

	@Override
	public void onClick(View v) {
        if(KeyboardInstance.getState()){
        	KeyboardInstance.hideKeyboard();
        }
		
		if(StringUtils.isEmpty(input.getText().toString())){
			dialog.showError("电话服务密码不能为空");
			return;
		}
		
		// Five characters are rejected here; any length from six up passes this check.
		if(input.getText().toString().length()<6){
			dialog.showError("电话服务密码须为6位");
			return;
		}

		dialog.validateUrl=PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), dialog.validateUrl);
		// Cleared so the request carries only this submission's field.
		dialog.params.clear();
		LoginManager.getInstance().putParam(dialog.params, "user.extend1", this.input.getEncodeText());
		LoginManager.getInstance().showLoading(dialog.context, "正在加载...", false, false, null);
		LoginManager.getInstance().requestAsync(dialog.validateUrl, dialog.params, "POST", new ServicePasswordCallback(this));			
	}
	
	
}
