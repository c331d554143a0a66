/*
 * Unchecked exception that MyMoneyApiV10 raises when the installed package's versionCode is below
 * that package's minimum. Callers need not declare it.
 */
package com.beltezo.sdk.openapi.exception;

public class MyMoneyVersionLowerException
  extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  
  public MyMoneyVersionLowerException() {}
  
  public MyMoneyVersionLowerException(String detailMessage, Throwable throwable)
  {
    super(detailMessage, throwable);
  }
  
  public MyMoneyVersionLowerException(String detailMessage)
  {
    super(detailMessage);
  }
  
  public MyMoneyVersionLowerException(Throwable throwable)
  {
    super(throwable);
  }
}
