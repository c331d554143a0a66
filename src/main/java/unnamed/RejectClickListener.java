/*
 * Marks the shared DialogResult as not confirmed when the reject button is clicked, then wakes all
 * threads waiting on that object while holding its lock.
 */
package unnamed;

import android.content.DialogInterface;

final class RejectClickListener implements DialogInterface.OnClickListener {
    final DialogResult state;

    RejectClickListener(DialogResult state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized(this.state) {
            this.state.confirmed = false;
            this.state.notifyAll();
        }
    }

}
