package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One line of an info flipper (the "infoitem" tag): the item's title in its font, on one line.
 * A click opens the item's url or runs its onclick (TextItemActionClickListener).
 */
public class TextItemView extends TextView {
	LinkContainer item;

	public TextItemView(Context context, LinkContainer item) {
		super(context);
		this.item = item;
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setOnClickListener(new TextItemActionClickListener(this));
	}

	public void refresh() {
		setText(item.getTitle());
		StyleAttributes s = item.getStyleAttributes();
		setTextSize(s.getIntAttr("font-size", 14));
		setTextColor(s.getColorOr("font-color", Color.BLACK));
		setLayoutParams(new ViewGroup.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight()));
	}
}
