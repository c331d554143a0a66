/*
 * Sets the shared DialogResult to confirmed when the dialog's accept button is clicked, then wakes
 * every thread waiting on that object.
 */
package unnamed;

import android.content.DialogInterface;

final class AcceptClickListener implements DialogInterface.OnClickListener {
    final DialogResult state;

    AcceptClickListener(DialogResult state) {
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized(this.state) {
            this.state.confirmed = true;
            this.state.notifyAll();
        }
    }

}
