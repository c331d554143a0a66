package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.PreferencialAround.view.TagView;

/**
 * Holds views found once per inflated row. It is stored as the row's tag so recycled rows skip
 * findViewById.
 */
class ConsumeModeCardViewHolder {
	final ConsumeModeCardAdapter adapter;
	RelativeLayout cardArea;
	RelativeLayout signArea;
	RelativeLayout resetPwdArea;
	RelativeLayout setPwdArea;
	ImageView signIcon;
	ImageView resetIcon;
	ImageView setPwdIcon;
	TextView labelView;
	TextView signLabel;
	TextView resetLabel;
	TextView setPwdLabel;
	TagView statusTag;

	ConsumeModeCardViewHolder(final ConsumeModeCardAdapter adapter) {
		this.adapter = adapter;
		this.statusTag = null;
	}
}
