/*
 * Shows short messages: toasts, popup prompts built by UiHelper.showPopupDialog, and a timed
 * dialog with an icon and text that closes itself. showTimedDialog builds its layout in code and
 * sizes the icon, margins and window from ScreenConfig.screenWidth. It then shows the dialog and
 * posts a DialogDismisser two seconds later through a new Handler. That Handler binds to the
 * calling thread's Looper, so showTimedDialog must run on a thread with one, such as the main
 * thread.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastDialogUtil {
	
	private static ToastDialogUtil instance = null;
	
	public static ToastDialogUtil getInstance()
	{
		if(instance == null)
		{
			instance = new ToastDialogUtil();
		}
		return instance;
	}
	
	public static ConfirmDialog showPromptWithListener(Context context, String content1, String content2,String okButtonContent, View.OnClickListener listener)
	{
		 // Passes a title "提示", the message, "1" and the button text; showPromptWithCode passes
		 // "2" and code+"#"+msg instead, e.g. code "E01" and msg "fail" give "E01#fail".
		 return UiHelper.getInstance().showPopupDialog(context, new Object[]{"提示",content2,"1",okButtonContent}, listener, null);
	}
	public static ConfirmDialog showPromptWithCode(Context context, String content1, String content, String code, String msg)
	{
		 return UiHelper.getInstance().showPopupDialog(context, new Object[]{"提示",content,"2",code+"#"+msg}, null,null);
	}
	
	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastWithDuration(Context context, String message, int duration)
	{
		// Any duration other than LENGTH_SHORT or LENGTH_LONG shows nothing.
		switch(duration)
		{
			case Toast.LENGTH_SHORT:
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				break;
			case Toast.LENGTH_LONG:
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}
	
	public void showTimedDialog(Context context, String message, DialogInterface.OnDismissListener onDismissListener)
	{
		LinearLayout dialogContainer = new LinearLayout(context);
		dialogContainer.setGravity(Gravity.CENTER);
		dialogContainer.setOrientation(LinearLayout.VERTICAL);
		
		/*
		 * 加入图片
		 */
		ImageView iconImage = new ImageView(context);
		iconImage.setImageResource(R.drawable.icon_ok);
		// All sizes scale with screen width, e.g. at 1080 px the icon is 218 by 166 px, the text
		// margin is 10 px and the window is 648 by 648 px.
		int imageWidth = (int)(ScreenConfig.screenWidth*0.20277);
		int imageHeight = (int)(ScreenConfig.screenWidth*0.154);
		iconImage.setLayoutParams(new ViewGroup.LayoutParams(imageWidth,imageHeight));
		dialogContainer.addView(iconImage);
		
		/*
		 * 加入文字
		 */
		TextView dialogTextView = new TextView(context);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = (int)(ScreenConfig.screenWidth*0.01);
		textViewParams.setMargins(margin, 0, margin, 0);
		dialogTextView.setLayoutParams(textViewParams);
		dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		dialogTextView.setGravity(Gravity.CENTER);
		dialogTextView.setTextColor(Color.WHITE);
		dialogTextView.setText(message);
		dialogContainer.addView(dialogTextView);
		
		final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
		dialog.setContentView(dialogContainer);
		dialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch can close this dialog, so the timed dismiss is
		// what closes it.
		dialog.setCancelable(false);
		if(onDismissListener != null)
		{
			// The listener runs when the delayed DialogDismisser dismisses the dialog.
			dialog.setOnDismissListener(onDismissListener);
		}
		if(dialog != null && !dialog.isShowing())
		{
			dialog.show();
		}
		else
		{
			return;
		}
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(params);
		// The window is set to a square 0.6 times the screen width, overriding the wrap-content
		// size of the content.
		dialog.getWindow().setLayout((int)(ScreenConfig.screenWidth*0.6), (int)(ScreenConfig.screenWidth*0.6));
		// 两秒后自动关闭
		new Handler().postDelayed(new DialogDismisser(this, dialog), 2000);
	}
}
