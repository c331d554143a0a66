/*
 * Cancel handler for the single-number call popup; it dismisses whatever dialog page.dataLoader
 * holds, which CallClickListener set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class CallDismissClickListener implements OnClickListener {
    final CallClickListener owner;
    CallDismissClickListener(CallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.page.dataLoader.dismiss();
    }
}
