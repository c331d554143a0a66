/*
 * Drives a verification-code send button. On success it disables the button, starts a per-second
 * CountdownTicker on its own Handler and shows a toast. On failure it restores the clickable state
 * and toasts the given or a default message. CountdownTicker reads and updates the fields here.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

/** 验证码发送按钮 */
public class VerificationCodeButton {
	Button button = null;
	boolean running = false;
	/**
	 * Seconds still to count down; CountdownTicker shows this value and then lowers it by one.
	 */
	int secondsLeft = 0;
	
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object.
	 */
	Handler handler = new Handler();
	Runnable ticker = new CountdownTicker(this);
	
	public VerificationCodeButton(Button button) {
		this.button = button;
	}
	public void updateState(boolean success, String second, String text){
		if(success){
			secondsLeft = StringUtils.parseInt(second, 3 * 60);
			button.setClickable(false);
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.drawable.rectangle_button1_done);
			running = true;
			// The first tick runs at once on the calling thread and shows the full count; later
			// ticks arrive through the handler.
			ticker.run();
			
			// A nonempty text replaces the default success message.
			if(text!=null&&!text.equals("")){
				Toast.makeText(SMapApiApp.instance, text, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(SMapApiApp.instance, "验证码发送成功,\r\n请注意查收。", Toast.LENGTH_LONG).show();
			}
			
		}else{
			button.setClickable(true);
			button.setText("免费获取");
			button.setTextColor(SMapApiApp.instance.getResources().getColorStateList(R.drawable.btn_text_color));
			button.setBackgroundResource(R.drawable.rectangle_button1_blue);
			
			if(text!=null&&!text.equals("")){
				Toast.makeText(SMapApiApp.instance, text, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(SMapApiApp.instance, "验证码发生失败！\r\n请尝试重新发送。", Toast.LENGTH_LONG).show();
			}
		}
	}
}
