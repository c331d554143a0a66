/*
 * Wraps its single child in a LinearLayout with centered gravity, sized to that child's layout
 * width and height. getView builds the wrapper lazily. With zero or several children no wrapper is
 * made and view stays null. The item itself is sized to wrap its content.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*创建view时会包装被中心化的view, 请勿做多余的放置与包装
 * 
 */
public class CenteredLayout extends BaseItem {
	public CenteredLayout() {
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
				android.view.ViewGroup.LayoutParams cp = new ViewGroup.LayoutParams(
						this.children.get(0).getLayoutWidth(), this.children
								.get(0).getLayoutHeight());
				((LinearLayout) this.view).setGravity(Gravity.CENTER);
				((LinearLayout) this.view).addView(this.children.get(0)
						.getView(), cp);
				

			}
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		
	}
}
