/*
 * Shows a square box with the √ sign above a line of white text, centered on screen, and dismisses
 * itself three seconds after show. The box side is 40% of ScreenConfig.screenWidth, fixed when the
 * dialog is constructed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CheckDialog extends Dialog {

	/**
	 * For example a 720 px wide screen gives 288 px for both width and height.
	 */
	final int dialogSize = (int) (ScreenConfig.screenWidth * 0.40);
	LinearLayout container = null;
	
	/**
	 * Delay before the posted DismissRunnable closes the dialog.
	 */
	int delayMillis = 3 * 1000;

	public CheckDialog(Context context) {
		super(context, R.style.check_dialog);
		buildLayout();
	}

	void buildLayout() {
		container = new LinearLayout(this.getContext());
		container.setId(100);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(lp);
		this.setContentView(container);
	}

	public void addMessage(String message) {
		// Weight 1 with centered gravity lets the row fill the container and center its two lines
		// in it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;

		LinearLayout ll = new LinearLayout(this.getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(lp);

		TextView tv = new TextView(this.getContext());
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp2);

		tv.setText("\u221A");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.WHITE);
		ll.addView(tv);

		tv = new TextView(this.getContext());
		lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp2);

		tv.setText(message);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.WHITE);
		ll.addView(tv);
		container.addView(ll, lp);
	}

	@Override
	public void show() {
		super.show();
		LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.width = dialogSize;
        lp.height = dialogSize;
        this.getWindow().setAttributes(lp);
		// A new Handler binds to the calling thread's Looper, so show must be called on a thread
		// that has one, such as the UI thread, and the dismiss then runs on that same thread.
		new Handler().postDelayed(new DismissRunnable(this), delayMillis);
	}	
}
