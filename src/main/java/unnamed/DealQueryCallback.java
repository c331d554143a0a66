package unnamed;

import android.os.Message;

import project.commonPay.activity.commonPayDeal;

class DealQueryCallback
  implements PopupResultCallback
{
  final DealJsCallback callback;

  DealQueryCallback(DealJsCallback paramDealJsCallback)
  {
    callback = paramDealJsCallback;
  }

  @Override
  public void sendRefreshMessage()
  {
    Message localMessage = Message.obtain();
    localMessage.what = 110;
    commonPayDeal.getHandler(callback.deal).sendMessage(localMessage);
  }

@Override
public void onIdle() {
	}
}
