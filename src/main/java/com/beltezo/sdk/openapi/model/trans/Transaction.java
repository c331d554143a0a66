/*
 * A mutable holder that addTransaction reads field by field. By default the amount is zero, the
 * memo is empty, the time is the creation instant in milliseconds and the type is PAYOUT. The
 * account starts null, so a plain Transaction needs setAccount before it is submitted, or
 * addTransaction throws NullPointerException.
 */
package com.beltezo.sdk.openapi.model.trans;

import com.beltezo.sdk.openapi.model.account.Account;

/**
 * 交易
 * */
public class Transaction
{
  protected Account account;/*交易账户*/
  protected double money = 0.0D;/*该笔交易所涉及到的金额*/
  protected String memo = "";/*该笔交易相关的备注*/
  /**
   * Captured once when the object is built, not when it is submitted.
   */
  protected long tradeTime = System.currentTimeMillis();/*交易时间，默认使用系统当前时间*/
  protected TransType transType = TransType.PAYOUT;/*交易类型:支出，收入*/
  
  public Account getAccount()/*该交易的账户*/
  {
    return this.account;
  }
  
  public String getMemo()
  {
    return this.memo;
  }
  
  public double getMoney()
  {
    return this.money;
  }
  
  public long getTradeTime()
  {
    return this.tradeTime;
  }
  
  public TransType getTransType()
  {
    return this.transType;
  }
  
  public void setAccount(Account account)
  {
    this.account = account;
  }
  
  public void setMemo(String memo)
  {
    this.memo = memo;
  }
  
  public void setMoney(double money)
  {
    this.money = money;
  }
  
  public void setTradeTime(long tradeTime)
  {
    this.tradeTime = tradeTime;
  }
  
  public void setTransType(TransType transType)
  {
    this.transType = transType;
  }
  
  public static enum TransType/*交易类型*/
  {
    PAYOUT(0),
    INCOME(1);
    
    /**
     * getValue gives 0 for PAYOUT and 1 for INCOME, the integer addTransaction stores as type.
     */
    private int value = 0;
    
    private TransType(int value)
    {
      this.value = value;
    }
    
    public int getValue()
    {
      return this.value;
    }
  }
}
