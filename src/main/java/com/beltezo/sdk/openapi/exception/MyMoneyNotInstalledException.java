/*
 * Unchecked exception that MyMoneyApiV10 raises when neither supported package is installed.
 * Because it extends RuntimeException, callers need not declare it.
 */
package com.beltezo.sdk.openapi.exception;

public class MyMoneyNotInstalledException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  
  public MyMoneyNotInstalledException() {}
  
  public MyMoneyNotInstalledException(String detailMessage, Throwable throwable)
  {
    super(detailMessage, throwable);
  }
  
  public MyMoneyNotInstalledException(String detailMessage)
  {
    super(detailMessage);
  }
  
  public MyMoneyNotInstalledException(Throwable throwable)
  {
    super(throwable);
  }
}
