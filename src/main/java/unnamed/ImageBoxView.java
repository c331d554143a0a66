package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * View of a picture box (the "picturebox" tag): its pictures (pictureboxitem) side by side.
 */
public class ImageBoxView extends LinearLayout {
	WrapperComponent model;

	public ImageBoxView(Context context, WrapperComponent model) {
		super(context);
		this.model = model;
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void build() {
		setLayoutParams(new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		for (int i = 0; i < model.getChildren().size(); i++) {
			Component child = model.getChild(i);
			if (child.getView() == null) {
				child.applyFullWidth();
			}
			addView(child.getView());
		}
	}
}
