/*
 * Moves the tab selection one step per arrow click, kept within the tab range; with 3 tabs at
 * index 2, the right arrow does nothing.
 */
package unnamed;

import android.view.View;

class TabArrowClickListener implements View.OnClickListener {
	final TabContainerView container;

	TabArrowClickListener(TabContainerView containerView){
		container = containerView;
	}

	public void onClick(View view) {
		int tabIndex = container.getCurrentTab();
		int tabCount = container.tabWidget.getChildCount();

		if (view == container.leftArrow && tabIndex > 0) {
			tabIndex--;
			container.setCurrentTab(tabIndex);
		}
		if (view == container.rightArrow && tabIndex < (tabCount - 1)) {
			tabIndex++;
			container.setCurrentTab(tabIndex);
		}
	}

}
