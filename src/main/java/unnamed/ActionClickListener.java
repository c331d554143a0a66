/*
 * Turns a click on an ImageFlowView into either a GET request to its data source's URL or an
 * asynchronous dispatch of its target from the current page.
 */
package unnamed;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final ImageFlowView flowView;

    ActionClickListener(ImageFlowView flowView) {
        this.flowView = flowView;
    }

    @Override
    public void onClick(View view) {
        // The URL takes precedence over the target, and if both are empty the click does nothing.
        if(!StringUtils.isEmpty(flowView.dataSource.getUrl())) {
            AppConfig.setServerUrl(flowView.dataSource.getUrl());
            ClientHolder.getInstance().getListener().request("GET", false);
        } else if(!StringUtils.isEmpty(flowView.dataSource.getTarget())) {
            ActionDispatcher.dispatchAsync(
                PageNavigator.getInstance().getCurrentPage(), flowView.dataSource.getTarget(), "", (byte) 1);
        }
    }
}
