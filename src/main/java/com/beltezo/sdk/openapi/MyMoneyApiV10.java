/*
 * Implements IMyMoneyAPI by talking to an installed bookkeeping app through its content provider.
 * The package lookup prefers the first of two package names, and the status compares that
 * package's versionCode with its own minimum. getMyMymoneyAuthorities turns an OK status into a
 * provider authority or throws. addTransaction and hasSecurityPasswd both resolve the authority
 * first, so they throw before touching the provider when the app is missing or too old.
 * startSecurityProtectActivity decides through hasSecurityPasswd.
 */
package com.beltezo.sdk.openapi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.sdk.openapi.exception.MyMoneyNotInstalledException;
import com.beltezo.sdk.openapi.exception.MyMoneyVersionLowerException;
import com.beltezo.sdk.openapi.model.trans.BankTransaction;
import com.beltezo.sdk.openapi.model.trans.Transaction;

final class MyMoneyApiV10
  implements IMyMoneyAPI
{
  /**
   * Provider column names; addTransaction writes these same strings as literals.
   */
  private static final String KEY_ACCOUNT_CURRENCY_TYPE = "currencyType";
  private static final String KEY_ACCOUNT_GROUP_TYPE = "groupType";
  private static final String KEY_TRANSACTION_COST = "cost";
  private static final String KEY_TRANSACTION_TRADE_TIME = "tradeTime";
  private static final String KET_TRANSACTION_ACCOUNT_NAME = "accountName";
  private static final String KET_TRANSACTION_BANK_NAME = "bankName";
  private static final String KET_TRANSACTION_MEMO = "memo";
  private static final String KET_TRANSACTION_TYPE = "type";
  /**
   * Minimum versionCode per package: this one is for the first package name and the next is for
   * the second, and getMyMoneyStatus uses the same numbers.
   */
  private static final int MYMONEY_MEIZU_VIP_SUPPORT_VERSION = 2298;
  private static final int MYMONEY_SUPPORT_VERSION = 110;
  private Context mContext;
  
  protected MyMoneyApiV10(Context context) {
    mContext = context;
  }
  
  /**
   * Returns value unchanged when it has text, so it can be used inline; null or an empty string
   * raises IllegalArgumentException with label in the message.
   */
  private String assetNotEmpty(String label, String value)
  {
    if (TextUtils.isEmpty(value)) {
      throw new IllegalArgumentException("the " + label + " can not be empty");
    }
    return value;
  }
  
  private void closeCursor(Cursor cursor)
  {
    if ((cursor != null) && (!cursor.isClosed())) {
      cursor.close();
    }
  }
  
  /**
   * A missing package is swallowed as NameNotFoundException, so the result is null only when
   * neither name is installed; when both are installed, the first name wins.
   */
  private PackageInfo getMyMoneyPackageInfo()
  {
    PackageInfo packageInfo = null;
    try
    {
      packageInfo = this.mContext.getPackageManager().getPackageInfo("com.beltezo.meizuvip", 64);
    }
    catch (PackageManager.NameNotFoundException e) {}
    if (packageInfo == null) {
      try
      {
        packageInfo = this.mContext.getPackageManager().getPackageInfo("com.beltezo", 64);
      }
      catch (PackageManager.NameNotFoundException e) {}
    }
    return packageInfo;
  }
  
  /**
   * Resolves the provider authority or throws: status 10 picks the authority that matches the
   * installed package, while status 1 and status 0 raise the version and install exceptions.
   * Example: versionCode 2300 under the first package gives status 10 and the vip authority.
   */
  private String getMyMymoneyAuthorities()
  {
    int status = getMyMoneyStatus();
    if (status == 10) {
      PackageInfo packageInfo = getMyMoneyPackageInfo();
      if (packageInfo != null) {
        return "com.beltezo.meizuvip".equals(packageInfo.packageName) ? "com.beltezo.vip.provider.MyMoney" : "com.beltezo.provider.MyMoney";
      }
      // Reached only if the package disappears between the status check and this second lookup.
      return "com.beltezo.provider.MyMoney";
    }
    if (status == 1) {
      throw new MyMoneyVersionLowerException("the 随手记 version lower,please upgrade it");
    }
    if (status == 0) {
      throw new MyMoneyNotInstalledException("the 随手记 not installed");
    }
    // getMyMoneyStatus yields only 0, 1 or 10, so this is not reached.
    throw new RuntimeException("unknown runtime exception");
  }
  
  /**
   * Only an upper bound is enforced: 99999999.0 passes, 100000000.0 throws, and negative amounts
   * pass.
   */
  private double validMoney(double money)
  {
    if (money > 99999999.0D) {
      throw new IllegalArgumentException("the transaction's money can not be greater than 99999999");
    }
    return money;
  }
  
  public final boolean addTransaction(Transaction transaction)
  {
    // Resolving the authority first means a missing or outdated app throws before any field is
    // validated.
    String authorities = getMyMymoneyAuthorities();
    Uri transUri = Uri.parse("content://" + authorities + "/" + "transaction" + "/" + "sdk");
    ContentValues values = new ContentValues(10);
    // A null transType, account, account type or currency type ends in NullPointerException while
    // values are being built, so nothing is inserted.
    values.put("type", Integer.valueOf(transaction.getTransType().getValue()));
    values.put("cost", Double.valueOf(validMoney(transaction.getMoney())));
    values.put("tradeTime", Long.valueOf(transaction.getTradeTime()));
    values.put("memo", transaction.getMemo());
    // A blank account name throws IllegalArgumentException; the memo is not checked.
    values.put("accountName", assetNotEmpty("account name", transaction.getAccount().getName()));
    // Also true for credit-card and deposit-card transactions, since both extend BankTransaction.
    if ((transaction instanceof BankTransaction)) {/*判断是不是银行的交易*/
      values.put("bankName", ((BankTransaction)transaction).getBank().getValue());
    }
    values.put("groupType", Integer.valueOf(transaction.getAccount().getType().getValue()));
    values.put("currencyType", transaction.getAccount().getCurrencyType().getValue());
    Uri result = this.mContext.getContentResolver().insert(transUri, values);
    // True when the provider returns a row Uri; a null from insert gives false.
    return result != null;
  }
  
  public final int getMyMoneyStatus()/*获取随手记的安装状态*/
  {
    int status;
    PackageInfo packageInfo = getMyMoneyPackageInfo();
    if (packageInfo != null)/*如果安装了随手记*/
    {
      int version = packageInfo.versionCode;
      int supportVersion;
      // Example: versionCode 109 under the second package is below 110 and gives 1; no package at
      // all gives 0.
      if (packageInfo.packageName.equals("com.beltezo.meizuvip")) {
        supportVersion = 2298;
      } else {
        supportVersion = 110;
      }
      status = version >= supportVersion ? 10 : 1;
    }
    else
    {
      status = 0;
    }
    return status;
  }
  
  public final boolean hasSecurityPasswd()/*判断有没有安全密码*/
  {
    boolean hasPasswd = false;
    String authorities = getMyMymoneyAuthorities();
    Uri preferenceUri = Uri.parse("content://" + authorities + "/" + "preference");
    Cursor cursor = null;
    try
    {
      // The selection argument carries the preference key, and only the first row's value column
      // is read.
      cursor = this.mContext.getContentResolver().query(preferenceUri, null, "enable_security_password", null, null);
      if ((cursor != null) && (cursor.moveToFirst())) {
        // Boolean.valueOf is true only for the text "true", ignoring case; other text, null, a
        // null cursor or an empty result all leave false.
        hasPasswd = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("value"))).booleanValue();
      }
    }
    finally
    {
      // Runs in finally so the cursor is closed even when reading it throws.
      closeCursor(cursor);
    }
    return hasPasswd;
  }
  
  public boolean startSecurityProtectActivity(Activity activity, int requestCode)/*打开一个安全控制组件，就是未能设置安全密码*/
  {
    boolean success = false;
    // The authority lookup inside may throw, so a missing or outdated app surfaces here as an
    // exception rather than as false.
    if (!hasSecurityPasswd())/*如果没有安全密码*/
    {
      Intent intent = new Intent("com.beltezo.ui.action.SET_SECURITY_PROTECT");
      intent.addCategory("android.intent.category.DEFAULT");/*打开相应的Activity*/
      activity.startActivityForResult(intent, requestCode);
      // True only means the activity was launched; its outcome returns to the caller's
      // onActivityResult under requestCode.
      success = true;
    }
    return success;
  }
}
