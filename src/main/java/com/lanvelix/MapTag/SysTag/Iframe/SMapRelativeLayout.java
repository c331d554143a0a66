/*
 * Lays out the children of a RelativeContainer model in a RelativeLayout by chaining each child to
 * the one placed before it on the same edge, and draws the model's border or a nine-patch
 * background. applyLayout adds every child through addChild and buildLayoutParams. It then reads
 * the border style in applyBackground, sizes the view, and sets click and focus state from
 * fixedLayout and the model's enabled state. Five id lists record children already placed per
 * edge, and relayoutChildren clears them before placing children again. draw reads the border
 * fields to clip and stroke a shaped border; fixedLayout or a non-empty model tag make it paint a
 * nine-patch from ImageCache instead.
 */
package com.lanvelix.MapTag.SysTag.Iframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.Component;
import unnamed.ImageCache;
import unnamed.ItemSource;
import unnamed.RelativeContainer;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.StyleAttributes;

public class SMapRelativeLayout extends RelativeLayout implements ItemSource {
    // id记忆系统
    public ArrayList<Integer> leftIds = new ArrayList<Integer>();
    /**
     * Like leftIds, each list holds child view ids in the order they were placed on that edge. The
     * last entry is the anchor the next child on the same edge attaches to, so the lists must be
     * cleared whenever the children are re-added.
     */
    public ArrayList<Integer> rightIds = new ArrayList<Integer>();
    public ArrayList<Integer> topIds = new ArrayList<Integer>();
    public ArrayList<Integer> bottomIds = new ArrayList<Integer>();
    public ArrayList<Integer> centerIds = new ArrayList<Integer>();

    /**
     * When true, draw paints the "background" nine-patch and applyLayout makes the view
     * unfocusable and unclickable. onTouchEvent then stops passing touches to the background
     * helper.
     */
    public boolean fixedLayout = false;

    // border
    GradientDrawable borderDrawable = null;
    /**
     * Rebuilt only when it is null or the view's size has changed since lastWidth and lastHeight
     * were recorded.
     */
    Path clipPath = null;

    protected RelativeContainer model;

    /**
     * The -1 start values never match a real size, so the first draw builds both bounds and
     * clipPath.
     */
    int lastWidth = -1, lastHeight = -1;

    public SMapRelativeLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @SuppressLint("NewApi")
    public SMapRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SMapRelativeLayout(Context context, RelativeContainer m) {
        super(context);
        model = m;

        // Without this, a ViewGroup would skip its own drawing pass.
        this.setWillNotDraw(false);
    }

    /**
     * Any value other than left, center or right, including null or empty, gives CENTER_IN_PARENT.
     * Matching ignores case, so "Right" gives ALIGN_PARENT_RIGHT.
     */
    public static int parseHorizontalRule(String dir) {
        int align = RelativeLayout.CENTER_IN_PARENT;
        if(!StringUtils.isEmpty(dir)) {
            if(dir.equalsIgnoreCase("left")) {
                align = RelativeLayout.ALIGN_PARENT_LEFT;
            } else if(dir.equalsIgnoreCase("center")) {
                align = RelativeLayout.CENTER_HORIZONTAL;
            } else if(dir.equalsIgnoreCase("right")) {
                align = RelativeLayout.ALIGN_PARENT_RIGHT;
            }
        }
        return align;
    }

    /**
     * Only null is checked. An empty or unknown string matches nothing and also gives
     * CENTER_IN_PARENT.
     */
    public static int parseVerticalRule(String dir) {
        int align = RelativeLayout.CENTER_IN_PARENT;
        if(dir!=null) {
            if(dir.equalsIgnoreCase("top")) {
                align = RelativeLayout.ALIGN_PARENT_TOP;
            } else if(dir.equalsIgnoreCase("center")) {
                align = RelativeLayout.CENTER_VERTICAL;
            } else if(dir.equalsIgnoreCase("bottom")) {
                align = RelativeLayout.ALIGN_PARENT_BOTTOM;
            }
        }
        return align;
    }

    /**
     * Takes the child's size from the model child at index and chains it along the main axis given
     * by the owner name. A horizontal owner uses left, right or center; a vertical or "+" owner
     * uses top, bottom or center. The cross axis comes from the parse helpers. cid is appended to
     * the matching id list as a side effect, so the order of calls sets the chain. For example,
     * three left-aligned children with ids 100, 101 and 102 get ALIGN_PARENT_LEFT, RIGHT_OF 100
     * and RIGHT_OF 101. An unmatched main-axis value returns null. Any other owner name returns
     * params with no rules at all.
     */
    public RelativeLayout.LayoutParams buildLayoutParams(int cid,String[] fc,String dir,int index) {
        RelativeLayout.LayoutParams params = null;

        int pwidth = model.getChild(index).getLayoutWidth();
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT values, so other sizes pass
        // through as pixels.
        if(pwidth==-1) {
            pwidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(pwidth==-2) {
            pwidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        int pheight = model.getChild(index).getLayoutHeight();
        if(pheight==-1) {
            pheight = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(pheight==-2) {
            pheight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        // content align
        params = new RelativeLayout.LayoutParams(pwidth,pheight);

        // fc[0] is the horizontal alignment and fc[1] the vertical one.
        String horizontal = fc[0];
        String vertical = fc[1];

        // start of RelativeLayout
        if(this.model.getOwnerName().equalsIgnoreCase("horizontal")) {
            if(horizontal.equalsIgnoreCase("left")) { // 从左开始
                int verticalRule = parseVerticalRule(vertical);
                if(this.leftIds.size()<=0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF,leftIds.get(leftIds.size()-1));
                }
                // The cross-axis rule comes from the vertical alignment. For example, "bottom"
                // adds ALIGN_PARENT_BOTTOM alongside the horizontal chain rule.
                params.addRule(verticalRule, RelativeLayout.TRUE);
                leftIds.add(cid);
            }
            else if(horizontal.equalsIgnoreCase("right")) { // 从右开始
                int verticalRule = parseVerticalRule(vertical);
                if(rightIds.size()<=0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                } else {
                    params.addRule(RelativeLayout.LEFT_OF,rightIds.get(rightIds.size()-1));
                }
                params.addRule(verticalRule, RelativeLayout.TRUE);
                rightIds.add(cid);
            }
            else if(horizontal.equalsIgnoreCase("center")) { // 居中，不依赖于id
                int verticalRule = parseVerticalRule(vertical);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                params.addRule(verticalRule, RelativeLayout.TRUE);
                centerIds.add(cid);
            }
            else {
                return null;
            }
        }
        else if(this.model.getOwnerName().equalsIgnoreCase("vertical") || this.model.getOwnerName().equalsIgnoreCase("+")) {
            if(vertical.equalsIgnoreCase("top")) { // 从上开始
                int horizontalRule = parseHorizontalRule(horizontal);
                if(topIds.size()<=0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                } else {
                    // Each later top-aligned child goes directly below the previous one.
                    params.addRule(RelativeLayout.BELOW, topIds.get(topIds.size() - 1));
                }
                params.addRule(horizontalRule, RelativeLayout.TRUE);
                topIds.add(cid);
            }
            else if(vertical.equalsIgnoreCase("bottom")) { // 从下开始
                int horizontalRule = parseHorizontalRule(horizontal);
                if(bottomIds.size()<=0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                } else {
                    // Bottom-aligned children stack upward, each one above the previous one.
                    params.addRule(RelativeLayout.ABOVE,bottomIds.get(bottomIds.size()-1));
                }
                params.addRule(horizontalRule, RelativeLayout.TRUE);
                bottomIds.add(cid);
            }
            else if(vertical.equalsIgnoreCase("center")) { // 居中，不依赖于id
                int horizontalRule = parseHorizontalRule(horizontal);
                params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                params.addRule(horizontalRule, RelativeLayout.TRUE);
                centerIds.add(cid);
            }
            else {
                return null;
            }
        }
        // end of RalativeLayout

        return params;
    }

    /**
     * Children are placed before applyBackground sets the border fields that draw reads. A
     * fixedLayout disables all interaction and skips register. A model whose enabled state is
     * "false" in any case is disabled too, but it is still registered with the background helper.
     */
    public void applyLayout() {
        String dir = model.getOwnerName(); // end direction

        for(int i=0; i<model.getChildren().size(); i++) {
            addChild(i, dir);
        }

        applyBackground();
        this.updateLayoutParams();

        if(fixedLayout) {
            this.setFocusable(false);
            this.setSelected(false);
            this.setFocusableInTouchMode(false);
            this.setClickable(false);
        } else {
            if(!StringUtils.isEmpty(model.getEnabledState())&&"false".equalsIgnoreCase(model.getEnabledState())) {
                this.setFocusable(false);
                this.setSelected(false);
                this.setFocusableInTouchMode(false);
                this.setClickable(false);
            } else {
                this.setOnClickListener(model.createClickListener());
            }
            this.register();
        }
    }

    /**
     * A child whose view is null, or whose alignment yields null params, is skipped. It gets no id
     * and adds nothing to the id lists.
     */
    public void addChild(int index, String dir) {
        Component cmp = model.getChild(index);
        cmp.applyFullWidth();
        View cv = model.getChild(index).getView();
        int cid = index+100; // child view ids start at 100
        // Ids are index plus 100, so the child at index 3 gets id 103. Only ids that go into the
        // rule lists serve as anchors for later children.
        if(cv!=null) {
            model.getChild(index).getView().setId(cid);
            // The horizontal and vertical alignment come from the child's cell alignment, both
            // lower-cased.
            RelativeLayout.LayoutParams params = buildLayoutParams(cid,
                    new String[] {
                            model.getChild(index).getCellAlignment().getHorizontal().toLowerCase(),
                            model.getChild(index).getCellAlignment().getVertical().toLowerCase()
                    },
                    dir,index);
            if(params != null) { // 不能为null
                // Margin and padding arrays are read in the order left, top, right, bottom.
                Integer[] margin = cmp.getStyleAttributes().getMarginsDefault();
                params.leftMargin = margin[0];
                params.topMargin = margin[1];
                params.rightMargin = margin[2];
                params.bottomMargin = margin[3];
                cv.setLayoutParams(params);

                Integer[] pads =cmp.getStyleAttributes().getPaddingDefault();
                cv.setPadding(pads[0], pads[1], pads[2], pads[3]);

                addView(model.getChild(index).getView());
            }
        }
    }

    /**
     * Clearing the id lists is required. Otherwise the new children would chain to ids recorded
     * from views that have just been removed.
     */
    public void relayoutChildren() {
        String dir = model.getOwnerName(); // end direction
        removeAllViews();
        leftIds.clear();
        rightIds.clear();
        topIds.clear();
        bottomIds.clear();
        centerIds.clear();

        for(int i=0; i<model.getChildren().size(); i++) {
            addChild(i,dir);
        }
    }

    public void register() {
        model.getBackgroundHelper().applyBackground(model);
    }

    //border
    int borderColor;
    int borderRadius;
    int borderWidth;
    /**
     * Border shape codes: 0 none, 1 rectround (bottom corners rounded), 2 roundrect (top corners
     * rounded), 3 round (all corners).
     */
    int borderType;

    /**
     * Only border-type none sets a background colour, and only a non-zero one. The shaped types
     * are drawn through the clip path and border drawable instead.
     */
    public void applyBackground() {
        StyleAttributes style = model.getStyleAttributes();

        // 背景色
        int color = style.getColorOr("background-color", 0);

        String border_type = style.getAttrOr("border-type", "none");

        if(border_type.equalsIgnoreCase("none")) {
            if(color!=0) {
                setBackgroundColor(color);
            }
            borderType = 0;
        }
        else if(border_type.equalsIgnoreCase("round")) {
            borderType = 3;
        }
        else if(border_type.equalsIgnoreCase("rectround")) {
            borderType = 1;
        }
        else if(border_type.equalsIgnoreCase("roundrect")) {
            borderType = 2;
        }
        else {
            borderType = 0;
        }

        borderColor = style.getColorOr("border-color", 0xffababab);

        borderRadius = style.getIntAttr("border-round", 12);
        borderWidth = style.getIntAttr("border-width", 1);
        // This reads as (borderRadius * (screenWidth >> 7)) >> 2, because * binds tighter than >>.
        // For a 1080-pixel screen, 1080 >> 7 is 8, so a border-round of 12 becomes 12 * 8 >> 2 =
        // 24. Screens under 128 pixels wide give 0.
        borderRadius = borderRadius * (ScreenConfig.screenWidth>>7)>>2;
    }

    /**
     * Reused across draws and replaced only when the size changes.
     */
    RectF bounds = null;

    /**
     * Built once from the first nine-patch bitmap drawn, then reused by both nine-patch branches.
     */
    NinePatch backgroundPatch = null;

    /**
     * Follows one of three paths. A fixedLayout paints the "background" nine-patch. A model with a
     * non-empty tag paints "div_shadow_9". Otherwise the view is clipped to the border shape and
     * the border stroke is drawn after the children.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if((bounds==null) || lastWidth!=getWidth() || lastHeight!=getHeight())
                bounds = new RectF(0, 0, getWidth(), getHeight());

            if(fixedLayout) {
                // has special background
                if (ImageCache.getInstance().bitmaps == null)
                    ImageCache.getInstance().preloadResources();
                Bitmap patches = ImageCache.getInstance().bitmaps.get("background");
                if (patches != null) {
                    if (backgroundPatch == null) {
                        backgroundPatch = new NinePatch(patches, patches.getNinePatchChunk(), null);
                    }

                    backgroundPatch.draw(canvas, bounds);
                }
            }

            if(fixedLayout) {
                super.draw(canvas);
            } else if(model!=null&&!TextUtils.isEmpty(model.tag)&&bounds!=null) {
                if (ImageCache.getInstance().bitmaps == null)
                    ImageCache.getInstance().preloadResources();

                Bitmap patches = ImageCache.getInstance().bitmaps.get("div_shadow_9");

                // div have background and shadow
                if (patches != null) {
                    if (backgroundPatch == null) {
                        backgroundPatch = new NinePatch(patches, patches.getNinePatchChunk(), null);
                    }

                    backgroundPatch.draw(canvas, bounds);
                }

                super.draw(canvas);
            } else {
                if(model!=null) {
                    if(borderType>0) {
                        // Only a size change, or a clip path not yet built, rebuilds the path and
                        // records the new size.
                        if (clipPath == null || this.lastWidth != this.getWidth() || this.lastHeight != this.getHeight()) {
                            this.lastWidth = getWidth();
                            this.lastHeight = getHeight();

                            clipPath = new Path();
                            if (borderType == 3) {
                                canvas.drawColor(Color.TRANSPARENT);
                                clipPath.addRoundRect(bounds,
                                        borderRadius,
                                        borderRadius,
                                        Path.Direction.CW);
                            } else if (borderType == 1) {
                                canvas.drawColor(Color.TRANSPARENT);
                                // Radii are given in pairs for the top-left, top-right,
                                // bottom-right and bottom-left corners, so this array rounds only
                                // the bottom two.
                                float[] cornersArray ={0,0,0,0,borderRadius,borderRadius,borderRadius,borderRadius};
                                clipPath.addRoundRect(bounds,
                                        cornersArray,
                                        Path.Direction.CW);
                            } else if (borderType == 2) {
                                canvas.drawColor(Color.TRANSPARENT);
                                float[] cornersArray ={borderRadius,borderRadius,borderRadius,borderRadius,0,0,0,0};
                                clipPath.addRoundRect(bounds,
                                        cornersArray,
                                        Path.Direction.CW);
                            }
                        }
                        // Set before super.draw, so the background and every child are cut to the
                        // shape.
                        canvas.clipPath(clipPath);
                    }
                }

                // 父容器
                super.draw(canvas);

                // Drawn after super.draw, so the stroke sits on top of the children.
                if(borderWidth>0 && borderType>0) {
                    // Stroke, colour and corner radii are fixed when the drawable is first built.
                    // Later calls to applyBackground do not change them.
                    if(borderDrawable==null) {
                        this.lastWidth = getWidth();
                        this.lastHeight = getHeight();

                        borderDrawable = new GradientDrawable();
                        borderDrawable.setDither(false);
                        borderDrawable.setColor(Color.TRANSPARENT);
                        borderDrawable.setFilterBitmap(false);

                        borderDrawable.setStroke(borderWidth, borderColor);
                        borderDrawable.setGradientType(GradientDrawable.RECTANGLE);

                        if(borderType==3) {
                            borderDrawable.setCornerRadius(borderRadius);
                        } else if(borderType==1) {
                            float[] cornersArray ={0,0,0,0,borderRadius,borderRadius,borderRadius,borderRadius};
                            borderDrawable.setCornerRadii(cornersArray);
                        } else if(borderType==2) {
                            float[] cornersArray ={borderRadius,borderRadius,borderRadius,borderRadius,0,0,0,0};
                            borderDrawable.setCornerRadii(cornersArray);
                        }
                    }

                    // The bounds use the most recently recorded size, not a fresh read of getWidth
                    // and getHeight.
                    android.graphics.Rect bounds = new android.graphics.Rect(0, 0, this.lastWidth, this.lastHeight);
                    borderDrawable.setBounds(bounds);

                    borderDrawable.draw(canvas);
                }
            }
        }
        catch (Exception e) {
            // Any exception is printed, and the rest of that frame's drawing is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing params object when there is one. Existing params must be
     * RelativeLayout.LayoutParams for the cast to succeed.
     */
    public void updateLayoutParams() {
        int pwidth = model.getLayoutWidth();
        if(pwidth==LayoutParams.MATCH_PARENT) {
            pwidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(pwidth==LayoutParams.WRAP_CONTENT) {
            pwidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        int pheight = model.getLayoutHeight();
        if(pheight==LayoutParams.MATCH_PARENT) {
            pheight = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(pheight==LayoutParams.WRAP_CONTENT) {
            pheight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        LayoutParams params = (LayoutParams)this.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(pwidth,pheight);
        } else {
            params.width = pwidth;
            params.height = pheight;
        }
        this.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A model disabled by "false" never intercepts, so its children still receive every event.
        if(!StringUtils.isEmpty(model.getEnabledState())&&"false".equalsIgnoreCase(model.getEnabledState())) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When StringUtils.isEnabledValue rejects the enabled state, the event goes unconsumed and
        // nothing is passed to the background helper.
        if(!StringUtils.isEnabledValue(model.getEnabledState())) {
            return false;
        }

        boolean ret = super.onTouchEvent(event);

        // Fixed layouts do not forward touches to the background helper.
        if(!fixedLayout) {
            // 更新touch handler
            model.getBackgroundHelper().dispatchTouch(model, this, event);
        }

        return ret;
    }
}
