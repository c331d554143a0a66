/*
 * Sets up a vertical LinearLayout with left, vertically centred gravity and even padding taken
 * from the screen width. Its public view and text fields start as null and are not filled here.
 */
package project.MyAction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;

import unnamed.ScreenConfig;

/**
 * 特价（商品列表的一栏）
 * 
 */
public class List_ProductItem extends LinearLayout {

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

	public List_ProductItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);

	}

	void init(Context context) {
		this.context = context;
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The padding is 2.5% of the screen width, truncated; a width of 1080 gives 27 on every
		// side.
		int padding = (int) (ScreenConfig.screenWidth * 0.025);
		this.setPadding(padding, padding, padding, padding);

	}

}
