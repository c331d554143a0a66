/*
 * Builds a dialog around one vertical container with id 100, to which callers add messages,
 * inflated layouts and one or two action buttons before show sizes the window. The width is fixed
 * at construction as 90% of ScreenConfig.screenWidth, so that value must be set before any dialog
 * is created. show then centers the window a little above the middle on a transparent background,
 * so only the container's own drawable is seen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ButtonDialog extends Dialog {

	/**
	 * Truncated to int, e.g. a 720 px wide screen gives 648 px.
	 */
	final int dialogWidth = (int) (ScreenConfig.screenWidth * 0.90);
	LinearLayout container = null;

	public ButtonDialog(Context context) {
		super(context);
		buildLayout();
	}

	void buildLayout() {
		container = new LinearLayout(this.getContext());
		// addButtons finds the container again by this id, so it must stay unique within the
		// dialog's content.
		container.setId(100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int tmp = DimensionUtil.getFortySixPercentWidth() ;
				container.setMinimumHeight(tmp);
		container.setBackgroundResource(R.drawable.dialog_white_bg);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(lp);
		this.setContentView(container);
	}

	public void inflateContent(int resourceId) {
		LayoutInflater lf = LayoutInflater.from(this.getContext());
		lf.inflate(resourceId, container);
	}

	public void addMessage(String message) {
		TextView tv = new TextView(this.getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int topMargin = 20;
		lp.setMargins(0, topMargin, 0, 0);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		tv.setLayoutParams(lp);
		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(getContext().getResources().getColor(
				R.color.str_dialog_content));
		// Index 0 puts the message above everything added before, so of several calls the last
		// message ends up on top.
		this.getContainer().addView(tv, 0);
	}

	public void addButtons(String[] buttons,
			android.view.View.OnClickListener listener) {
		Button negativeButton = null;
		Button btn = null;
		if (buttons == null || buttons.length == 0) {
			return;
		}
		LinearLayout layout = (LinearLayout) this.findViewById(100);
		// With two labels, buttons[0] goes on the negative button and buttons[1] on the positive
		// one; the negative button only ever dismisses the dialog.
		if (buttons.length == 2) {

			LayoutInflater.from(this.getContext()).inflate(
					R.layout.dialogactionbuttonnormal, layout);
			btn = (Button) layout.findViewById(R.id.positivebtn);
			btn.getLayoutParams().height =DimensionUtil.getTenPercentPadding();
			btn.setText(buttons[1]);
			negativeButton = (Button) layout.findViewById(R.id.negativebtn);
			negativeButton.getLayoutParams().height = btn.getLayoutParams().height;
			negativeButton.setText(buttons[0]);
			// The custom backgrounds are applied only when DeviceUtils reports at least 4.0;
			// otherwise the backgrounds from the inflated layout stay.
			if (DeviceUtils.isVersionAtLeast("4.0")) {
				negativeButton
						.setBackgroundResource(R.drawable.dialog_action_left_btn);
				btn.setBackgroundResource(R.drawable.dialog_action_right_btn);
			}
		} else if (buttons.length == 1) {
			LayoutInflater.from(this.getContext()).inflate(
					R.layout.dialogactionbuttonsingle, layout);

			btn = (Button) layout.findViewById(R.id.positivebtn);
			btn.getLayoutParams().height = DimensionUtil.getTenPercentPadding() ;
			btn.setText(buttons[0]);
			if (DeviceUtils.isVersionAtLeast("4.0")) {
				btn.setBackgroundResource(R.drawable.dialog_single_btn);
			}
		}

		// Without a listener the positive button just dismisses the dialog.
		if (listener != null) {
			btn.setOnClickListener(listener);
		} else {
			btn.setOnClickListener(new ButtonDialogDismissClickListener(this));
		}
		if (negativeButton != null) {
			negativeButton.setOnClickListener(new ButtonDialogDismissClickListener(this));
		}
	}

	public LinearLayout getContainer() {
		return container;
	}

	public void addMessageRow(String message) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		// 20 px on every side, not scaled to screen density.
		int u = 20;
		lp.setMargins(u, u, u, u);

		LinearLayout ll = new LinearLayout(this.getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(lp);

		TextView tv = new TextView(this.getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp2);

		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(getContext().getResources().getColor(
				R.color.str_dialog_content));
		ll.addView(tv);
		// Appended after the existing children, unlike addMessage, and given weight 1 so the row
		// takes the container's leftover height.
		container.addView(ll, lp);
	}

	@Override
	public void show() {

		// The attributes are changed after super.show, once the window exists, and are applied by
		// setAttributes at the end.
		super.show();
		LayoutParams lp = this.getWindow().getAttributes();
		this.getWindow().setGravity(Gravity.CENTER);
		lp.x = 0;

		// With CENTER gravity a negative y moves the window 60 px up from the middle.
		int offsetY = -60;
		lp.y = offsetY;

		lp.width = dialogWidth;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.getWindow().setAttributes(lp);
	}
}
