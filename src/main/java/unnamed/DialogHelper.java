/*
 * Builds and shows ButtonDialog popups. showAlert adds an optional title, one message row and
 * buttons, then returns the shown dialog; showList inflates a layout resource in place of the
 * message. When no labels are given, each method falls back to a single "知道了" button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class DialogHelper {
	
	public static DialogHelper instance;
	
	LoadingDialog holder = null;

	public static DialogHelper getInstance() {
		if(instance==null) instance=new DialogHelper();
		return instance;
	}
	
	public ButtonDialog showAlert(Activity activity,String title,String message,String[] buttons,View.OnClickListener listener) {
		ButtonDialog dialog=new ButtonDialog(activity);
		if(!StringUtils.isEmpty(title))dialog.addMessage(title);
		dialog.addMessageRow(message);
		if(buttons!=null) {
			dialog.addButtons(buttons,listener);
		}else{
			// The caller's listener is still attached to the default button.
			dialog.addButtons(new String[]{"知道了"},listener);
		}
		dialog.show();
		return dialog;
	}
	
	public void showList(Activity activity,String title,String[] items,int contentId) {
		ButtonDialog dialog=new ButtonDialog(activity);
		if(!StringUtils.isEmpty(title))dialog.addMessage(title);
		dialog.inflateContent(contentId);
		if(items!=null) {
			dialog.addButtons(items,null);
		}
		else dialog.addButtons(new String[]{"知道了"},null);
		dialog.show();
	}
}
