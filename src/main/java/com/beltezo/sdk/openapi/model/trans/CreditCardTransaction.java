/*
 * A bank transaction whose account is fixed at construction to a private credit-card account. The
 * account name is built from the bank's display name and the card number, so ICBC with card "1234"
 * is named "工商银行(1234)". Replacing the account, or renaming or retyping it, throws
 * UnsupportedOperationException, and the account type is always CREDIT_CARD.
 */
package com.beltezo.sdk.openapi.model.trans;

import com.beltezo.sdk.openapi.model.account.Account;

public class CreditCardTransaction
  extends BankTransaction
{
  public CreditCardTransaction(String cardNo, Bank bank)
  {
    super(bank);
    // A null bank throws NullPointerException here, after super has stored it.
    this.account = new CreditCardAccount(bank.getValue() + "(" + cardNo + ")");
  }
  
  @Deprecated
  public void setAccount(Account account)
  {
    throw new UnsupportedOperationException("信用卡类交易不能改变交易账户,你可以调用getAccount方法设置账户的属性");
  }

  private static class CreditCardAccount
    extends Account
  {

    public CreditCardAccount(String name)
    {
      this.name = name;
    }
    
    public AccountType getType()
    {
      return AccountType.CREDIT_CARD;
    }
    
    public void setName(String name)
    {
      throw new UnsupportedOperationException("信用卡类账户不能改变账户名称");
    }
    
    public void setType(Account.AccountType type)
    {
      throw new UnsupportedOperationException("信用卡类账户不能改变账户类型");
    }
  }
}
