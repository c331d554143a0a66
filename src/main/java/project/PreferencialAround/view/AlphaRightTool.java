/*
 * A vertical letter index bar: it draws the letters given to setLetters, one per equal slot from
 * top to bottom, and reports the letter under the finger to a LetterChangeCallback. Touches map
 * the y position to a slot, and selectedIndex and pressed drive the highlight and grey background
 * in onDraw until ACTION_UP resets them. Both drawing and touch divide by letters.length, so
 * setLetters must be called with a non-empty array first.
 */
package project.PreferencialAround.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LetterChangeCallback;

public class AlphaRightTool extends View {
	private String[] letters = null;
	/**
	 * -1 means no letter is selected.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;
	LetterChangeCallback listener;

	public AlphaRightTool(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaRightTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLetterListener(LetterChangeCallback listener) {
		this.listener = listener;
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float y = ev.getY();
		final int oldChoose = selectedIndex;
		final LetterChangeCallback listener = this.listener;
		// Maps y to a slot, e.g. a height of 520 with 26 letters and y = 130 gives 130/520*26 =
		// 6.5, truncated to 6.
		final int c = (int) (y / getHeight() * letters.length);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			// The callback fires only when the slot changes and lies inside the array; without a
			// listener the selection is not updated either.
			if (oldChoose != c && listener != null && c >= 0
					&& c < letters.length) {
				listener.onLetterChanged(letters[c]);
				selectedIndex = c;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null && c >= 0
					&& c < letters.length) {
				listener.onLetterChanged(letters[c]);
				selectedIndex = c;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			selectedIndex = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Consumes every event without calling super, so onTouchEvent is not reached through this
		// path.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (pressed) {
			canvas.drawColor(Color.parseColor("#B0B0B0"));
		}
		// 获取高和宽
		final int height = getHeight();
		final int width = getWidth();
		// 根据数组的下标算出每一个字母占多少高度
		final int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// 字体默认是灰色
			paint.setColor(0xff888888);
			// 设置字体为加粗
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			// 抗锯齿
			paint.setAntiAlias(true);
			// 设置字体大小
			paint.setTextSize(25);

			// 如果按着，中心的那个，字体设置为蓝色，加深
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline sits at the bottom of each slot, e.g. with singleHeight 20, letter 0 is
			// drawn at 20 and letter 1 at 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset so the fake-bold setting of the selected letter does not carry over to the
			// next ones.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
