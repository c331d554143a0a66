package unnamed;

import android.view.View;

/**
 * Forwards view clicks to Component.onClick and prints any exception, so none reaches the Android
 * click dispatch.
 */
class SafeComponentClickListener implements View.OnClickListener {
    final Component component;

    SafeComponentClickListener(Component component) {
        this.component = component;
    }

    @Override
    public void onClick(View clickedView) {
        try {
            component.onClick();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
