/*
 * Runnable that casts the listener's view context to DkkjBaseActivity and calls
 * onScreenChanged(0); any other context type throws ClassCastException.
 */
package unnamed;

import project.common.activity.DkkjBaseActivity;
import project.wyjq.view.sqkt_first_view;

class DelayedActivityTask
        implements Runnable
{
    final SearchEditorActionListener listener;


    DelayedActivityTask(SearchEditorActionListener listener)
    {
        super();
        this.listener = listener;
    }


    public void run()
    {
        ((DkkjBaseActivity)this.listener.view.getContext()).onScreenChanged(0);
    }
}
