/*
 * An image-backed A-Z index strip: init loads the background drawable and builds the 26 letters,
 * and touches map the y position to a letter that is passed with its index to a MessageCallback.
 * The selection is tracked while the finger is down and cleared on ACTION_UP. onDraw replaces
 * ImageView drawing with the loaded drawable stretched to the view's current size.
 */
package project.PreferencialAround.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.MessageCallback;

public class AlphaView extends ImageView {

	private Drawable drawable;
	private boolean pressed;
	private MessageCallback listener;
	private String[] letters = null;
	/**
	 * -1 means no letter is selected.
	 */
	private int selectedIndex;

	private void init() {
		pressed = false;
		selectedIndex = -1;
		setImageResource(2130837628);
		drawable = getDrawable();
		letters = new String[26];
		// 字母 A-Z
		for (int i = 0; i < 26; i++) {
			// 65 is 'A', so indices 0 to 25 give "A" to "Z".
			letters[i] = String.valueOf((char) (i + 65));
		}
	}

	public AlphaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final float y = ev.getY();
		final int oldChoose = selectedIndex;
		// Always uses 26 slots, e.g. a height of 520 and y = 130 gives slot 6, which is "G".
		final int c = (int) ((y / getHeight()) * 26.0F);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// Reports only when the slot changes and is in range.
			if (oldChoose != c && listener != null && c >= 0
					&& c < letters.length) {
				listener.showMessage(letters[c], c);
				selectedIndex = c;
			}
			// Redraws on every down and move, even when the selection is unchanged.
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null && c >= 0
					&& c < letters.length) {
				listener.showMessage(letters[c], c);
				selectedIndex = c;
			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			selectedIndex = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Consumes all events without calling super.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reloads the image and sets its bounds on each draw so it covers the current size;
		// super.onDraw is not called.
		if (pressed) {
			setImageResource(2130837628);
			drawable = getDrawable();
			drawable.setBounds(0, 0, getWidth(), getHeight());
		} else {
			setImageResource(2130837628);
			drawable = getDrawable();
			drawable.setBounds(0, 0, getWidth(), getHeight());
		}
		canvas.save();
		drawable.draw(canvas);
		canvas.restore();
	}
	

}
