/*
 * Per-row cache of the child views that StoreAdapter.getView looks up once after inflating and
 * stores as the row's tag, so recycled rows can reuse them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class StoreViewHolder {
	final StoreAdapter adapter;
	ImageView  photo;
	ImageView  linkIcon;
	TextView   nameText;
	TextView   addressText;
	TextView   distanceText;
	TextView   extraText;
	RatingBar  ratingBar;
	LinearLayout tagContainer;
	RelativeLayout infoLayout;

	StoreViewHolder(StoreAdapter merchantListAdapter) {
		adapter = merchantListAdapter;
	}
}
