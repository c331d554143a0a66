/*
 * Toggles the panel's content on each title tap. Visible content plays the collapse animation, and
 * hidden content is shown and plays the expand animation, both over 400 ms.
 */
package unnamed;

import android.view.View;

class PanelClickListener implements View.OnClickListener {

	final CollapsiblePanel panel;

	PanelClickListener(CollapsiblePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {

		this.panel.collapseAnimation
				.setAnimationListener(this.panel.animationListener);

		if (this.panel.content.getVisibility() == View.VISIBLE) {
			this.panel.collapseAnimation.setDuration(400);
			this.panel.content.startAnimation(this.panel.collapseAnimation);
		} else {
			this.panel.expandAnimation.setDuration(400);
			this.panel.content.startAnimation(this.panel.expandAnimation);
			// Made visible right after starting, so the view grows from zero height; collapse
			// instead waits for the animation listener to hide the view.
			this.panel.content.setVisibility(View.VISIBLE);

		}
	}

}
