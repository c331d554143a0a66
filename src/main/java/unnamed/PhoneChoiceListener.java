/*
 * Handles a pick in the multi-number dialog: it closes the picker and opens a confirmation popup
 * for the chosen number.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import project.PreferencialAround.activity.DKStorePage;

class PhoneChoiceListener implements OnClickListener {
    final CallClickListener owner;
    PhoneChoiceListener(CallClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // which indexes the same "###" split that CallClickListener showed, e.g. "111###222" with
        // which 1 gives "222"; both splits must keep the same order.
        String number = DKStorePage.getStore(owner.page).phone.split("###")[which];
        owner.page.dataLoader = UiHelper.getInstance().showPopupDialog(owner.page, new Object[]{"提示", "是否拨打" + number, "2", "取消" + "#" + "确定"},
                new ChoiceConfirmClickListener(this, number), new ChoiceDismissClickListener(this));
        owner.page.dataLoader.show();
    }
}
