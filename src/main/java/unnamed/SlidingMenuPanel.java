/*
 * Wraps a SlidingMenu whose menu pane is the first child component's view and whose main pane is
 * the second's. applyFullWidth creates the menu once, and onReady sizes it from the leftslidewidth
 * attribute read in layoutView, then builds every child view and attaches the first two. Any
 * onMeasure call toggles the menu open or closed. The reported height is the sum of the second
 * child's child heights.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.SlidingMenu.SlidingMenu;

public class SlidingMenuPanel extends BaseItem {
    String leftWidth = null;

    void applyLeftWidth(String newLeftWidth) {
        if (!StringUtils.isEmpty(newLeftWidth))
            try {
                // A parsed value of -1 leaves the offset unchanged, and parse errors are ignored.
                int l = StringUtils.toInt(newLeftWidth);

                if (l != -1) {
                    ((SlidingMenu) view).setOffset(l);
                }
            } catch (Exception error) {

            }
    }

    @Override
    public void onMeasure() {
        if ((SlidingMenu) view != null) {
            ((SlidingMenu) view).toggle();
        }
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new SlidingMenu(page.getHost().getContext());
            onReady();
        }
    }

    @Override
    public void onReady() {
        // Runs only once the view exists, since applyLeftWidth and the pane setters cast it.
        applyLeftWidth(leftWidth);

        for (int i = 0; i < getChildren().size(); i++) {
            Component container = getChild(i);
            // Each child builds its view before getView is read; children past the second are
            // built but not attached.
            container.applyFullWidth();

            if (i == 0) {
                View left = container.getView();

                ((SlidingMenu) view).setMenuContent(left);
            }

            if (i == 1) {
                View right = container.getView();

                ((SlidingMenu) view).setMainContent(right);
            }
        }
    }

    @Override
    public void layoutView() {
        setSize(-1, -1);
        leftWidth = properties.get("leftslidewidth");
    }

    // Sum of the measured heights of the second child's children
    @Override
    public int getMeasuredHeight() {
        int childHeight = 0;

        try {
            Component container = getChildren().get(1);

            if (container != null) {
                boolean hasChildren = container.getChildren() != null;
                boolean notEmpty = container.getChildren().size() > 0;

                // The non-short-circuit & needs both checks first, so a null child list throws at
                // size() and the catch returns 0.
                if (hasChildren & notEmpty) {
                    for (int i = 0; i < container.getChildren().size(); i++) {
                        Component child = container.getChildren().get(i);
                        childHeight += child.getMeasuredHeight();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the sum reports 0 rather than a partial total.
            childHeight = 0;
        }

        return childHeight;
    }
}
