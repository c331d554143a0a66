/*
 * Handles taps on views whose tag is a map with "type" and "value" entries. A "link" type opens
 * the value as a page. A "makeCall" type shows a two-button popup for the value and stores it in
 * the activity's helper field, where the confirm and cancel listeners later dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.lanvelix.creditspace.Client;

import java.util.HashMap;

import project.openCard.activity.openCardResult;

public class CardLinkClickListener implements View.OnClickListener {
	final openCardResult activity;


	public CardLinkClickListener(openCardResult activity){
		 this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> tag = (HashMap<String, String>) v.getTag();
		String realValue = tag.get("value");
		String realType = tag.get("type");
		
		if ("link".equals(realType)) {
			DebouncedPageNavigator.openPage((Activity)v.getContext(), Client.class, realValue, 0, 0, false);
		}else if ("makeCall".equalsIgnoreCase(realType)){
			CallConfirmClickListener callConfirmClickListener = new CallConfirmClickListener(this, realValue);
			CallCancelClickListener callCancelClickListener = new CallCancelClickListener(this);
			activity.helper = UiHelper.getInstance().showPopupDialog(activity,
					new Object[]{"提示", realValue, "2", "取消#呼叫"},
					callConfirmClickListener, callCancelClickListener);
		}
	}

}
