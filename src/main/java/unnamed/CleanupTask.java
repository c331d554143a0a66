/*
 * Tears down a client's resources when it is finishing. When the static sessionFlag is set, it
 * first stops sound, the keyboard and the map. It then clears view backgrounds, recycles bitmaps
 * from both drawable lists, and releases or nulls each UI field it touches. Last, it detaches the
 * client from ClientHolder and notifies CpApplicationController. Exceptions in the resource part
 * are caught and printed so the field clearing below still runs, and each of the three controller
 * calls has its own try so one failure does not skip the others.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;
import com.lanvelix.creditspace.DkkjClient;
import com.ixnelix.input.KeyboardInstance;

/**
 * Background cleanup task for releasing resources.
 */
public class CleanupTask implements Runnable {
    /**
     * Client whose fields this task releases and sets to null.
     */
    final DkkjClient client;

    public CleanupTask(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            // Destroy map and keyboard if the client is exiting.
            if (DkkjClient.sessionFlag) {
                SoundEffectManager.destroy();
                KeyboardInstance.hideKeyboard();
                KeyboardInstance.clear();

                SMapApiApp.instance.release();
                // mapView is destroyed and then nulled so a later run of this block skips it.
                if (SMapApiApp.instance.mapView != null) {
                    SMapApiApp.instance.mapView.destroy();
                    SMapApiApp.instance.mapView = null;
                }
            }

            // Clear backgrounds of the bitmap views.
            if (client.viewList != null) {
                AppLog.logVerbose("DkkjClient_finish", " bitmapViewList.size()=" + client.viewList.size());
                // Views lose their backgrounds before the bitmaps below are recycled; the list is
                // then cleared and nulled so the null check makes a second run skip the loop.
                for (int i = 0; i < client.viewList.size(); i++) {
                    View v = client.viewList.get(i);
                    if (v != null) {
                        v.setBackgroundDrawable(null);
                    }
                }
                client.viewList.clear();
                client.viewList = null;
            }

            // Recycle bitmaps of the drawable list.
            if (client.drawableList != null) {
                AppLog.logVerbose("DkkjClient_finish", " bitmapList.size()=" + client.drawableList.size());
                for (int i = 0; i < client.drawableList.size(); i++) {
                    if (client.drawableList.get(i) != null) {
                        Bitmap b = client.drawableList.get(i).getBitmap();
                        // The isRecycled check skips a bitmap that was already recycled, so
                        // recycle runs at most once per bitmap here.
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                        }
                    }
                }
                client.drawableList.clear();
                client.drawableList = null;
            }

            // Recycle pressed-state bitmaps.
            if (client.bitmapList != null) {
                AppLog.logVerbose("DkkjClient_finish", " bitmapPressList.size()=" + client.bitmapList.size());
                for (int i = 0; i < client.bitmapList.size(); i++) {
                    if (client.bitmapList.get(i) != null) {
                        Bitmap b = client.bitmapList.get(i).getBitmap();
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                        }
                    }
                }
                client.bitmapList.clear();
                client.bitmapList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clear remaining fields.
        client.uiHandler = null;
        client.alertDialog = null;
        client.exitDialog = null;
        // needInitFlower goes back to true, which reopens the guard in InitOnceCallback so
        // flowerController.init can run again.
        client.needInitFlower = true;
        client.symbolFont = null;
        client.adBanner = null;
        client.updateText = null;
        client.updateUrl = null;

        if (client.jumpParams != null) {
            client.jumpParams.clear();
            client.jumpParams = null;
        }

        if (client.pageController != null) {
            client.pageController.refresh();
            client.pageController = null;
        }
        if (client.topBar != null) {
            client.topBar.refresh();
            client.topBar.removeAllViews();
            client.topBar.setBackgroundDrawable(null);
            client.topBar = null;
        }
        // flowerController is released and nulled only when its popupView is set; otherwise the
        // reference is kept.
        if (client.flowerController != null) {
            if (client.flowerController.popupView != null) {
                client.flowerController.release();
                client.flowerController = null;
            }
        }
        if (client.mainView != null) {
            client.mainView.release();
            client.mainView.removeAllViews();
            client.mainView.setBackgroundDrawable(null);
            client.mainView = null;
        }
        if (client.slidingMenu != null) {
            client.slidingMenu.removeAllViews();
            client.slidingMenu.setBackgroundDrawable(null);
            client.slidingMenu = null;
        }

        // Clearing the client from ClientHolder drops the global reference; System.gc is only a
        // request to collect.
        ClientHolder.getInstance().setDkkjClient((DkkjClient) null);
        System.gc();

        try {
            CpApplicationController.getInstance().closeCpClientWhenPossible();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures here and in the next call are swallowed without printing.
        try {
            CpApplicationController.getInstance().unregisterHomeScreenActivity();
        } catch (Exception e) {
        }
        try {
            CpApplicationController.getInstance().onPaymentCardActivityClosed();
        } catch (Exception e) {
        }
    }
}
