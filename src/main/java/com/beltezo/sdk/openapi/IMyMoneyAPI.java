/*
 * Declares what a caller can do with an external bookkeeping app: check its install status, add a
 * transaction, and check for or ask for a security password. The implementation throws unless the
 * status is OK.
 */
package com.beltezo.sdk.openapi;

import android.app.Activity;

import com.beltezo.sdk.openapi.model.trans.Transaction;

public abstract interface IMyMoneyAPI
{
  public static final int MYMONEY_STATUS_NOT_INSTALLED = 0;/*表示没有安装随手记*/
  public static final int MYMONEY_STATUS_OK = 10;/*表示安装了随手记而且版本高于等于最小支持版本*/
  public static final int MYMONEY_STATUS_VERSION_LOWER = 1;/*表示安装了随手记，但是版本低于最小支持版本,需要升级到最新版本才可以使用*/
  
  public abstract boolean addTransaction(Transaction transaction);
  
  public abstract int getMyMoneyStatus();
  
  public abstract boolean hasSecurityPasswd();
  
  public abstract boolean startSecurityProtectActivity(Activity activity, int requestCode);
}
