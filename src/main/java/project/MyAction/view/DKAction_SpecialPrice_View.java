/*
 * Sets up a vertical LinearLayout with left, vertically centred gravity and fixed padding. Its
 * public view and text fields start as null and are not filled by this class.
 */
package project.MyAction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;

/**
 * 特价（商品列表的一栏）
 * 
 */
public class DKAction_SpecialPrice_View extends LinearLayout {

	private Context context = null;
	public ImageView image = null;
	public DkkjLabel titleLabel = null;
	public DkkjLabel priceLabel = null;
	public DkkjLabel tagLabel = null;

	public String nameText = null;
	public String priceText = null;
	public String detailText = null;
	public String imageUrl = null;
	public String linkText = null;
	public String extraText = null;
	public String footerText = null;

	public DKAction_SpecialPrice_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	void init(Context context) {
		this.context = context;
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Fixed pixel values (30 on the left, 20 on the other sides), so unlike the
		// screen-width-based items the padding does not scale with the display.
		this.setPadding(30, 20, 20, 20);
	}

}
