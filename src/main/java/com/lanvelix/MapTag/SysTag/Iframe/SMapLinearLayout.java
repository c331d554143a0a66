/*
 * Lays out the components of a LinearContainer model in a LinearLayout and draws the model's
 * border style. applyAttributes is the entry point. It sets orientation from the model's owner
 * name, applies background and gravity, and sizes the view. It then adds one child view per model
 * child, with that child's margins and padding, and wires a click listener when the model allows
 * it. addChildren and resetChildren keep the model's child list and the view's children in the
 * same order. For a border-type of round, draw clips the whole view to a rounded rectangle, and
 * onDraw clips its own content and strokes a GradientDrawable border on top.
 */
package com.lanvelix.MapTag.SysTag.Iframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import unnamed.Component;
import unnamed.ItemSource;
import unnamed.LinearContainer;
import unnamed.StringUtils;
import unnamed.StyleAttributes;

public class SMapLinearLayout extends LinearLayout implements ItemSource {
    /**
     * Set only by the (Context, LinearContainer) constructor. The other constructors leave it
     * null, and draw, onDraw and onTouchEvent then skip every model-driven step.
     */
    LinearContainer model;

    /**
     * Built lazily on the first round-border onDraw and reused after that.
     */
    GradientDrawable borderDrawable = null;
    /**
     * Reused across onDraw calls and reset each time, so a resize redraws with the new size.
     */
    Path roundPath = null;

    @SuppressLint("NewApi")
    public SMapLinearLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SMapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMapLinearLayout(Context context) {
        super(context);
    }

    public SMapLinearLayout(Context context, LinearContainer m) {
        super(context);
        model = m;

        // A ViewGroup skips onDraw by default, so without this the round clip and the border drawn
        // in onDraw would never run.
        this.setWillNotDraw(false);
        // The container takes focus only when none of its children want it.
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Order matters here. Layout params are set before children are added, and the click listener
     * is wired only after all children are in place. An owner name other than vertical or
     * horizontal leaves the current orientation unchanged.
     */
    public void applyAttributes() {
        String dir = model.getOwnerName();
        if(!StringUtils.isEmpty(dir)) {
            if(dir.equalsIgnoreCase("vertical")) {
                this.setOrientation(VERTICAL);
            } else if(dir.equalsIgnoreCase("horizontal")) {
                this.setOrientation(HORIZONTAL);
            }
        }

        applyStyle();

        this.updateLayoutParams();

        for(int i=0; i<model.getChildren().size(); ++i) {
            addChildView(model.getChild(i));
        }

        // The container becomes clickable only when the model accepts its own url and target.
        // Otherwise no listener is attached.
        if(model.canChange(model.getUrl(),model.getTarget())) {
            setClickable(true);
            setOnClickListener(model.createClickListener());
        }
        // Runs last, once orientation, style, size, children and the listener are all set.
        model.notifyChanged();
    }

    /**
     * Gives the child LinearLayout params from the component's own width and height. Both margin
     * and padding arrays are read in the order left, top, right, bottom. When the component has no
     * view yet, applyFullWidth is called before getView is read again.
     */
    public void addChildView(Component component) {
        if(component.getView() == null) {
            component.applyFullWidth();
        }
        View cv = component.getView();

        LinearLayout.LayoutParams params = new LayoutParams(component.getLayoutWidth(), component.getLayoutHeight());
        Integer[] margins = component.getStyleAttributes().getMarginsDefault();
        params.leftMargin = margins[0];
        params.topMargin = margins[1];
        params.rightMargin = margins[2];
        params.bottomMargin = margins[3];
        cv.setLayoutParams(params);

        Integer[] paddings = component.getStyleAttributes().getPaddingDefault();
        cv.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        // Appends at the end, so view order follows the order of the calls.
        addView(cv);
    }

    /**
     * Each component goes into the model before its view is added, keeping model index i and child
     * view i paired.
     */
    public void addChildren(ArrayList<Component> children) {
        for(Component c : children) {
            model.addChild(c);
            addChildView(c);
        }
    }

    /**
     * Reuses the existing params object when there is one, so other fields already set on it are
     * kept. Existing params must be LinearLayout.LayoutParams for the cast to succeed.
     */
    public void updateLayoutParams() {
        LinearLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(model.getLayoutWidth(), model.getLayoutHeight());
        } else {
            params.width = model.getLayoutWidth();
            params.height = model.getLayoutHeight();
        }
        this.setLayoutParams(params);
    }

    /**
     * Views are removed first. Then each old model child is released and the list is emptied
     * before the new children are added, so no old component stays in either list.
     */
    public void resetChildren(ArrayList<Component> children) {
        if(this.getChildCount()>0) {
            this.removeAllViews();
        }
        if(model.getChildren().size()>0) {
            for(int i=0; i<model.getChildren().size(); i++) {
                model.getChildren().get(i).release();
            }
            model.getChildren().clear();
        }
        addChildren(children);
    }

    /**
     * A colour of 0 means no background is set. Non-none border types leave the background to
     * onDraw and the border drawable.
     */
    public void applyStyle() {
        StyleAttributes style = model.getStyleAttributes();

        // background color
        int color = style.getColorOr("background-color", 0);
        String borderType = style.getAttrOr("border-type","none");
        if(borderType.equalsIgnoreCase("none") && color != 0) {
            this.setBackgroundColor(color);
        }

        // Container internal alignment
        String[] align = style.getInternalAlign();
        // align[0] is the horizontal part and align[1] the vertical part. They are OR-ed into one
        // gravity value.
        int horizontal = StyleAttributes.horizontalGravity(align[0]);
        int vertical = StyleAttributes.verticalGravity(align[1]);
        this.setGravity(horizontal | vertical);
    }

    public void register() {
        model.getBackgroundHelper().applyBackground(model);
    }

    /**
     * Clipping here cuts the background and every child to the rounded shape, not just this view's
     * own drawing. The rect extends one pixel past each edge. For example, a 200 by 100 view with
     * border-round 12 is clipped to (-1,-1,201,101) with 12-pixel corners.
     */
    @Override
    public void draw(Canvas canvas) {
        if(canvas!=null) {
            if(this.model==null) {
                super.draw(canvas);
                return;
            }
            StyleAttributes style = model.getStyleAttributes();

            String borderType = style.getAttrOr("border-type", "none");
            int bgColor = style.getColorOr("background-color", 0);
            int borderColor = style.getColorOr("border-color", 0xffababab);
            int round = style.getIntAttr("border-round",12); // in pixels
            int borderWidth = style.getIntAttr("border-width",1); // in pixels

            if(this.model!=null && borderType.equalsIgnoreCase("round")) {
                Path mPath = new Path();
                mPath.addRoundRect(new RectF(-1,-1,this.getWidth()+1,this.getHeight()+1),
                        round,
                        round,
                        Path.Direction.CW);
                canvas.clipPath(mPath);
            }

            super.draw(canvas);
        }
    }

    /**
     * Clips only this view's own content to a rounded rect that matches the view's bounds exactly.
     * It restores the canvas, then draws the border unclipped on top. Any exception in these steps
     * falls back to a plain super.onDraw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if(canvas!=null) {
            if(this.model==null) {
                super.onDraw(canvas);
                return;
            }
            StyleAttributes style = model.getStyleAttributes();

            String borderType = style.getAttrOr("border-type", "none");
            int bgColor = style.getColorOr("background-color", 0);
            int borderColor = style.getColorOr("border-color", 0xffababab);
            int round = style.getIntAttr("border-round",12); // in pixels
            int borderWidth = style.getIntAttr("border-width",1); // in pixels

            try {
                // The save and restore bracket only the clip, so the border drawn afterwards is
                // not cut by it.
                canvas.save();
                if(this.model!=null && borderType.equalsIgnoreCase("round")) {
                    if (roundPath == null) {
                        roundPath = new Path();
                    }
                    roundPath.reset();
                    roundPath.addRoundRect(new RectF(0, 0,
                                    this.getWidth(),
                                    this.getHeight()),
                            round,
                            round,
                            Path.Direction.CW);
                    canvas.clipPath(roundPath);
                }

                super.onDraw(canvas);
                canvas.restore();

                // draw border if needed
                if (style != null && !StringUtils.isEmpty(borderType)) {
                    if (borderType.equalsIgnoreCase("round")) {
                        // Colour and stroke are fixed when the drawable is first built; bounds
                        // follow the current size.
                        // The radii array rounds only the top-left corner, by a fixed 12, whatever
                        // border-round is.
                        if (borderDrawable == null) {
                            borderDrawable = new GradientDrawable();
                            borderDrawable.setDither(true);
                            borderDrawable.setColor(bgColor);

                            borderDrawable.setStroke(borderWidth, borderColor);
                            borderDrawable.setGradientType(GradientDrawable.RECTANGLE);
                            borderDrawable.setCornerRadii(new float[]{12, 12, 0, 0, 0, 0, 0, 0});
                        }
                        // Bounds are set on every draw, so the border follows size changes even
                        // though the drawable itself is built only once.
                        borderDrawable.setBounds(new Rect(0, 0, this.getWidth(), this.getHeight()));

                        borderDrawable.draw(canvas);
                    }
                }
            } catch (Exception e) {
                super.onDraw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The model's background helper sees every touch, whether or not super consumed it.
        boolean ret = super.onTouchEvent(event);

        if(model != null) {
            model.getBackgroundHelper().dispatchTouch(model,this,event);
        }

        return ret;
    }
}
