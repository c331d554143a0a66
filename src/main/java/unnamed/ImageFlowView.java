/*
 * Rounded, bordered container that shows the views of its item list inside a ViewFlipper and
 * leaves flipping to background runnables. The ItemListContainer supplies the items, the layout
 * size and the background color. addItems and replaceItems keep the container and the flipper in
 * step, while loadAllItems fills the flipper from items already held in the container.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageFlowView extends LinearLayout {
    /**
     * Timer for the current item set; each call to addItems stops the old one and replaces it.
     */
    FlipTimer scrollTask;
    View.OnClickListener clickListener;
    ItemListContainer dataSource;
    ViewFlipper flipper;

    public ImageFlowView(Context context, ItemListContainer container)
    {
        super(context);
        clickListener = new ActionClickListener(this);
        dataSource = container;
        setFocusable(true);
        setAddStatesFromChildren(true);
        flipper = new ViewFlipper(context);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(true);
        addView(flipper);
    }

    public void addItemView(Component item)
    {
        // An item without a view gets applyFullWidth before its view is read again and added.
        if(item.getView() == null)
            item.applyFullWidth();
        View itemView = item.getView();
        flipper.addView(itemView);
    }

    public void addItems(ArrayList<Component> items)
    {
        Component item;
        // The update clause runs after the body, so each item is recorded in the container before
        // its view reaches the flipper.
        for(Iterator iterator = items.iterator(); iterator.hasNext(); addItemView(item)){
            item = (Component)iterator.next();
            dataSource.addChild(item);
        }

        // The old timer is stopped before a new one starts on its own thread.
        if(scrollTask != null)
            scrollTask.stop();
        scrollTask = new FlipTimer(this);
        (new Thread(scrollTask)).start();
    }

    public void loadAllItems()
    {
        for(int i = 0; i < dataSource.getChildren().size(); i++){
            Component item = dataSource.getChild(i);
            addItemView(item);
        }

        // Size is applied only after all views are added, then the onLoaded hook runs, which is
        // empty here.
        updateLayoutParams();
        onLoaded();
    }

    public void onLoaded()
    {
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        GradientDrawable drawable = new GradientDrawable();
        // Background uses the style's background-color, or 0 when it is unset; all four corners
        // get radius 12 and the border is 1 pixel wide.
        drawable.setColor(dataSource.getStyleAttributes().getColorOr("background-color", 0));
        drawable.setStroke(1, -5526613);
        drawable.setGradientType(0);
        drawable.setCornerRadii(new float[] {
            12F, 12F, 12F, 12F, 12F, 12F, 12F, 12F
        });
        drawable.setBounds(new Rect(0, 0, getWidth(), getHeight()));
        drawable.draw(canvas);
    }

    public void replaceItems(ArrayList<Component> items)
    {
        // Both the container list and the flipper are emptied, so addItems starts from nothing.
        dataSource.getChildren().clear();
        flipper.removeAllViews();
        addItems(items);
    }

    public void startAutoFlip() {
        if(dataSource == null)
            return;

        AutoFlipRunnable runnable = new AutoFlipRunnable(this);
        (new Thread(runnable)).start();
    }

    public void stopAutoFlip()
    {
        if(scrollTask != null)
            scrollTask.stop();
    }

    public void updateLayoutParams()
    {
        LinearLayout.LayoutParams vp = (android.widget.LinearLayout.LayoutParams)getLayoutParams();
        if(vp == null) {
            // Without existing params new LinearLayout ones are built; otherwise the current
            // object is edited in place, and setLayoutParams is still called so a new layout pass
            // is requested.
            vp = new LinearLayout.LayoutParams(dataSource.getLayoutWidth(), dataSource.getLayoutHeight());
        } else {
            vp.width = dataSource.getLayoutWidth();
            vp.height = dataSource.getLayoutHeight();
        }
        setLayoutParams(vp);
    }


}
