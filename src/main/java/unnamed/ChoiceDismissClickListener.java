/*
 * Cancel handler for the popup opened after a number is picked; it reaches the page through
 * PhoneChoiceListener's owner and dismisses page.dataLoader.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

class ChoiceDismissClickListener implements OnClickListener {
    final PhoneChoiceListener owner;
    ChoiceDismissClickListener(PhoneChoiceListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.owner.page.dataLoader.dismiss();
    }
}
