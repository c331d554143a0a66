/*
 * Builds one menu row, an icon beside a text label, for a menu item model. The constructor only
 * creates the child views; bindModel adds the label text and the touch and click listeners. A
 * click then runs performAction, which closes the owning menu and either requests the item's URL
 * or dispatches its target on the current page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ActionItemView extends LinearLayout {

	MenuItemElement model;
	TextView label;
	OnClickListener clickListener = new ActionItemClickListener(this);
	ImageView icon;
	
	public ActionItemView(Context context, MenuItemElement m) {
		super(context);
		model = m;
		this.setGravity(Gravity.CENTER_VERTICAL);
		// Child views cannot take focus, so the row takes focus and clicks as one unit.
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		icon = new ImageView(context);	
		icon.setPadding(10, 10, 10, 10);			
		BitmapScaler scaler = new BitmapScaler();
		// The icon comes from a fixed raw resource. The stream is closed right after decoding and
		// the bitmap is scaled to 30 by 30.
		InputStream stream = context.getResources().openRawResource(2130837829);
		Bitmap b = BitmapFactory.decodeStream(stream);
		try { stream.close(); } catch (IOException e) { }
		b = scaler.scale(b, 30, 30);
		icon.setImageBitmap(b);
		label = new TextView(context);
		label.setTextSize(20);
		label.setPadding(10, 10, 10, 10);		
		this.addView(icon);
		this.addView(label);
	}

	/**
	 * Must follow construction: until it runs, the label is empty and clicks do nothing.
	 */
	public void bindModel() {
		label.setText(model.getFileName());
		this.setOnTouchListener(new PressImageTouchListener());
		this.setOnClickListener(clickListener);
	}
	
	/**
	 * Closes the owning menu first, so the parent must be a MenuElement whose view is a MenuButton.
	 * A non-empty URL then wins over the target.
	 */
	public void performAction() {
		((MenuButton)((MenuElement)model.getParent()).getView()).dismiss();
		if (model.getUrl() != null && model.getUrl().length() > 0) {
			model.onEnter();
			ClientHolder.getInstance().getListener().request("GET", false);
		} else if (model.getTarget() != null && model.getTarget().length() > 0) {
			// With both URL and target empty, the call only dismisses the menu.
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), model.getTarget(), "", (byte) 1);
		}
	}

	public String getText() {
		String text = this.label.getText().toString();
		if(text == null) text = "";
		return text;
	}
}
