/*
 * Inflates a layout once and shows it in a new Dialog on each show call, sized to the given width
 * and placed at the bottom of the screen unless topGravity is set, with the theme, an empty
 * background and optional window animations. dismiss closes the most recent dialog, if there is
 * one.
 */
package unnamed;

import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ViewDialog {
	private Dialog dialog;
	private int animations;
	private boolean topGravity = false;
	private int themeId = R.style.view_dialog;
	private Context context;
	private View view;

	public ViewDialog(Context context, int layoutId) {
		this.context = context;
		this.view = View.inflate(context, layoutId, null);
	}

	public View getView() {
		return view;
	}

	public void show(int width, boolean cancelOnTouchOutside) {
		// A themeId of 0 falls back to the context's default dialog theme.
		if (this.themeId == 0) {
			this.dialog = new Dialog(context);
		} else {
			this.dialog = new Dialog(context, themeId);
		}

		this.dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		// Window features must be requested before setContentView, so this comes first.
		this.dialog.getWindow().requestFeature(1);
		this.dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		this.dialog.setContentView(this.view);
		Window window = this.dialog.getWindow();
		WindowManager.LayoutParams attributes = window
				.getAttributes();
		attributes.width = width;
		if (this.topGravity)
			attributes.gravity = Gravity.TOP;
		else
			attributes.gravity = Gravity.BOTTOM;
		if (this.animations != 0)
			window.setWindowAnimations(this.animations);
		window.setAttributes(attributes);
		this.dialog.show();
	}

	public void dismiss() {
		if (this.dialog != null)
			this.dialog.dismiss();
	}
}
