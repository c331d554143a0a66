package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class AdPopupDialog extends Dialog {
    final int dialogWidth;
    final int dialogHeight;

    public AdPopupDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        dialogWidth = ScreenConfig.screenWidth * 1;
        dialogHeight = (int) (ScreenConfig.screenHeight * 0.88);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        params.x = 0;
        params.y = 0;
        params.width = dialogWidth;
        params.height = dialogHeight;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setAttributes(params);
    }
}
