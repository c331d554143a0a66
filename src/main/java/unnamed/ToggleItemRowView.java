package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal row with a check box, an icon and a label. The view also draws its own bottom divider
 * line.
 */
public class ToggleItemRowView extends LinearLayout {

	public CustomImageView imageView;
	TextView textView;

	ToggleItem data = null;
	Drawable backgroundDrawable = null;

	public CheckBox checkBox = null;

	boolean selected = false;

	public ToggleItemRowView(Context context, ToggleItem data) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);

		setPadding(10, 5, 10, 5);
		this.data = data;

		// 强制最小高度
		setMinimumHeight(30);
		// LinearLayout skips onDraw by default. Without this the divider line in onDraw is never
		// drawn.
		setWillNotDraw(false);
		// Child views, including the check box, never take focus, so focus stays on the row as a
		// whole.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

		checkBox = new CheckBox(getContext());

		imageView = new CustomImageView(getContext());
		imageView.setPadding(0, 0, 8, 0);
		textView = new TextView(getContext());

		if (Build.VERSION.RELEASE.equals("1.5")) {
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
		
		if (checkBox != null) {
			addView(checkBox);
		}

		addView(imageView);
		addView(textView);

		imageView.setScaleType(ImageView.ScaleType.CENTER);
		textView.setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * A null bitmap for the icon or the background leaves the current image or background
	 * unchanged.
	 */
	public void loadImages() {

		Bitmap imageBitmap = data.getBitmap(data.getIconUrl());

		if (imageBitmap != null && imageView != null) {

			imageView.setImageBitmap(imageBitmap);

		}

		Bitmap backgroundBitmap = data.getBitmap(data.getSecondaryIconUrl());

		if (backgroundBitmap != null) {
			this.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}
	}

	Paint paint;

	CompoundButton.OnCheckedChangeListener checkListener = new ItemCheckListener(this);

	@Override
	public void onDraw(Canvas canvas) {
		// The paint is created on the first draw and reused after that.
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(255);
		}
		// The line sits at y = height - 1, the last pixel row inside the view. For a 40 px tall
		// row it is drawn at y = 39.
		canvas.drawLine(0, this.getHeight() - 1, getWidth(), this.getHeight() - 1, paint);
		super.onDraw(canvas);
	}

}
