package unnamed;

public class TimerBoxElement extends BaseLeafItem {
	/**
	 * 开始倒计时。
	 */
	@Override
	public void onPropertyChanged(String preTipText, String nowTipText, String lastTipText) {
		// -1 stands for an absent time. Empty or null text maps to it, while non-numeric text
		// throws NumberFormatException.
		int time1 = -1;
		int time2 = -1;
		int time3 = -1;
		if (!StringUtils.isEmpty(preTipText)) {
			time1 = Integer.parseInt(preTipText);
		}
		if (!StringUtils.isEmpty(nowTipText)) {
			time2 = Integer.parseInt(nowTipText);
		}
		if (!StringUtils.isEmpty(lastTipText)) {
			time3 = Integer.parseInt(lastTipText);
		}
		CountdownTextView countdownView = (CountdownTextView) view;
		countdownView.startCountdown(time1, time2, time3);
	}
	
	/**
	 * 清理倒计时对象。
	 */
	@Override
	public void onUnload() {
		// This casts without a null check, so the view must already exist.
		CountdownTextView countdownView = (CountdownTextView) view;
		countdownView.stopCountdown();
	}
	
	@Override
	public void applyFullWidth() {
		// The view is created only once. onReady then registers the tag and lays the view out.
		if (view == null) {
			view = new CountdownTextView(page.getHost().getContext(), this);
			onReady();
		}
	}
	
	@Override
	public void onReady() {
		// Does nothing until applyFullWidth has created the view.
		if (view != null) {
			page.registerSwitcher(this);
			((CountdownTextView) view).applyLayout();
		}
	}
	
	@Override
	public void layoutView() {
		this.setWrapContent();
	}
	
	public void onReset() {
		if (view != null) {
			CountdownTextView countdownView = (CountdownTextView) view;
			countdownView.onReset();
		}
	}
	
	@Override
	public void onDestroyView() {
		if (view != null) {
			CountdownTextView countdownView = (CountdownTextView) view;
			countdownView.stopCountdown();
		}
	}
	
}
