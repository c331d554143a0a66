/*
 * Vertical layout for a CheckBoxGroup. It hides itself when the group is empty and otherwise takes
 * its size from the model.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ContainerLayout extends LinearLayout 
{

	CheckBoxGroup model;
	
	public ContainerLayout(Context context, CheckBoxGroup m) {
		super(context);
		// LinearLayout skips drawing by default; clearing this flag lets its own drawing run.
		this.setWillNotDraw(false);
		this.setOrientation(LinearLayout.VERTICAL);
		model = m;
	}

	public void refresh() {
		// With no children the view is GONE and keeps its old layout params. The style is applied
		// either way.
		if (model.getChildren().size() > 0) {
			this.setVisibility(View.VISIBLE);
			this.setLayoutParams(new LinearLayout.LayoutParams(model
					.getLayoutWidth(), model.getLayoutHeight()));
		} else {
			this.setVisibility(View.GONE);
		}
		applyStyle();
	}	
	
    public void applyStyle() {
		StyleAttributes style = model.getStyleAttributes();
		String align = style.getTextAlign();
		if (align.equals("right")) {
			this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else if (align.equals("center")) {
			this.setGravity(Gravity.CENTER);
		} else {
			this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		
		// A color of 0, the value returned when background-color is missing, leaves the current
		// background unchanged.
		int bgColor = style.getColorOr("background-color", 0);
		if (bgColor != 0) {
			this.setBackgroundColor(bgColor);
		}
	}

}
