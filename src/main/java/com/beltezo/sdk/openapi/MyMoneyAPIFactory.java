/*
 * Each call returns a new MyMoneyApiV10 that wraps the given context.
 */
package com.beltezo.sdk.openapi;

import android.content.Context;

public final class MyMoneyAPIFactory
{
  public static IMyMoneyAPI createMyMoneyAPI(Context context)
  {
    return new MyMoneyApiV10(context);
  }
}
