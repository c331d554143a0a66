/*
 * Builds a purchase quantity picker from an inflated layout. The constructor inflates the layout
 * into this view, finds the minus button, count text and plus button, and attaches click listeners
 * that receive this instance. Those listeners reach the change and limit listeners through the
 * static getters, and setCountText updates the number shown.
 */
package project.MyAction.view;

import com.lanvelix.creditspace.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ChangeListener;
import unnamed.LimitListener;
import unnamed.MinusClickListener;
import unnamed.PlusClickListener;

/**
 * 购买数量选择控件
 * 
 */
public class QuantityChoose extends LinearLayout {

	private Button minusButton;
	private Button plusButton;
	private TextView countView;

	private int minCount = 1;
	private int maxCount = 99;
	private int initialCount = 1;
	private int stepSize = 1;

	private ChangeListener changeListener = null;
	private LimitListener limitListener = null;

	public QuantityChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Because attachToRoot is true, the inflated views become children of this view. That is
		// why bindViews, which must run after this call, can find them with findViewById.
		inflater.inflate(R.layout.quantity_choose, this, true);

		this.bindViews();

		this.bindListeners();
	}

	private void bindViews() {
		// These ids must exist in the inflated layout. If one is missing, findViewById returns
		// null and bindListeners throws NullPointerException.
		this.minusButton = (Button) this.findViewById(2131297058);
		this.plusButton = (Button) this.findViewById(2131297060);
		this.countView = (TextView) this.findViewById(2131297059);
	}

	 /**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		this.minusButton.setOnClickListener(new MinusClickListener(this));
		this.plusButton.setOnClickListener(new PlusClickListener(this));
	}

	
	/**
	 * Starts as null until set; the listeners read it through getLimitListener.
	 */
	public void setLimitListener(LimitListener listener) {
		this.limitListener = listener;
	}

	public void setChangeListener(ChangeListener listener) {
		this.changeListener = listener;
	}

	/**
	 * 设置数量文本
	 */
	public void setCountText(String text) {
		// Changes only the text shown, not any stored count.
		this.countView.setText(text);
	}

	

	public static ChangeListener getChangeListener(QuantityChoose instance) {
		return instance.changeListener;
	}

	

	public static LimitListener getLimitListener(QuantityChoose instance) {
		return instance.limitListener;
	}

	
}
