/*
 * Lays out a Component model's children inside a RelativeLayout, in a relative, horizontal or
 * vertical arrangement, and watches its own size changes to detect the soft keyboard. layoutAll
 * first resets per-pass state: the first full-width child, the first full-height child and the id
 * base. Then, for each child, it creates the view, assigns id idBase + index, builds
 * RelativeLayout params from the model's layout type and the child's alignment, applies margins
 * and padding, and adds the view. Finally it applies the container's own margins and padding.
 * Linear arrangements chain siblings through these sequential ids, so the ids must follow model
 * order. Keyboard shows and hides are passed to KeyboardHandler as messages.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PageLayout extends RelativeLayout {

    Component model;

    /**
     * Index of the first child, which is anchored to a parent edge rather than to a previous
     * sibling.
     */
    final int rootIndex = 0;
    /**
     * Index of the first child whose layout-state width is -1, found by resetState; -1 means there
     * is none. In horizontal mode, children before it chain rightward from the left edge and
     * children after it chain leftward toward the right edge, so this child stretches between
     * them.
     */
    int leftmostIndex = -1;
    /**
     * The vertical counterpart of leftmostIndex: the first child whose layout-state height is -1.
     */
    int topmostIndex = -1;
    /**
     * Views get ids idBase + index; for example, child 3 gets 10003. This lets neighbours be
     * referenced as idx - 1 and idx + 1.
     */
    int idBase = 10000;
    int defaultIdBase = idBase;
    int idBaseAlt = 10001;

    int defaultIdBaseAlt = idBaseAlt;
    int defaultLeftmost = -1;
    int defaultTopmost = -1;

    final int layoutRelative = 1;
    final int layoutHorizontal = 2;
    final int layoutVertical = 3;

    Handler keyboardHandler; // 键盘弹出和隐藏handler
    /**
     * Set true when a shrink beyond the threshold is seen, and false after a growth beyond the
     * same threshold.
     */
    boolean keyboardVisible = false; // true:展示 false：隐藏

    public PageLayout(Context context) {
        super(context);
        keyboardHandler = new KeyboardHandler(this);
    }

    /**
     * Matching ignores case. An empty value or any unrecognized value gives CENTER_IN_PARENT,
     * which centers on both axes.
     */
    public static int parseHorizontalAlign(String align) {
        int constant;
        if (StringUtils.isEmpty(align)) {
            constant = RelativeLayout.CENTER_IN_PARENT;
        } else if (align.equalsIgnoreCase("left")) {
            constant = RelativeLayout.ALIGN_PARENT_LEFT;
        } else if (align.equalsIgnoreCase("center")) {
            constant = RelativeLayout.CENTER_HORIZONTAL;
        } else if (align.equalsIgnoreCase("right")) {
            constant = RelativeLayout.ALIGN_PARENT_RIGHT;
        } else {
            constant = RelativeLayout.CENTER_IN_PARENT;
        }
        return constant;
    }

    /**
     * Tests for null rather than emptiness, but "" still reaches the else branch and also gets
     * CENTER_IN_PARENT.
     */
    public static int parseVerticalAlign(String align) {
        int constant;
        if (align == null) {
            constant = RelativeLayout.CENTER_IN_PARENT;
        } else if (align.equalsIgnoreCase("top")) {
            constant = RelativeLayout.ALIGN_PARENT_TOP;
        } else if (align.equalsIgnoreCase("center")) {
            constant = RelativeLayout.CENTER_VERTICAL;
        } else if (align.equalsIgnoreCase("bottom")) {
            constant = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else {
            constant = RelativeLayout.CENTER_IN_PARENT;
        }
        return constant;
    }

    /**
     * 横向或纵向线性排列时的布局参数
     */
    public LayoutParams createModeParams(int idx, String[] alignPair, int newViewIndex, int relative) {
        // Model sizes -1 and -2 map to MATCH_PARENT and WRAP_CONTENT; any other value is passed
        // through unchanged as the size.
        int w = model.getChild(newViewIndex).getLayoutWidth();
        if (w == -1) {
            w = LayoutParams.MATCH_PARENT;
        } else if (w == -2) {
            w = LayoutParams.WRAP_CONTENT;
        }
        int h = model.getChild(newViewIndex).getLayoutHeight();
        if (h == -1) {
            h = LayoutParams.MATCH_PARENT;
        } else if (h == -2) {
            h = LayoutParams.WRAP_CONTENT;
        }
        LayoutParams layoutParams = new LayoutParams(w, h);
        String horizontalAlign = alignPair[0];
        String verticalAlign = alignPair[1];
        switch (relative) {
            case layoutHorizontal:
                // With no stretching child, the root is pinned to the parent's left and each later
                // view sits right of the previous id. For example, three children with ids 10000
                // to 10002 are placed left to right.
                if (leftmostIndex == -1) {
                    if (newViewIndex == rootIndex) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    } else {
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, idx - 1);
                    }
                } else {
                    // Example with children 0 to 3 and leftmostIndex 1. Child 0 is pinned to the
                    // parent left. Child 1 goes right of 10000 and left of 10002, so it stretches.
                    // Child 2 goes left of 10003. Child 3 goes left of 10004, an id no sibling
                    // has, and as the last child is also pinned to the parent right, so children 2
                    // and 3 pack against the right edge.
                    if (newViewIndex == rootIndex) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // When the first child itself stretches, it is bounded by the parent's
                        // left edge and by the next view.
                        if (newViewIndex == leftmostIndex) {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, idx + 1);
                        }
                    } else if (newViewIndex < leftmostIndex) {
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, idx - 1);
                    } else if (newViewIndex == leftmostIndex) {
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, idx - 1);
                        layoutParams.addRule(RelativeLayout.LEFT_OF, idx + 1);
                    } else {
                        layoutParams.addRule(RelativeLayout.LEFT_OF, idx + 1);
                    }

                    // 判断是否为最后一个布局
                    if ((newViewIndex == (model.getChildren().size() - 1))
                            && (leftmostIndex != -1)) {
                        layoutParams.addRule(ALIGN_PARENT_RIGHT);
                    }
                }
                // Cross-axis alignment recognizes only "top" and "bottom", in any case. Everything
                // else, including "center", centers vertically.
                if (verticalAlign.equalsIgnoreCase("top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else if (verticalAlign.equalsIgnoreCase("bottom")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                break;
            case layoutVertical:
                // Uses the same scheme as the horizontal case, with BELOW and ABOVE in place of
                // RIGHT_OF and LEFT_OF, and with topmostIndex as the stretching child.
                if (topmostIndex == -1) {
                    if (newViewIndex == rootIndex) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        layoutParams.addRule(RelativeLayout.BELOW, idx - 1);
                    }
                } else {
                    if (newViewIndex == rootIndex) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        if (topmostIndex == newViewIndex) {
                            layoutParams.addRule(RelativeLayout.ABOVE, idx + 1);
                        }
                    } else if (newViewIndex < topmostIndex) {
                        layoutParams.addRule(RelativeLayout.BELOW, idx - 1);
                    } else if (newViewIndex == topmostIndex) {
                        layoutParams.addRule(RelativeLayout.BELOW, idx - 1);
                        layoutParams.addRule(RelativeLayout.ABOVE, idx + 1);
                    } else {
                        layoutParams.addRule(RelativeLayout.ABOVE, idx + 1);
                    }

                    // 判断是否为最后一个布局
                    if ((newViewIndex == (model.getChildren().size() - 1))
                            && (topmostIndex != -1)) {
                        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
                    }
                }

                // Only "left" and "right" are recognized; any other value centers horizontally.
                if (horizontalAlign.equalsIgnoreCase("left")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (horizontalAlign.equalsIgnoreCase("right")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                break;
        }
        return layoutParams;
    }

    /**
     * 按布局方式（| +）创建布局参数<br>
     */
    public LayoutParams createParams(int idx, String[] alignPair, String orientation, int newViewIndex) {
        LayoutParams layoutParams = null;
        // The orientation argument is replaced here by the model's type attribute, defaulting to
        // "vertical", so the value passed in does not affect the result. Relative mode also
        // rebuilds the alignment pair from the child itself; this gives the same strings addChild
        // passes.
        orientation = model.getAttribute(AttributeNames.attrType, "vertical");
        switch (parseLayoutMode(orientation)) {
            case layoutRelative:
                layoutParams = createRelativeParams(idx,
                        new String[]{
                                model.getChild(newViewIndex).getCellAlignment().getHorizontal().toLowerCase(),
                                model.getChild(newViewIndex).getCellAlignment().getVertical().toLowerCase()},
                        orientation,
                        newViewIndex);
                break;
            case layoutHorizontal:
            case layoutVertical:
                layoutParams = createModeParams(idx, alignPair, newViewIndex, parseLayoutMode(orientation));
                break;
        }
        return layoutParams;
    }

    /**
     * resetState must run first because createModeParams reads leftmostIndex and topmostIndex.
     * Views are added without removing existing ones, so removeChildren clears earlier views
     * before a second layout.
     */
    public void layoutAll() {
        resetState();
        for (int i = 0; i < model.getChildren().size(); i++) {
            addChild(i, "vertical");
        }
        // 设置容器边距
        applyMargins();
    }

    public void addChild(int index, String orientation) {
        Component component = model.getChild(index);
        // applyFullWidth must run before getView, because the components here create their view
        // inside it.
        component.applyFullWidth();
        View view = model.getChild(index).getView();
        // The id is idBase plus the position in the model, which the neighbour rules idx - 1 and
        // idx + 1 depend on.
        int idx = idBase + index;
        model.getChild(index).getView().setId(idx);
        LayoutParams layoutParams = createParams(
                idx,
                new String[]{
                        model.getChild(index).getCellAlignment().getHorizontal().toLowerCase(),
                        model.getChild(index).getCellAlignment().getVertical().toLowerCase()},
                orientation,
                index);
        if (layoutParams != null) {
            // The margin array is ordered left, top, right, bottom, as the assignments below show;
            // the padding array uses the same order.
            Integer[] ms = component.getStyleAttributes().getMarginsDefault();
            layoutParams.leftMargin = ms[0];
            layoutParams.topMargin = ms[1];
            layoutParams.rightMargin = ms[2];
            layoutParams.bottomMargin = ms[3];

            view.setLayoutParams(layoutParams);
            Integer[] ps = component.getStyleAttributes().getPaddingDefault();
            view.setPadding(ps[0], ps[1], ps[2], ps[3]);
            addView(model.getChild(index).getView());
        }
    }

    public void setModel(Component model) {
        this.model = model;
    }

    /**
     * Appends the children from index b to the end of the model. It does not call resetState, so
     * the stretching indices from the last reset still apply.
     */
    public void addChildren(ArrayList<Component> includes, int b) {
        String orientation = model.getAttribute(AttributeNames.attrType, "vertical");
        for (int i = b; i < model.getChildren().size(); i++) {
            addChild(i, orientation);
        }
    }

    /**
     * In relative mode each child is placed only against the parent, using its own alignment, so
     * siblings can overlap. For example, "left" with "bottom" gives ALIGN_PARENT_LEFT plus
     * ALIGN_PARENT_BOTTOM.
     */
    public LayoutParams createRelativeParams(int idx, String[] alignPair, String orientation, int newViewIndex) {
        int w = model.getChild(newViewIndex).getLayoutWidth();
        if (w == -1) {
            w = LayoutParams.MATCH_PARENT;
        } else if (w == -2) {
            w = LayoutParams.WRAP_CONTENT;
        }
        int h = model.getChild(newViewIndex).getLayoutHeight();
        if (h == -1) {
            h = LayoutParams.MATCH_PARENT;
        } else if (h == -2) {
            h = LayoutParams.WRAP_CONTENT;
        }
        LayoutParams cp = new LayoutParams(w, h);
        String horizontalAlign = alignPair[0];
        String verticalAlign = alignPair[1];
        int horizontalMode = parseHorizontalAlign(horizontalAlign);
        int verticalMode = parseVerticalAlign(verticalAlign);
        cp.addRule(horizontalMode);
        cp.addRule(verticalMode);
        return cp;
    }

    /**
     * Matching is case-insensitive. An empty value gives horizontal, "relative" or "+" gives
     * relative, and "vertical" or "|" gives vertical. Any other text, such as "horizontal", gives
     * horizontal.
     */
    public int parseLayoutMode(String mode) {
        int constant;
        if (StringUtils.isEmpty(mode)) {
            constant = layoutHorizontal;
        } else {
            mode = mode.toLowerCase();
            if (mode.equals("relative") ||
                    mode.equals("+")) {
                constant = layoutRelative;
            } else if (mode.equals("vertical")
                    || mode.equals("|")) {
                constant = layoutVertical;
            } else {
                constant = layoutHorizontal;
            }
        }

        return constant;
    }

    /**
     * Builds a header bar bottomBarHeight tall, holding a centered title and a back image on the
     * left. Below it, a shadow strip 1.5% of the screen width tall is placed by a top margin equal
     * to the header height.
     */
    public void addHeader() {
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams headerLp = new LayoutParams(LayoutParams.FILL_PARENT,
                ScreenConfig.bottomBarHeight);
        headerLayout.setLayoutParams(headerLp);
        headerLayout.setBackgroundColor(Color.WHITE);
        headerLayout.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(getContext(),
                "res://dkkj3.0/resolution/head.png"));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(22);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("示例应用");
        titleView.setTextColor(Color.WHITE);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                ScreenConfig.bottomBarHeight));
        headerLayout.addView(titleView);

        ImageView backBtnView = new ImageView(getContext());
        RelativeLayout.LayoutParams backBtnLp = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        backBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnView.setLayoutParams(backBtnLp);
        backBtnView.setBackgroundDrawable(UiHelper.getInstance().loadDrawable(getContext(),
                "res://dkkj3.0/resolution/btn-back.png"));
        UiHelper.getInstance().applyLayoutParams(backBtnView,
                "pageWidth*0.1335,pageWidth*0.1335", "0,0,0,0", null);
        headerLayout.addView(backBtnView);

        this.addView(headerLayout);

        ImageView shadowView = new ImageView(getContext());
        RelativeLayout.LayoutParams shadowLp = new LayoutParams(LayoutParams.FILL_PARENT,
                (int) (ScreenConfig.screenWidth * 0.015));
        shadowLp.setMargins(0, ScreenConfig.bottomBarHeight, 0, 0);
        shadowView.setBackgroundDrawable(new BitmapDrawable(ImageCache.getInstance().getBitmap(
                "dkkj3.0/public/flower_top_shadow.png")));
        shadowView.setLayoutParams(shadowLp);

        this.addView(shadowView, shadowLp);
    }

    /**
     * Restores the default ids and indices, then finds the first child whose layout-state width is
     * -1 and the first whose height is -1. For example, widths [-2, -1, -1] give leftmostIndex 1;
     * later matches are ignored once it is set.
     */
    public void resetState() {
        leftmostIndex = defaultLeftmost;
        topmostIndex = defaultTopmost;
        idBase = defaultIdBase;
        idBaseAlt = defaultIdBaseAlt;
        for (int i = 0; i < model.getChildren().size(); i++) {
            int horizontal = model.getChild(i).getLayoutState().getWidth();
            int vertical = model.getChild(i).getLayoutState().getHeight();
            if (horizontal == -1 && leftmostIndex == -1) {
                leftmostIndex = i;
            }
            if (vertical == -1 && topmostIndex == -1) {
                topmostIndex = i;
            }
        }
    }

    /**
     * 设置边距：<br>
     */
    public void applyMargins() {
        if (model != null) {
            // The existing params are cast to FrameLayout.LayoutParams, so this layout must sit in
            // a FrameLayout or have no params yet; otherwise the cast throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
            }
            Integer[] is = model.getStyleAttributes().getMargins(0, 0, 0, 0);

            params.leftMargin = is[0];
            params.topMargin = is[1];
            params.rightMargin = is[2];
            params.bottomMargin = is[3];

            this.setLayoutParams(params);
            Integer[] ps = model.getStyleAttributes().getPadding(0, 0, 0, 0);
            this.setPadding(ps[0], ps[1], ps[2], ps[3]);
        }
    }

    /**
     * 移出所有子View。<br>
     */
    public void removeChildren() {

        for (int i = 0; i < this.getChildCount(); i++) {
            View view = (View) this.getChildAt(i).getParent();
            if (view != null) {
                if (view instanceof ViewGroup && !(view instanceof ListView)) {
                    ((ViewGroup) view).removeAllViews();

                }
            }
        }

        // Detaches every direct child so that layoutAll can add views again without hitting views
        // that already have a parent.
        this.removeAllViews();
    }

    @Override
    // 获得键盘响应事件的方法
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AppLog.logInfo("size_change", "w:" + w + "|h:" + h + "|oldw:" + oldw + "|oldh:" + oldh);
        WebPage currentPage = PageNavigator.getInstance().getCurrentPage();
        if (currentPage != null) {
            // A size change counts as the keyboard only when the height moves by more than a fifth
            // of the screen height. On a 1920 px screen, that means more than 384 px.
            int keyboardHeightLimit = ScreenConfig.screenHeight / 5;
            String resizeStatus = currentPage.listRoot != null ? currentPage.listRoot.getPayload() : null;
            // Only pages whose listRoot payload equals attrResize react. The first layout, where
            // the old size is 0 by 0, is ignored.
            if (currentPage != null && currentPage.navigator != null
                    && !StringUtils.isEmpty(resizeStatus)
                    && AttributeNames.attrResize.equals(resizeStatus) && (oldw != 0
                    || oldh != 0)) {
                // A shrink sends false, which hides the footer in KeyboardHandler, and records the
                // keyboard as visible.
                if (h < oldh) {// 键盘弹出
                    int diff = oldh - h;
                    if (diff > keyboardHeightLimit) {
                        Message message = new Message();
                        message.obj = false;
                        keyboardHandler.sendMessage(message);
                        keyboardVisible = true;
                    }
                } else {
                    // 隐藏键盘后，调整窗口尺寸
                    int diff = h - oldh;
                    if (diff > keyboardHeightLimit) {
                        Message message = Message.obtain();
                        message.obj = true;
                        keyboardHandler.sendMessage(message);
                        keyboardVisible = false;
                    }
                }
            }
        }
    }
}
