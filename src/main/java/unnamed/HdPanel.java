/*
 * Edit field whose SearchBarInputView is created once, styled as soon as it exists, and released
 * before the superclass release runs.
 */
package unnamed;

public class HdPanel extends EditField {
	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new SearchBarInputView(page.getHost().getContext(), this);
			onReady();
		}
	}

	@Override
	public void onReady() {
		if (view != null) {
			((SearchBarInputView)view).applyStyle();
		}
	}

	@Override
	public void release() {
		if (view != null) {
			((SearchBarInputView)view).release();
		}

		super.release();
	}
}
