/*
 * Draws a line element either as a solid colored view or as a dashed stroke along its top or left
 * edge. refresh reads the element's style into a Paint and a dash length and then sizes the view.
 * onDraw uses that state, so refresh must run before a dotted line is drawn, because dashPaint is
 * only created there. Widths accept page-size expressions, percentages of screen width or plain
 * integers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class DottedLineView extends View {
    LineElement componentData;

    /**
     * Length in pixels of each dash and each gap, set by applyLineStyle.
     */
    int dashWidth = 0;
    Paint dashPaint;

	public DottedLineView(Context c, LineElement data) {
		super(c);

		componentData = data;
	}

	public void refresh() {
		applyLineStyle();

		updateLayoutParams();
	}

	public void updateLayoutParams() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(componentData.getLayoutWidth(), componentData.getLayoutHeight());
		} else {
			lp.width = componentData.getLayoutWidth();
			lp.height = componentData.getLayoutHeight();
		}
		setLayoutParams(lp);
	}

	public void applyLineStyle() {
		StyleAttributes sa = componentData.getStyleAttributes();
		int color = sa.getColorOr("font-color", Color.BLACK);
		int width = 1;
		// Default dash length is a two-hundredth of the screen height, using integer division: a
		// height of 1920 gives 9 pixels.
		int dash = (ScreenConfig.screenHeight / 200);
		String s = componentData.properties.get("line-width");
		if (!TextUtils.isEmpty(s)) {
			s = s.toLowerCase();
			if (s.contains("pagewidth") || s.contains("pageheight")) {
				width = StringUtils.parsePageSize(s);
			} else if (s.indexOf("%") != -1) {
				int snum = Integer.parseInt(s.replace("%", ""));
				width = (ScreenConfig.screenWidth * snum) / 100;
			} else {
				width = Integer.parseInt(s);
			}
		} 
		// A solid line is only the view's background, so its thickness comes from the layout size,
		// not from line-width. Only the dotted case uses width, as the stroke width.
		if (!componentData.getLineType().equals("dotted-line")) {
			setBackgroundColor(color);
		} else {
			dashPaint = new Paint();
			dashPaint.setStyle(Paint.Style.STROKE);
			dashPaint.setStrokeWidth(width);
			dashPaint.setColor(color);
		}
		s = componentData.properties.get("dash-width");
		if (!TextUtils.isEmpty(s)) {
			s = s.toLowerCase();
			if (s.contains("pagewidth") || s.contains("pageheight")) {
				dash = StringUtils.parsePageSize(s);
			} else if (s.indexOf("%") != -1) {
				int snum = Integer.parseInt(s.replace("%", ""));
				dash = (ScreenConfig.screenWidth * snum) / 100;
			} else {
				dash = Integer.parseInt(s);
			}
		}
		dashWidth = dash;		
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (componentData != null && componentData.getLineType() != null && 
				componentData.getLineType().equals("dotted-line")) {
			Path path;
			DashPathEffect dashPath;
			// Type "|" draws a vertical line down the left edge; any other type draws a horizontal
			// line along the top edge. The stroke is centred on that path.
			if ("|".equals(componentData.properties.get("type"))) {
				path = new Path();
				path.moveTo(0, 0);
				path.lineTo(0 , getHeight());
				// Equal dash and gap lengths are repeated, and a phase of 1 pixel shifts where the
				// pattern starts.
				dashPath = new DashPathEffect(new float[]{dashWidth, dashWidth, dashWidth, dashWidth}, 1);
				dashPaint.setPathEffect(dashPath);
				canvas.drawPath(path, dashPaint);
			} else {
				path = new Path();
				path.moveTo(0, 0);
				path.lineTo(getWidth() , 0);
				dashPath = new DashPathEffect(new float[]{dashWidth, dashWidth, dashWidth, dashWidth}, 1);
				dashPaint.setPathEffect(dashPath);
				canvas.drawPath(path, dashPaint);
			}
		}
	}
}
