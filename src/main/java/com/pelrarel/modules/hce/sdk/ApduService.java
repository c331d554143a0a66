/*
 * A host card emulation service that hands each incoming command APDU to an ApduResponseTask on a
 * single background thread. As a result, commands are handled one at a time in arrival order. When
 * the NFC field is lost, it aborts the controller's payment transaction.
 */
package com.pelrarel.modules.hce.sdk;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApduResponseTask;
import unnamed.CpApplicationController;
import unnamed.AppLog;
import unnamed.TimeUtil;

public class ApduService
  extends HostApduService
{
  private static final String tag = ApduService.class.getSimpleName();
  private ExecutorService executor;
  
  public ApduService()
  {
    // One worker thread per service instance keeps the tasks strictly sequential.
    this.executor = Executors.newSingleThreadExecutor();
  }
  
  public static String getTag()
  {
    return tag;
  }
  
  public void onDeactivated(int reason)
  {
    // 0 is HostApduService.DEACTIVATION_LINK_LOSS; any other reason, such as deselection, is only
    // logged.
    if (reason == 0)
    {
      Log.i(tag, "onDeactivated() the NFC field is lost.");
      getApplicationContext();
      CpApplicationController.getInstance().abortPaymentTransaction();
    }
    else
    {
      Log.w(tag, "onDeactivated() another payment application has been selected for the APDU service.");
    }
  }
  
  public byte[] processCommandApdu(byte[] commandApdu, Bundle extras)
  {
    AppLog.logDebug(tag, "processCommandApdu_start" + TimeUtil.formatCurrentPart("time"));
    // The response is produced asynchronously by the task.
    ApduResponseTask task = new ApduResponseTask(this, commandApdu);
    this.executor.submit(task);
    // Null tells the platform that no reply is ready yet, so the reader waits for a later
    // sendResponseApdu.
    return null;
  }
}
