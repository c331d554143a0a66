/*
 * A button sized from the screen width, with a fixed text size and a color selector for its text.
 */
package project.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import unnamed.ScreenConfig;

/**
 * 验证码按钮
 */
public class DkkjSmsBtn extends Button implements View.OnClickListener{
	
	Context context;
	Handler handler = null;

	public DkkjSmsBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupView();
	}
	
	void setupView(){
		// Layout params are created if missing so width and height can be written. Sizing and the
		// label apply only once ScreenConfig.screenWidth is positive; for example, 1080 px gives
		// 221 × 108 px.
		if (getLayoutParams() == null) {
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (ScreenConfig.screenWidth > 0) {
			getLayoutParams().width = (int) (ScreenConfig.screenWidth * 0.205D);
			getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.1D);
			setText("免费获取");
		}
		setTextSize(14.0F);
		setClickable(true);
		setClickable(true);
		setTextColor(this.context.getResources().getColorStateList(
				R.drawable.project_sms_selector_text_color));
	}

	@Override
	public void onClick(View v) {
		
	}

}
