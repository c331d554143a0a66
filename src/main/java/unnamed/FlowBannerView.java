package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

/**
 * View of a banner group (the "flowgroup" tag): one picture per banner entry, shown one at a
 * time and turned every "showtime" seconds when autoscroll is "true". A click on a picture opens
 * the entry's url or runs its onclick.
 */
public class FlowBannerView extends ViewFlipper {
	FlowGroup owner;

	public FlowBannerView(Context context, FlowGroup owner) {
		super(context);
		this.owner = owner;
		setLayoutParams(new ViewGroup.LayoutParams(owner.getLayoutWidth(), owner.getLayoutHeight()));
		int seconds = 10;
		try {
			seconds = Integer.parseInt(owner.showTime);
		} catch (NumberFormatException e) {
		}
		setFlipInterval(seconds * 1000);
	}

	/** Rebuilds the pictures from the entries, keeping the one shown. */
	public void refresh() {
		int shown = getDisplayedChild();
		removeAllViews();
		for (final RequestData item : owner.items) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap bitmap = owner.getBitmap(item.getParam(AttributeNames.attrImage));
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = item.getParam(AttributeNames.attrUrl);
					String target = item.getParam(AttributeNames.attrOnClick);
					if (!StringUtils.isEmpty(url)) {
						AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), url));
						ClientHolder.getInstance().getListener().request("GET", false);
					} else if (!StringUtils.isEmpty(target)) {
						ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), target, "", (byte) 1);
					}
				}
			});
			addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (shown < getChildCount()) {
			setDisplayedChild(shown);
		}
	}

	public void start() {
		refresh();
		resume();
	}

	public void resume() {
		if ("true".equalsIgnoreCase(owner.autoScroll) && getChildCount() > 1) {
			startFlipping();
		}
	}

	public void pause() {
		stopFlipping();
	}

	public void destroy() {
		stopFlipping();
		removeAllViews();
	}
}
