/*
 * Title bar holding a left button, a title and a right button that is hidden by default.
 * adjustLayout looks up these views and sizes them from the screen dimensions. Every other method
 * uses the fields it fills, so adjustLayout has to be called first, and release drops those fields
 * again.
 */
package project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DkkjHeadLayout extends RelativeLayout {

	Button leftButton = null;
	Button rightButton = null;

	public void hideRightButton(){
		this.rightButton.setVisibility(GONE);
	}

	public void setRightButtonVisibility(int visibilty){
		this.rightButton.setVisibility(visibilty);
	}

	TextView titleView = null;

	RelativeLayout titleBar = null;

	public DkkjHeadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Bar height is 8.1% of the screen height. Both buttons are 13.35% of the screen width tall
	 * and the left one is as wide, e.g. 64 pixels on a 480-pixel screen, while the right one is
	 * 20.4% wide, 97 pixels.
	 */
	public void adjustLayout(int screenWidth, int screenHeight) {
		// 调整标题栏的高度
		titleBar = (RelativeLayout) findViewById(R.id.header_layout);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) titleBar
				.getLayoutParams();
		rlp.width = LayoutParams.MATCH_PARENT;
		rlp.height = (int) (screenHeight * 0.081);
		titleBar.setPadding(0, 0, (int) (screenWidth * 0.02), 0);
		titleBar.setLayoutParams(rlp);
		// The title view is found by a numeric id rather than an R constant, and its size is set
		// to 22 scaled pixels.
		titleView = (TextView) this.findViewById(2131296307);
		titleView.setTextSize(22);

		// 调整左边控件的大小和位置
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setTag("btn_left");
		ViewGroup.LayoutParams lp = leftButton.getLayoutParams();
		lp.height = (int) (screenWidth * 0.1335);
		lp.width = (int) (screenWidth * 0.1335);
		leftButton.setLayoutParams(lp);

		// 调整右边控件的大小和位置
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setTag("btn_right");
		// Hidden on each call; showRightButton or setRightText makes it visible again.
		rightButton.setVisibility(GONE);
		rlp = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
		rlp.height = (int) (screenWidth * 0.1335);
		rlp.width = (int) (screenWidth * 0.204);
		rightButton.setLayoutParams(rlp);
	}

	// 设置左边按钮的点击事件
	public void setLeftClickListener(OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	// 设置标题
	public void setTitle(String text) {
		// A null title leaves the current text in place.
		if (text != null) {
			titleView.setText(text);
		}
	}

	// 显示右边按钮
	public void showRightButton() {
		rightButton.setVisibility(VISIBLE);
	}

	// 设置右边按钮的点击事件
	public void setRightClickListener(OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	// 设置右边按钮的内容
	public void setRightText(String text) {
		showRightButton();
		rightButton.setText(text);
	}

	public String getTitle() {
		return titleView.getText().toString();
	}

	// 显示或隐藏标题栏
	public void setLayoutVisibility(int visibility) {
		setVisibility(visibility);
	}

	/**
	 * After release, methods that use the buttons or the title throw NullPointerException.
	 */
	public void release() {
		leftButton = null;
		rightButton = null;
		titleView = null;
		removeAllViews();
	}

}
