package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStorePage;

/**
 * "确定" of the confirm dialog opened by CallClickListener for a store with one number: closes it
 * and dials that number.
 */
class CallDialClickListener implements OnClickListener {
    final CallClickListener owner;
    CallDialClickListener(CallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.page.dataLoader.dismiss();
        PhoneUtil.dialPhone(owner.page, DKStorePage.getStore(owner.page).phone);
    }
}
