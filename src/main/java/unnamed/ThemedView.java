package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * View of a slider item (the "slightitem" tag): its children stacked on the item's image (img).
 * A click runs the item's onclick.
 */
public class ThemedView extends LinearLayout {
	ImageBackgroundItem model;

	public ThemedView(Context context, ImageBackgroundItem model) {
		super(context);
		this.model = model;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void layoutAll() {
		setLayoutParams(new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		for (int i = 0; i < model.getChildren().size(); i++) {
			Component child = model.getChild(i);
			if (child.getView() == null) {
				child.applyFullWidth();
			}
			addView(child.getView());
		}
		applyBackground();
		if (model.canChange(model.getUrl(), model.getTarget())) {
			setOnClickListener(model.createClickListener());
		}
	}

	/** Shows the item's image once it is loaded. */
	public void applyBackground() {
		Bitmap image = model.getBitmap(model.getTitle());
		if (image != null) {
			setBackgroundDrawable(new BitmapDrawable(getResources(), image));
		}
	}
}
