package unnamed;

import android.view.View;

class TextItemActionClickListener implements View.OnClickListener {
	final TextItemView holder;

	TextItemActionClickListener(TextItemView holder1) {
		holder = holder1;
	}

	@Override
	public void onClick(View v) {
		// A non-empty URL wins: it becomes the server URL and a GET is sent; otherwise a non-empty
		// target is dispatched.
		if (!StringUtils.isEmpty(holder.item.getUrl())) {
			AppConfig.setServerUrl(holder.item.getUrl());
			ClientHolder.getInstance().getListener().request("GET", false);
		} else if (!StringUtils.isEmpty(holder.item.getTarget())) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance()
					.getCurrentPage(), holder.item.getTarget(), "",
					(byte) 1);
		}
	}
}
