/*
 * Builds a menu panel pinned to the bottom of a dialog. buildView creates a white panel holding an
 * item container and a cancel button. populateItems adds the collected items and then the cancel
 * button to the container. show opens a dialog with the root layout and slides the panel up. hide
 * slides the panel down and cancels the dialog when the slide ends. buildView must run before
 * populateItems, because itemContainer and cancelButton start out null.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Vector;

public class ScriptMenu {
    LinearLayout itemContainer;
    /**
     * buildView replaces this vector, which drops any items added before it runs.
     */
    Vector<ActionButton> items = new Vector<ActionButton>();
    String caption = "";
    Button cancelButton;
    /**
     * This context is read once at construction, while buildView and applyBackground fetch the
     * listener's context again on each call.
     */
    Context context = ClientHolder.getInstance().getListener().getContext();
    Dialog dialog;
    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    Handler handler = new MenuHandler(this, Looper.getMainLooper());
    LinearLayout panel;
    /**
     * Created at construction, before any buildView; each buildView clears it and adds a new
     * panel.
     */
    RelativeLayout root = new RelativeLayout(this.context);

    public ScriptMenu() {
        // The width is the configured screen width and the height fills the parent.
        this.root.setLayoutParams(new LinearLayout.LayoutParams(ScreenConfig.screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public BitmapDrawable scaleDrawable(BitmapDrawable source) {
        // Passes the bitmap's own width and 5% of screen height times density; for example, a
        // height of 800 at density 1.5 gives 60.
        Bitmap finalBitmap = new BitmapScaler().scale(source.getBitmap(), source.getBitmap().getWidth(), (int) (((double) ScreenConfig.screenHeight) * ScreenConfig.density * 0.05d));
        return new BitmapDrawable(finalBitmap);
    }

    public void buildView() {
        this.items = new Vector<ActionButton>();
        this.panel = new LinearLayout(this.context);
        this.panel.setPadding(0, 0, 0, 0);
        this.panel.setOrientation(LinearLayout.VERTICAL);
        this.panel.setGravity(Gravity.CENTER_HORIZONTAL);
        this.panel.setBackgroundColor(Color.WHITE);
        this.cancelButton = new Button(ClientHolder.getInstance().getListener().getContext());
        // Unit 2 is scaled pixels, so the size of 20 follows the user's font scale.
        this.cancelButton.setTextSize(2, 20.0f);
        this.cancelButton.setPadding(0, 0, 0, 0);
        this.cancelButton.setText("取          消");
        this.cancelButton.setTextColor(Color.WHITE);
        applyItemLayout(this.cancelButton);
        // focusColor 0 is not -1, so the cancel button gets both state images.
        applyBackground(this.cancelButton, 0, 2130837615, 2130837614);
        this.cancelButton.setOnTouchListener(new CancelTouchListener(this));
        this.cancelButton.setOnClickListener(new ScriptMenuCancelClickListener(this));
        this.itemContainer = new MenuItemsLayout(this, ClientHolder.getInstance().getListener().getContext());
        this.itemContainer.setPadding(5, 10, 5, 10);
        this.itemContainer.setWillNotDraw(false);
        this.itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        // Passing -1 skips the first state, so the container gets only the second image.
        applyBackground(this.itemContainer, -1, 2130837865, 2130837865);
        this.panel.addView(this.itemContainer);
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(ScreenConfig.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Clearing the root first keeps repeated buildView calls from stacking panels.
        this.root.removeAllViews();
        this.root.setBackgroundColor(117440511);
        this.root.addView(this.panel, pp);
    }

    public void applyItemLayout(View view) {
        // The height is 5% of screen height times density, with a floor of 40; for example, 480 at
        // density 1.0 gives 24, which is raised to 40.
        int height = (int) (((double) ScreenConfig.screenHeight) * ScreenConfig.density * 0.05d);
        if(height < 40) {
            height = 40;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.leftMargin = 0;
        lp.topMargin = 6;
        lp.rightMargin = 0;
        lp.bottomMargin = 6;
        view.setLayoutParams(lp);
    }

    public void applyBackground(View view, int focusColor, int checkedBg, int uncheckedBg) {
        StateListDrawable drawable = new StateListDrawable();
        // Only the comparison with -1 matters here; any other value adds the first state entry.
        if(focusColor != -1) {
            drawable.addState(new int[]{16842919}, scaleDrawable(new BitmapDrawable(BitmapFactory.decodeResource(ClientHolder.getInstance().getListener().getContext().getResources(), checkedBg))));
        }
        // Each state image is decoded from resources and scaled through scaleDrawable before it is
        // added.
        drawable.addState(new int[]{16842910}, scaleDrawable(new BitmapDrawable(BitmapFactory.decodeResource(ClientHolder.getInstance().getListener().getContext().getResources(), uncheckedBg))));
        view.setBackgroundDrawable(drawable);
    }

    public void show(String title, String selectedValue) {
        try {
            // Type 2 makes each offset relative to the parent, so the panel starts one full parent
            // height below and slides into place over 300 ms.
            TranslateAnimation myDialogShowAction = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
            myDialogShowAction.setDuration(300);
            // The root has to leave any earlier dialog's view tree before it can become content
            // again.
            if(this.root.getParent() != null) {
                ((ViewGroup) this.root.getParent()).removeAllViews();
            }
            this.dialog = new AlertDialog.Builder(ClientHolder.getInstance().getListener().getContext()).create();
            // The listener starts the slide only once the dialog is showing.
            this.dialog.setOnShowListener(new ShowAnimationListener(this, myDialogShowAction));
            this.dialog.show();
            // The content is set after show, which replaces the AlertDialog's default content with
            // the root.
            this.dialog.setContentView(this.root);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each view can have only one parent, so this should run once per buildView; the cancel button
     * always goes after the items, in insertion order.
     */
    public void populateItems() {
        for(int i = 0; i < this.items.size(); i++) {
            applyItemLayout(this.items.elementAt(i));
            this.itemContainer.addView(this.items.elementAt(i));
        }
        applyItemLayout(this.cancelButton);
        this.itemContainer.addView(this.cancelButton);
    }

    public void reset() {
        buildView();
    }

    public void hide() {
        try {
            // Before the first show there is no dialog, so hide does nothing.
            if(this.dialog != null) {
                Animation hideAction = new AnimationHelper().createSlideDownOut();
                hideAction.setDuration(300);
                // The listener cancels the dialog only after the 300 ms slide finishes.
                hideAction.setAnimationListener(new HideAnimationListener(this));
                this.panel.startAnimation(hideAction);
            }
        } catch (Exception ex) {
            // Failures are written to the crash reporter instead of being thrown.
            CrashReporter.getInstance().writeLog("_scriptmenuitem 点击切换异常 ", ex.getLocalizedMessage());
        }
    }

}
