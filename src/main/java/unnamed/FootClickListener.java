/*
 * Click handler for one footer slot. It acts only while the polling controller is running: it sets
 * the controller idle, wakes it, and then dispatches the slot's label if that label is not empty.
 */
package unnamed;

import android.view.View;

/**
 * foot按钮click事件
 */
class FootClickListener implements View.OnClickListener {
    final FootButtonsView view;
    final int index;

    FootClickListener(FootButtonsView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View arg0) {
        if (!PollingController.getInstance().isRunning())
            return;
        PollingController.getInstance().setIdle();
        PollingController.getInstance().wake();

        if (!StringUtils.isEmpty(view.labels[index]))
            ActionDispatcher.dispatchSilently(view.labels[index]);
    }
}
