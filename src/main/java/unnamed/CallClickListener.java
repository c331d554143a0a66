/*
 * Handles a tap on a store's call control. When the store has a phone value, several numbers
 * joined by "###" go to a single-choice picker, and a single number goes straight to a
 * confirmation popup kept in page.dataLoader.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import project.PreferencialAround.activity.DKStorePage;

/**
 * 拨打电话事件
 */
public class CallClickListener implements OnClickListener {

    final DKStorePage page;

    public CallClickListener(DKStorePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the store is not loaded yet or its phone is empty.
        if (DKStorePage.getStore(page) != null && !StringUtils.isEmpty(DKStorePage.getStore(page).phone)) {
            if (DKStorePage.getStore(page).phone.contains("###")) {
                String phones[] = DKStorePage.getStore(page).phone.split("###");
                new AlertDialog.Builder(page)
                        .setTitle("选择号码")//设置对话框标题
                        .setSingleChoiceItems(phones, -1,
                                new PhoneChoiceListener(this))
                        .setNegativeButton("取消", new PhonePickerCancelListener(this)).show();//显示对话框
            } else {
                // The popup is stored in page.dataLoader before show() so that
                // CallDismissClickListener can later dismiss this same dialog.
                page.dataLoader = UiHelper.getInstance().showPopupDialog(page, new Object[]{"提示", "是否拨打" + DKStorePage.getStore(page).phone, "2", "取消" + "#" + "确定"},
                        new CallDialClickListener(this), new CallDismissClickListener(this));
                page.dataLoader.show();
            }
        }
    }
}
