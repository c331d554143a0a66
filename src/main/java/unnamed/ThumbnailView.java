package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Picture of a picture switcher (the "pictureswitchitem" tag): the image named by its title
 * attribute, filling the view. A click runs the item's url or onclick.
 */
public class ThumbnailView extends ImageView {
	ImageItem model;
	String imageName;

	public ThumbnailView(Context context, ImageItem model) {
		super(context);
		this.model = model;
		setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/** Lays the view out and requests the picture; attachToPage shows it once loaded. */
	public void refresh() {
		setLayoutParams(new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight()));
		imageName = model.resolveText(model.getAttributeOrEmpty(AttributeNames.attrTitle));
		model.loadImage(imageName);
		attachToPage();
		if (model.canChange(model.getUrl(), model.getTarget())) {
			setOnClickListener(model.createClickListener());
		}
	}

	public void attachToPage() {
		Bitmap image = model.getBitmap(imageName);
		if (image != null) {
			setImageBitmap(image);
		}
	}
}
