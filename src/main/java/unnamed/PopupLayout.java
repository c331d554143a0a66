/*
 * Builds a vertical panel for a LabelElement. It holds a hidden overlay with a scrollable content
 * area and a bottom bar carrying the "收起" button, followed by a top bar whose button shows the
 * element's hint or "业务说明". Both buttons share ToggleClickListener. Two slide animations and a
 * PopupAnimationListener are kept as fields. prepare fills the content area from the element's
 * children and sets the animation durations.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/** 带“业务说明”和“收起”按钮的说明面板
 *
 *
 */
public class PopupLayout extends LinearLayout {
    LabelElement model;
    /**
     * Holds a 10-px coloured strip above the row with the hint button.
     */
    LinearLayout topBar;
    /**
     * Holds the row with the "收起" button above a 10-px coloured strip, and is pinned to the bottom
     * of the overlay.
     */
    LinearLayout bottomBar;
    /**
     * Vertical list inside scrollView that addItems fills.
     */
    LinearLayout content;
    ScrollView scrollView;
    /**
     * Starts GONE, so at first only the top bar takes up space.
     */
    RelativeLayout overlay;
    /**
     * Slides from one own height above (-1.0) down to the resting place. prepare sets 800 ms.
     */
    TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * The reverse movement, from rest up one own height. prepare sets 200 ms.
     */
    TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);
    /**
     * One listener serves both buttons.
     */
    OnClickListener buttonListener = new ToggleClickListener(this);
    Animation.AnimationListener animationListener = new PopupAnimationListener(this);

    public PopupLayout(Context context, LabelElement item) {
        super(context);
        this.model = item;
        this.setOrientation(LinearLayout.VERTICAL);
        topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.VERTICAL);
        topBar.setPadding(0,0,0,0);
        topBar.setLayoutParams(
                new ViewGroup.LayoutParams( ScreenConfig.marginBottom, ViewGroup.LayoutParams.WRAP_CONTENT));
        topBar.setGravity(Gravity.RIGHT | Gravity.TOP);
        // A Button used only as a 10-px-high coloured strip. Its colour is set at the end of the
        // constructor.
        Button spaceex = new Button(context);

        spaceex.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 10));
        LinearLayout popupLayout1 = new LinearLayout(
                getContext());
        popupLayout1.setGravity(Gravity.RIGHT | Gravity.TOP);
        Button tvHide0p = new Button(context);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params0.leftMargin = 0;
        params0.topMargin = 0;
        // A 10-px right margin keeps the button off the right edge.
        params0.rightMargin = 10;
        params0.bottomMargin = 0;

        tvHide0p.setLayoutParams(params0);

        // An empty or missing hint falls back to the fixed label.
        if(StringUtils.isEmpty(model.getHint())){
        	tvHide0p.setText("业务说明");
        }else{
        	tvHide0p.setText(model.getHint());
        }
        tvHide0p.setPadding(0, 0, 0, 0);
        tvHide0p.setOnClickListener(buttonListener);
        popupLayout1.addView(tvHide0p);
        // Strip first, then the button row, so the strip is at the top edge of the bar.
        topBar.addView(spaceex);
        topBar.addView(popupLayout1);

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        bottomBar.setLayoutParams(new ViewGroup.LayoutParams(ScreenConfig.marginBottom,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomBar.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

        Button spacee = new Button(context);
        spacee.setGravity(Gravity.TOP);
        spacee.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 10));

        LinearLayout popupLayout = new LinearLayout(
                getContext());
        popupLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        Button tvHidep = new Button(context);
        tvHidep.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 10;
        params.bottomMargin = 0;

        tvHidep.setLayoutParams(params);
        tvHidep.setText("收起");
        tvHidep.setOnClickListener(buttonListener);
        popupLayout.addView(tvHidep);

        // Button row first, then the strip, the mirror of the top bar, so the strip is at the
        // bottom edge.
        bottomBar.addView(popupLayout);
        bottomBar.addView(spacee);

        overlay = new RelativeLayout(context);
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        scrollView.setFillViewport(true);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setPadding(0, 0, 0, 0);
        // Light blue fill. fillViewport stretches the content to at least the viewport height, so
        // short content still sits on this colour.
        scrollView.setBackgroundColor(0xFFE1EEFB);
        scrollView.setFillViewport(true);
        content = new LinearLayout(context);
        content.setLayoutParams(LayoutParamsConstants.matchParams);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);

        // The constructor never makes the overlay visible.
        overlay.setVisibility(View.GONE);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // scrollView fills the overlay. bottomBar, added after it, is aligned to the overlay's
        // bottom and drawn on top of the scroll area.
        scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlay.addView(scrollView, scrollParams);
        overlay.addView(bottomBar, bottomBarParams);

        // The overlay is added first, so once visible it sits above the top bar. While GONE it
        // takes no space.
        this.addView(overlay);
        this.addView(topBar);

        // An asset load that fails is printed, and the remaining backgrounds are left unset. The
        // strip colours, set first, still apply.
        try {
            spaceex.setBackgroundColor(0xFF7EBDE2);
            spacee.setBackgroundColor(0xFF7EBDE2);
            // 按钮背景图片
            tvHide0p.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader
                    .loadAssetBitmap("system/launch/buttonUpBK@2x.png")));
            tvHidep.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader
                    .loadAssetBitmap("system/launch/buttonDownBK@2x.png")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a wrapped view for each of the element's children to content, then sets the slide
     * durations to 800 ms in and 200 ms out.
     */
    public void prepare() {
        // 添加子元素
        addItems(model.getChildren());

        slideIn.setDuration(800);
        slideOut.setDuration(200);
    }

    // 添加子元素
    public void addItems(ArrayList<Component> children) {
        // Each child is sized from its layout width and height. It is given its default margins
        // and padding, whose arrays run left, top, right, bottom. It is then wrapped in a
        // full-width LinearLayout whose gravity comes from the child's cell alignment. A null list
        // adds nothing.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).applyFullWidth();
                View view = children.get(i).getView();
                Component item = children.get(i);
                StyleAttributes styleAttributes = children.get(i).getStyleAttributes();
                CellAlignment alignHelper = children.get(i).getCellAlignment();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        item.getLayoutWidth(), item.getLayoutHeight());
                Integer[] margins = item.getStyleAttributes().getMarginsDefault();
                layoutParams.leftMargin = margins[0];
                layoutParams.topMargin = margins[1];
                layoutParams.rightMargin = margins[2];
                layoutParams.bottomMargin = margins[3];
                view.setLayoutParams(layoutParams);
                Integer[] padding = item.getStyleAttributes().getPaddingDefault();
                view.setPadding(padding[0], padding[1], padding[2], padding[3]);

                // 每个子元素外包一层线性布局
                LinearLayout _lineLayout = new LinearLayout(this.getContext());
                _lineLayout.setPadding(0,0,0,0);
                LinearLayout.LayoutParams _lineLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                _lineLayoutParams.leftMargin = 0;
                _lineLayoutParams.rightMargin = 0;
                _lineLayoutParams.topMargin = 0;
                _lineLayoutParams.bottomMargin = 0;

                _lineLayout.setLayoutParams(_lineLayoutParams);
                String horizontal = alignHelper.getHorizontal();
                String vertical = alignHelper.getVertical();
                // The two gravities are combined so that one wrapper places the child on both
                // axes.
                int horGravity = StyleAttributes.horizontalGravity(horizontal);
                int verGravity = StyleAttributes.verticalGravity(vertical);
                _lineLayout.setGravity(horGravity | verGravity);
                _lineLayout.addView(view);
                content.addView(_lineLayout);
            }
        }
    }
}
