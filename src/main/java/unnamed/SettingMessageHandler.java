/*
 * When what is 1, shows msg.obj as text in a type-1 message dialog with one confirm button; every
 * message is then passed to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import project.twoDimensonalCodePay.activity.TDCPSetting;

public class SettingMessageHandler extends Handler {
	final TDCPSetting page;
	
	public SettingMessageHandler(TDCPSetting page){
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
        case 1:
        	page.showMessageDialog((String)msg.obj, 1, "确定");
			break;
		}
		super.handleMessage(msg);
	}

}
