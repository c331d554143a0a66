/*
 * Wraps its single child in a LinearLayout with 10 pixels of padding on each side and centered
 * gravity, built lazily by getView. layoutView hands applyLayout wrap sizes, the grandparent's
 * layout width and a spacing value.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PaddedLayout extends BaseItem {
	public PaddedLayout() {
	}

	@Override
	public View getView() {
		applyFullWidth();
		return super.getView();
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {

			if (this.children.size() == 1) {
				this.children.get(0).applyFullWidth();
				this.view = new LinearLayout(page.getHost().getContext());
				this.view.setPadding(10, 10, 10, 10);
				((LinearLayout) this.view).setGravity(Gravity.CENTER);
				((LinearLayout) this.view).addView(this.children.get(0)
						.getView());

			}
		}
	}

	@Override
	public void layoutView() {

		this.getParent().getChildren().size();
		int hSize = -2;
		int wSize = -2;
		int wSize2 = this.getParent().getParent().getLayoutWidth();
		// Integer division, so a lineSpacing of 250 gives 2.
		int moverr = ScreenConfig.lineSpacing / 100;
		applyLayout(wSize, hSize, wSize2, moverr);

	}
}
