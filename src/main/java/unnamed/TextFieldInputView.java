package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import java.io.InputStream;

/**
 * Single-line input of a text field (the "textfield" tag), styled from its EditField: size,
 * alignment, font, colours, border, hint, input type ("number" or "password") and maxlength.
 * Its text is the field's value; a release runs the field's onclick.
 */
public class TextFieldInputView extends AutoCompleteTextView {
	EditField model;

	public TextFieldInputView(Context context, EditField model) {
		super(context);
		this.model = model;
		setSingleLine(true);
	}

	public void applyStyle() {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
		} else {
			params.width = model.getLayoutWidth();
			params.height = model.getLayoutHeight();
		}
		setLayoutParams(params);

		try {
			StyleAttributes s = model.getStyleAttributes();
			String align = s.getTextAlign();
			if (align.equals("right")) {
				setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			} else if (align.equals("center")) {
				setGravity(Gravity.CENTER);
			} else {
				setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			}

			if (s.getBooleanAttr("readonly", false)) {
				setSelected(false);
				setFocusable(false);
			}

			setTextSize(s.getIntAttr("font-size", 14));
			setTextColor(s.getColorOr("font-color", Color.BLACK));
			int bgColor = s.getColorOr("background-color", Color.TRANSPARENT);
			if (bgColor != Color.TRANSPARENT) {
				setBackgroundColor(bgColor);
			}

			String hintText = model.properties.get(AttributeNames.attrHint);
			if (!StringUtils.isEmpty(hintText)) {
				setHint(hintText);
			}
			String hintTextColor = model.properties.get("hint-text-color");
			if (!StringUtils.isEmpty(hintTextColor)) {
				setHintTextColor(ColorParser.parseColor(hintTextColor));
			} else {
				setHintTextColor(0xFFD2D2D2);
			}

			String inputType = model.properties.get(AttributeNames.attrInputType);
			if ("number".equalsIgnoreCase(inputType)) {
				setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if ("password".equalsIgnoreCase(inputType)) {
				setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			int maxLength = Integer.parseInt(model.getMaxLength());
			if (maxLength > 0) {
				setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
			}

			String borderType = s.getAttrOr("border-type", "default");
			if (borderType.equalsIgnoreCase("round")) {
				InputStream in = getContext().getAssets().open("system/view/TextFieldFrame.png");
				Bitmap frame;
				try {
					frame = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (frame != null) {
					setBackgroundDrawable(new BitmapDrawable(frame));
				}
			} else if (borderType.equalsIgnoreCase("none")) {
				setBackgroundDrawable(null);
			}

			if (s.getFontStyle() != Typeface.NORMAL) {
				setTypeface(null, s.getFontStyle());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (!StringUtils.isEmpty(model.getScriptLabel())) {
			setText(model.getScriptLabel());
		}
		if ("false".equals(model.getVisibility())) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !StringUtils.isEmpty(model.getTarget())) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), model.getTarget(), "", (byte) 1);
		}
		return result;
	}
}
