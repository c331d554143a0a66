/*
 * Sets up a DkkjRelativeDiv in its constructor: colors, top-left gravity and size attributes, all
 * given as strings that the parent class interprets. The public view and text fields start as null
 * and are not set here.
 */
package project.MyAction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

/**
 * 引用转数的转数布局
 * 
 */
public class DKAction_Zhuanshu_View extends DkkjRelativeDiv {

	private Context context = null;
	public TextView titleView = null;
	public TextView benefitView = null;
	public ImageView iconView = null;

	public String title = null;
	public String subtitle = null;
	public String linkUrl = null;

	public DKAction_Zhuanshu_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	void init(Context context) {
		this.context = context;
		this.setColors("white", "0x33c0ddfb");
		this.setGravity(Gravity.TOP | Gravity.LEFT);
		// Calls the parent's setAttributes explicitly; the "fill,pageWidth*0.18" size string is
		// passed through as text.
		super.setAttributes(null, null, "fill,pageWidth*0.18", null,
				"0,0,0,0", null);
	}
}
