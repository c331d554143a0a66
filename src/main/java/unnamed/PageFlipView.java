package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * View of a picture switcher (the "pictureswitch" tag): its pictures one at a time, turning to
 * the next every "autoscroll" seconds (4 by default; "none" stops it) while the page is shown.
 */
public class PageFlipView extends ViewFlipper {
	PictureSwitchItem model;
	boolean autoFlip = false;

	public PageFlipView(Context context, PictureSwitchItem model) {
		super(context);
		this.model = model;
	}

	public void initViews() {
		setLayoutParams(new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		for (int i = 0; i < model.getChildren().size(); i++) {
			Component child = model.getChild(i);
			if (child.getView() == null) {
				child.applyFullWidth();
			}
			addView(child.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if ("slide".equalsIgnoreCase(model.animationType)) {
			Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, 0, 0, 0, 0);
			Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, 0, 0, 0, 0);
			in.setDuration(500);
			out.setDuration(500);
			setInAnimation(in);
			setOutAnimation(out);
		}
		String auto = model.getAttribute("autoscroll", "4");
		if (!StringUtils.isEmpty(auto) && !auto.equalsIgnoreCase("none") && getChildCount() > 1) {
			int seconds = 4;
			try {
				seconds = Integer.parseInt(auto);
			} catch (NumberFormatException e) {
			}
			setFlipInterval(seconds * 1000);
			autoFlip = true;
			startFlipping();
		}
	}

	public void resume() {
		if (autoFlip) {
			startFlipping();
		}
	}

	public void pause() {
		stopFlipping();
	}

	/** Stops flipping and frees the pictures' views; the item itself is freed by hideView. */
	public void release() {
		stopFlipping();
		new ViewTreeRecycler().clean(this);
		removeAllViews();
		model.hideView();
	}
}
