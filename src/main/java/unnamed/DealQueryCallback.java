/*
 * Popup callback for the query flow: a refresh posts message 110 to the deal's handler, reached
 * through the held DealJsCallback, which DealHandler turns into a pay request.
 */
package unnamed;

import android.os.Message;

import project.commonPay.activity.commonPayDeal;

class DealQueryCallback
  implements PopupResultCallback
{
  final DealJsCallback callback;

  DealQueryCallback(DealJsCallback jsCallback)
  {
    callback = jsCallback;
  }

  @Override
  public void sendRefreshMessage()
  {
    Message msg = Message.obtain();
    msg.what = 110;
    commonPayDeal.getHandler(callback.deal).sendMessage(msg);
  }

@Override
public void onIdle() {
	}
}
