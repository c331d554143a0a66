/*
 * Runs the page steps that PageController posts through sendPageMessage, on the thread whose
 * Looper it was created on. The message object is turned back into an int: 1 shows the stored
 * alert, 2 renders and shows the next page, 5 shows a pending popup's tip, and other codes get
 * only the shared cleanup. An exception or OutOfMemoryError instead logs and steps back a page
 * with goBackAnimated.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lanvelix.creditspace.Client;

class PageHandler extends Handler {
    final PageController pageC;

    PageHandler(final PageController page) {
        super();
        this.pageC = page;
    }

    @Override
    public void handleMessage(final Message message) {
        try {
            // A null obj becomes "null", which throws NumberFormatException and takes the error
            // path.
            final int parseInt = Integer.parseInt(String.valueOf(message.obj));
            ClientHolder.getInstance().getClient();
            switch (parseInt) {
                case 1: {
                    this.pageC.restoreParams();
                    TouchGate.getInstance().enable();
                    break;
                }
                case 2: {
                    this.pageC.showNextPage();
                    break;
                }
                case 5: {
                    this.pageC.notifyResult();
                    TouchGate.getInstance().enable();
                    break;
                }
            }
            // Blanks the four stored params after a handled message, so resetPage values serve one
            // alert or tip; skipped when the step threw.
            this.pageC.paramsGetSet("set", "", "", "", "");
        }
        catch (Exception ex) {
            AppLog.logInfo("eerror", "error:" + ex.getMessage());
            ((Client) this.pageC.getContext()).sendEmptyMessage();
            CrashReporter.getInstance().writeLog("_页面切换异常_", ex.getLocalizedMessage());
            TouchGate.getInstance().enable();
            this.pageC.errorFlag = true;
            this.pageC.goBackAnimated();
            return;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            ((Client) this.pageC.getContext()).sendEmptyMessage();
            outOfMemoryError.printStackTrace();
            CrashReporter.getInstance().writeLog("内存溢出_", "" + outOfMemoryError.getLocalizedMessage());
            this.pageC.goBackAnimated();
            return;
        } finally {
            // Runs on every outcome: offline mode is forced on, the client's loading flag set, the
            // loading dialog dismissed after 100 ms and touch re-enabled.
            if (!AppConfig.offlineMode) {
                AppConfig.offlineMode = true;
            }
            if (this.pageC.context != null) {
                ((Client) this.pageC.context).setLoadingFlag(true);
            }
            LoadingDialogManager.getInstance().dismissLoadingDelayed(100);
            TouchGate.getInstance().enable();
            this.pageC.onLoaded();
        }
    }
}
