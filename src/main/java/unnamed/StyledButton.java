/*
 * Draws a button styled by a TextItem model, optionally clipped to rounded corners and outlined
 * with a stroked border. setup runs applyStyle, updateLayoutParams and updateText, and attaches
 * the model's click listener when canChange allows. It then lets the model's background helper
 * apply its background. applyStyle turns style attributes into gravity, text, colors, visibility
 * and the border fields that draw reads later.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

public class StyledButton extends Button {
  public StyledButton(Context context, TextItem model) {
    super(context);

    setClickable(true);
    setFocusable(true);
    setEnabled(true);
    setSelected(true);
    setPressed(false);

    this.model = model;
  }

  /**
   * 0 means no border or clip; 3 rounds every corner, 1 only the bottom two and 2 only the top
   * two.
   */
  int borderType;
  int borderColor;
  int borderRound;
  int borderWidth;
  RectF bounds = null;
  public TextItem model;
  GradientDrawable borderDrawable = null;
  Path clipPath = null;
  /**
   * Size at which the clip path or border was last built; -1 forces a build on the first draw.
   */
  int lastWidth = -1;
  int lastHeight = -1;

  public void applyStyle() {
    StyleAttributes ta = this.model.getStyleAttributes();
    String align = this.model.getStyleAttributes().getAttrOr("text-align", "center,center");
    String scrollAlign = "center";
    CellAlignment textAligner = new CellAlignment();
    textAligner.applyAlignment(align, scrollAlign, scrollAlign);
    String ha = textAligner.getHorizontal();
    String va = textAligner.getVertical();

    // 3, 5 and 1 are Gravity.LEFT, RIGHT and CENTER_HORIZONTAL; 48, 80 and 16 below are TOP,
    // BOTTOM and CENTER_VERTICAL, so unknown alignments centre on each axis.
    int gravityH;

    if (ha.equalsIgnoreCase("left")) {
      gravityH = 3;
    } else if (ha.equalsIgnoreCase("right")) {
      gravityH = 5;
    } else {
      gravityH = 1;
    }

    int gravityV;

    if (va.equalsIgnoreCase("top")) {
      gravityV = 48;
    } else if (va.equalsIgnoreCase("bottom")) {
      gravityV = 80;
    } else {
      gravityV = 16;
    }

    if ((gravityH != 0) || (gravityV != 0)) {
      setGravity(gravityH | gravityV);
    }

    setTextSize(ta.getIntAttr("font-size", 14));
    setTextColor(ta.getColorOr("font-color", -16777216));
    int bgColor = ta.getColorOr("background-color", 0);

    if (bgColor != 0) {
      setBackgroundColor(bgColor);
    }

    if (ta.getFontStyle() != 0) {
      setTypeface(null, ta.getFontStyle());
    }

    // An empty visibility value hides the button just as "false" does; any other value leaves
    // visibility unchanged.
    String visable = this.model.getVisibility();

    if (StringUtils.isEmpty(visable)) {
      setVisibility(View.GONE);
    } else if ("false".equalsIgnoreCase(visable)) {
      setVisibility(View.GONE);
    }

    // Border type names match ignoring case; an unknown name is treated as none.
    String borderTypeString = ta.getAttrOr("border-type", "none");

    if (borderTypeString.equalsIgnoreCase("none")) {
      if (bgColor != 0) {
        setBackgroundColor(bgColor);
      }

      this.borderType = 0;
    } else if (borderTypeString.equalsIgnoreCase("round")) {
      this.borderType = 3;
    } else if (borderTypeString.equalsIgnoreCase("rectround")) {
      this.borderType = 1;
    } else if (borderTypeString.equalsIgnoreCase("roundrect")) {
      this.borderType = 2;
    } else {
      this.borderType = 0;
    }

    this.borderColor = ta.getColorOr("border-color", -5526613);
    // This radius is then rescaled by (screenWidth >> 7) >> 2: at a 720-pixel width, 720 >> 7 is
    // 5, so the default 12 becomes 60 >> 2 = 15. Widths under 128 give radius 0.
    this.borderRound = ta.getIntAttr("border-round", 12);
    this.borderWidth = ta.getIntAttr("border-width", 1);

    // scale the corner radius with the screen width
    this.borderRound = ((this.borderRound * (ScreenConfig.screenWidth >> 7)) >> 2);
  }

  /**
   * Reuses the current params object when one is set, so a parent-specific subclass is kept; only
   * when none is set is a plain ViewGroup.LayoutParams created.
   */
  public void updateLayoutParams() {
    ViewGroup.LayoutParams params = getLayoutParams();

    if (params == null) {
      params = new ViewGroup.LayoutParams(this.model.getLayoutWidth(), this.model.getLayoutHeight());
    } else {
      params.width = this.model.getLayoutWidth();
      params.height = this.model.getLayoutHeight();
    }

    setLayoutParams(params);
  }

  public void updateText() {
    setText(this.model.getSubtitle());
  }

  public void setup() {
    applyStyle();
    updateLayoutParams();
    updateText();
    String url = this.model.getUrl();
    String target = this.model.getTarget();

    // The model's listener is attached only when canChange accepts its url and target; otherwise
    // the button keeps whatever listener it had.
    if (this.model.canChange(url, target)) {
      setOnClickListener(this.model.createClickListener());
    }

    reportLayout();
  }

  /**
   * Bounds and clip path are cached and rebuilt when the size changes. The clip is applied before
   * super.draw so background and text stay inside the rounded shape, and the border is drawn
   * afterwards on top.
   */
  public void draw(Canvas canvas) {
    try {
      // lastWidth and lastHeight change only when a clip path or border is built, so with
      // borderType 0 the bounds are rebuilt on every draw.
      if ((this.bounds == null) || (this.lastWidth != getWidth()) || (this.lastHeight != getHeight())) {
        this.bounds = new RectF(0.0F, 0.0F, getWidth(), getHeight());
      }

      if ((this.model != null) && (this.borderType > 0)) {
        if ((this.clipPath == null) || (this.lastWidth != getWidth()) || (this.lastHeight != getHeight())) {
          this.lastWidth = getWidth();
          this.lastHeight = getHeight();
          this.clipPath = new Path();

          if (this.borderType == 3) {
            canvas.drawColor(0);
            this.clipPath.addRoundRect(this.bounds, this.borderRound, this.borderRound, Path.Direction.CW);
          } else if (this.borderType == 1) {
            canvas.drawColor(0);

            // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // the four leading zeros leave the top corners square.
            float[] radii = {0.0F, 0.0F, 0.0F, 0.0F, this.borderRound, this.borderRound, this.borderRound, this.borderRound};

            this.clipPath.addRoundRect(this.bounds, radii, Path.Direction.CW);
          } else if (this.borderType == 2) {
            canvas.drawColor(0);

            float[] radii = {this.borderRound, this.borderRound, this.borderRound, this.borderRound, 0.0F, 0.0F, 0.0F, 0.0F};

            this.clipPath.addRoundRect(this.bounds, radii, Path.Direction.CW);
          }
        }
        canvas.clipPath(this.clipPath);
      }

      super.draw(canvas);
      if ((this.borderWidth > 0) && (this.borderType > 0)) {
        // Built once on the first bordered draw and then reused, so style changes made later do
        // not reach the stroke's color, width or radii.
        if (this.borderDrawable == null) {
          this.lastWidth = getWidth();
          this.lastHeight = getHeight();
          this.borderDrawable = new GradientDrawable();
          this.borderDrawable.setDither(false);
          // A transparent fill means only the stroke is painted over the button.
          this.borderDrawable.setColor(Color.TRANSPARENT);
          this.borderDrawable.setFilterBitmap(false);
          this.borderDrawable.setStroke(this.borderWidth, this.borderColor);
          this.borderDrawable.setGradientType(0);

          if (this.borderType == 3) {
            int borderRound = this.borderRound;
            this.borderDrawable.setCornerRadius(borderRound);
          } else if (this.borderType == 1) {
            int borderRound = this.borderRound;
            float[] radii = {0.0F, 0.0F, 0.0F, 0.0F, borderRound, borderRound, borderRound, borderRound};
            this.borderDrawable.setCornerRadii(radii);
          } else if (this.borderType == 2) {
            int borderRound = this.borderRound;
            float[] radii = {borderRound, borderRound, borderRound, borderRound, 0.0F, 0.0F, 0.0F, 0.0F};
            this.borderDrawable.setCornerRadii(radii);
          }

        }

        // Uses the size recorded at the last clip or border build rather than the current size.
        Rect bounds = new Rect(0, 0, this.lastWidth, this.lastHeight);
        this.borderDrawable.setBounds(bounds);
        this.borderDrawable.draw(canvas);
      }
    } catch (Exception e) {
      // Drawing errors are printed and swallowed, so a failure leaves the frame partly drawn
      // instead of crashing.
      e.printStackTrace();
    }
  }

  public void reportLayout() {
    this.model.getBackgroundHelper().applyBackground(this.model);
  }

  /**
   * While the model is disabled, the event is left unconsumed and the background helper is not told.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (!StringUtils.isEnabled(this.model.getEnabledState())) {
      return false;
    }

    // When enabled, the background helper sees every event before the normal button handling.
    this.model.getBackgroundHelper().dispatchTouch(this.model, this, event);

    return super.onTouchEvent(event);
  }
}
