package com.beltezo.sdk.openapi.model.account;

/**
 * 交易账户. The name is stored as "accountName", the type as "groupType" and the currency as
 * "currencyType" when a transaction is inserted.
 */
public class Account
{
  protected String name;/*账户名称*/
  protected AccountType type;/*账户类型*/
  protected CurrencyType currencyType = CurrencyType.CNY;/*币种，默认人民币*/
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public AccountType getType()
  {
    return this.type;
  }
  
  public void setType(AccountType type)
  {
    this.type = type;
  }
  
  public CurrencyType getCurrencyType()
  {
    return this.currencyType;
  }
  
  public void setCurrencyType(CurrencyType currencyType)
  {
    this.currencyType = currencyType;
  }
  
  /**
   * The int values are what the provider receives as "groupType".
   */
  public static enum AccountType/*账户类型*/
  {
    CREDIT_CARD(0),
    DEPOSIT_CARD(1);
    
    private int value;
    
    private AccountType(int value)
    {
      this.value = value;
    }
    
    public int getValue()
    {
      return this.value;
    }
  }
  
  /**
   * Looked up by the upper-case currency code, so the constant names are the ISO codes; the value
   * stored is the same code.
   */
  public static enum CurrencyType/*币种*/
  {
    CNY("CNY"),
    HKD("HKD"),
    USD("USD"),
    EUR("EUR"),
    GBP("GBP"),
    JPY("JPY");
    
    private String value;
    
    private CurrencyType(String value)
    {
      this.value = value;
    }
    
    public String getValue()
    {
      return this.value;
    }
  }
}
