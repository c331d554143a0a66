package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * "确定" of the confirm dialog opened by PhoneChoiceListener: closes it and dials the number picked
 * from the store's list.
 */
class ChoiceConfirmClickListener implements OnClickListener {
    final PhoneChoiceListener owner;
    final String number;
    ChoiceConfirmClickListener(PhoneChoiceListener owner, String number) {
        this.owner = owner;
        this.number = number;
    }
    @Override
    public void onClick(View v) {
        owner.owner.page.dataLoader.dismiss();
        PhoneUtil.dialPhone(owner.owner.page, number);
    }
}
