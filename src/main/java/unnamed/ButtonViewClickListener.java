package unnamed;

import android.view.View;

class ButtonViewClickListener implements View.OnClickListener {
	final ButtonView owner;

	ButtonViewClickListener(ButtonView bv) {
		owner = bv;
	}

	@Override
	public void onClick(View v) {
		try
		{
			//隐藏输入法
			owner.hideKeyboard();

			// url takes precedence over target. With neither set, a tap only hides the keyboard.
			// target is dispatched asynchronously on the current page with an empty argument.
			if(owner.model.getUrl() != null && owner.model.getUrl().length() > 0) {
				owner.model.onEnter();
			} else if(owner.model.getTarget() != null && owner.model.getTarget().length() > 0) {
				ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), owner.model.getTarget(), "",
                        (byte) 1);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
