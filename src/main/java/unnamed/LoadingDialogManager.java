package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.lanvelix.creditspace.Client;

public final class LoadingDialogManager {

    private static LoadingDialogManager instance = null;

    LoadingDialog loadingDialog;

    AlertDialog alertDialog;

    private LoadingDialogManager() {
    }

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoadingDialogManager.class) {
                if (instance == null) {
                    instance = new LoadingDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * 延迟关闭loading
     */
    public void dismissLoadingDelayed(int time) {
        final Client activity = ClientHolder.getInstance().getClient();
        DismissLoadingTask dismissLoadingTask = new DismissLoadingTask(LoadingDialogManager.this);
        if (activity != null) {
            activity.postMessageDelayed(dismissLoadingTask, time);
        }
    }


    public void showLoading(View.OnClickListener onClickListener) {

        PageController listener = ClientHolder.getInstance().getListener();

        final Client activity = (Client) listener.getContext();

        ExecutableStep showLoadingTask = new ShowLoadingTask(LoadingDialogManager.this, activity, onClickListener);
        activity.sendMessage(showLoadingTask);
    }


    /**
     * 设置progressDialog是否可以被取消
     */
    public void setLoadingCancelable(boolean cancelable) {
        PageController listener = ClientHolder.getInstance().getListener();

        Client activity = (Client) listener.getContext();

        SetCancelableTask setCancelableTask = new SetCancelableTask(LoadingDialogManager.this, cancelable);
        activity.execute(setCancelableTask);
    }


    /**
     * 显示提示信息
     */
    public void showMessage(Object[] objs) {
        final Client activity = ClientHolder.getInstance().getClient();
        String title = "提示";
        String message = "数据加载异常";
        if (objs == null || objs.length == 0) {
        } else if (objs.length == 1) {
            message = objs[0].toString();
        } else if (objs.length == 2) {
            title = objs[0].toString();
            message = objs[1].toString();
        }

        ShowMessageTask showMessageTask = new ShowMessageTask(LoadingDialogManager.this, activity, title, message);
        activity.execute(showMessageTask);

    }

    /**
     * 显示加载失败提示信息
     */
    public void showExitAlert() {
        PageController listener = ClientHolder.getInstance().getListener();

        final Client activity = (Client) listener.getContext();

        ShowExitAlertTask showExitAlertTask = new ShowExitAlertTask(LoadingDialogManager.this, activity);
        activity.execute(showExitAlertTask);
    }


    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
