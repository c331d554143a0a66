package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One of the six flower icons of FlowerMapView: a layer over the map's whole content area that
 * shows the given drawable, so the six layers together draw the flower around the slots.
 * FlowerMapView and FlowerSlot shrink and grow it while its slot is pressed or dragged over.
 */
public class FlowerIconView extends View {

	public FlowerIconView(Context context, int drawableId) {
		super(context);
		setBackgroundResource(drawableId);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
}
