/*
 * Shows a picture item as a fixed 100 by 100 pixel image, using the bitmap the model returns for
 * its selected text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageItemView extends ImageView {
	PictureBoxItem model;

	public ImageItemView(Context context, PictureBoxItem selectModel) {
		super(context);
		this.model = selectModel;
		setLayoutParams(new ViewGroup.LayoutParams(100, 100));
	}

	public void refresh() {
		loadImage();
	}

	public void loadImage() {
		Bitmap mapBitmap = model.getBitmap(model.getSelectedText());
		
		// A null bitmap leaves the image already shown in place.
		if (mapBitmap != null) {
			setImageBitmap(mapBitmap);
		}
	}
}
