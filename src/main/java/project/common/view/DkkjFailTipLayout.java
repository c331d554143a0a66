/*
 * Builds a centred row with a warning icon and a red text label, hidden until showTip sets its
 * text and makes it visible; hideTip hides it again.
 */
package project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

import unnamed.ScreenConfig;

public class DkkjFailTipLayout extends DkkjLinearDiv {

	Context context = null;

	DkkjLabel tipLabel = null;

	public DkkjFailTipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		refresh();
	}

	void refresh() {
		setStyle(null, null, "fill,*", "5%,0,5%,pageWidth*0.02", null, null);
		setGravity(Gravity.CENTER);
		setVisibility(GONE);
		ImageView failIcon = new ImageView(context);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The icon is a square 7.5% of the screen width with 2% side margins, e.g. 36 and 9 pixels
		// on a 480-pixel screen.
		iconLp.width = (int) (ScreenConfig.screenWidth * 0.075);
		iconLp.height = iconLp.width;
		int margin1 = (int) (ScreenConfig.screenWidth * 0.02);
		iconLp.setMargins(margin1, 0, margin1, 0);
		failIcon.setLayoutParams(iconLp);
		failIcon.setBackgroundResource(R.drawable.auto_2);
		addView(failIcon);
		tipLabel = new DkkjLabel(context);
		tipLabel.setStyle("亲,证件号不能为空哦", 16, "#e60000", "*,*", null, null);
		addView(tipLabel);
	}

	/**
	 * Replaces the label text before showing the row, so this class never shows the preset text
	 * set in refresh.
	 */
	public void showTip(String tip) {
		tipLabel.setText(tip);
		setVisibility(VISIBLE);
	}

	public void hideTip() {
		setVisibility(GONE);
	}

}
