/*
 * A step that builds a new LoadingDialog for the client from three drawable resources, a fixed
 * loading text and the given click listener. It stores the dialog on the shared manager and shows
 * it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvelix.creditspace.Client;

class ShowLoadingTask implements ExecutableStep {
    final LoadingDialogManager manager;
    final Client client;
    final View.OnClickListener listener;

    ShowLoadingTask(LoadingDialogManager manager, Client activity, View.OnClickListener onClickListener) {
        this.manager = manager;
        this.client = activity;
        this.listener = onClickListener;
    }

    @Override
    public void run() {
        Drawable spinnerDrawable = this.client.getResources().getDrawable(2130837818);
        Drawable bgDrawable = this.client.getResources().getDrawable(2130837815);
        Drawable btnDrawable = client.getResources().getDrawable(2130837902);
        // Storing the dialog on the manager is what lets DismissLoadingTask and SetCancelableTask
        // reach it later; both check for null before using it.
        manager.loadingDialog = new LoadingDialog(this.client, bgDrawable, spinnerDrawable, btnDrawable, "正在加载...", false, false, this.listener);
        manager.loadingDialog.show();
    }
}
