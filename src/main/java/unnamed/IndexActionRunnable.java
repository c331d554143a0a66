/*
 * Acts on a server map token for the index page. It always sends message 3 to the page's UI
 * handler first, then matches the token case-insensitively: "login" shows the login popup,
 * "forceLogout" shows error dialog type 2, "server" resets and shows the dialog helper, and
 * "bindCard" shows the bind-card popup. Any other token only sends message 3.
 */
package unnamed;

import project.twoDimensonalCodePay.activity.TDCPIndex;

class IndexActionRunnable implements Runnable{
    final TdcpIndexSyncThread thread;
    final String mapToken;


    IndexActionRunnable(TdcpIndexSyncThread thread, String mapToken)
    {
        this.thread = thread;
        this.mapToken = mapToken;
    }

    @Override
    public void run()
    {
        thread.page.uiHandler.sendEmptyMessage(3);
        if("login".equalsIgnoreCase(mapToken))
            thread.page.dataHandler.showPopup();
        else if("forceLogout".equalsIgnoreCase(mapToken))
            thread.page.showErrorDialog(2, null);
        else if("server".equalsIgnoreCase(mapToken))
        {
            thread.page.dialogHelper.reset();
            thread.page.dialogHelper.show(TDCPIndex.getRequester(thread.page));
        }
        else if ("bindCard".equalsIgnoreCase(mapToken))
        {
            thread.page.popupView.show();
        }
    }
}
