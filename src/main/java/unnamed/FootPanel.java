/*
 * Wraps the footer as a component. On its first full-width pass it creates a FootButtonsView
 * configured from its properties, and it releases that view's buttons and bitmaps before its own
 * destruction.
 */
package unnamed;

/**
 * 底部按钮
 * <p/>
 * Properties:
 * selected-index：当前选中按钮index
 * selected-clickable：选中按钮是否可点击
 * click-one ~ click-five：各按钮点击响应URL
 */
public class FootPanel extends ListContainer {

    @Override
    public void layoutView() {
        super.layoutView();
    }

    @Override
    public void applyFullWidth() {
        if (null == view) {
            view = new FootButtonsView(page.getHost().getContext(), this);
            // parseInt throws NumberFormatException when selected-index is missing or not a
            // number. The value is 1-based.
            int index = Integer.parseInt(properties.get("selected-index"));
            // Any value other than "true", ignoring case, makes the selected button unclickable,
            // and so does a missing value.
            boolean clickable = "true".equalsIgnoreCase(properties.get("selected-clickable"));

            ((FootButtonsView) view).loadButtons(index, clickable);
        }
    }

    @Override
    public void destroy(boolean nested) {
        // 释放按钮bitmap
        if (view != null) {
            ((FootButtonsView) view).release();
        }

        super.destroy(true);
        AppLog.logInfo("test", "DkkjFoot destroy");
    }
}
