/*
 * Lazily creates and builds an ImageBoxView, and sizes the item to wrap its content.
 */
package unnamed;

public class WrapperComponent extends BaseItem {

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new ImageBoxView(page.getHost()
					.getContext(), this);
			((ImageBoxView) this.view).build();
		}
	}
	
	@Override
	public void layoutView() {
		setWrapContent();
	}
}
