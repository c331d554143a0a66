/*
 * A Transaction tied to one Bank. addTransaction detects it with instanceof and sends the bank's
 * Chinese display name from getValue as the bank name. A null bank fails there with
 * NullPointerException.
 */
package com.beltezo.sdk.openapi.model.trans;

public class BankTransaction
  extends Transaction
{
  protected Bank bank;
  
  public BankTransaction(Bank bank)
  {
    this.bank = bank;
  }
  
  public Bank getBank()
  {
    return this.bank;
  }
  
  public static enum Bank/*银行*/
  {
    ECITIC("中信银行"),
    CMBCHINA("招商银行"),
    BANKCOMM("交通银行"),
    CCB("建设银行"),
    BOC("中国银行"),
    ICBC("工商银行"),
    ABCHINA("农业银行"),
    PSBC("邮政储蓄银行"),
    CMBC("民生银行"),
    PINGAN("平安银行");
    
    private String value;
    
    private Bank(String value)
    {
      this.value = value;
    }
    
    public String getValue()
    {
      return this.value;
    }
  }
}
