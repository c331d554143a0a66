/*
 * Holds one trade entry as plain string properties, each read and written through a getter and
 * setter pair with no checks or conversion. Every field starts as a fixed label string rather than
 * null, so a new instance's getters return those labels until the matching setter replaces them.
 */
package unnamed;

public class TradeRecord
{
    /**
     * Each field below with a "Key" suffix is served by the getter and setter without that suffix,
     * for example getId and setId for idKey.
     */
    private String idKey = "ID";  
    
    
    private String idenNoKey = "IdenNo";  
  
   
    private String cardNoKey = "CardNo";  
  
    
    private String tranDateKey = "TranDate";  
  
   
    private String coinTypeKey = "CoinType";  
  
    
    private String amountKey = "Amount";  
  
    
    private String remarkKey = "Remark";  
  
    
    private String isSynchroKey = "ISSYNCHRO";  
    
    /**
     * These three fields are exposed under their own names, and they also start as label text,
     * such as "TradeType".
     */
    private String tradeType="TradeType";
    
    private String tradeDesc="TradeDesc";
    
    
    private String downLoadDate="DownLoadDate";

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}

	public String getDownLoadDate() {
		return downLoadDate;
	}

	public void setDownLoadDate(String downLoadDate) {
		this.downLoadDate = downLoadDate;
	}

	/**
	 * Returns "ID" on a fresh instance until setId is called, because idKey starts with that
	 * label.
	 */
	public String getId() {
		return idKey;
	}

	public void setId(String id) {
		this.idKey = id;
	}

	public String getIdenNo() {
		return idenNoKey;
	}

	public void setIdenNo(String idenNo) {
		this.idenNoKey = idenNo;
	}

	public String getCardNo() {
		return cardNoKey;
	}

	public void setCardNo(String cardNo) {
		this.cardNoKey = cardNo;
	}

	public String getTranDate() {
		return tranDateKey;
	}

	public void setTranDate(String tranDate) {
		this.tranDateKey = tranDate;
	}

	public String getCoinType() {
		return coinTypeKey;
	}

	public void setCoinType(String coinType) {
		this.coinTypeKey = coinType;
	}

	public String getAmount() {
		return amountKey;
	}

	public void setAmount(String amount) {
		this.amountKey = amount;
	}

	public String getRemark() {
		return remarkKey;
	}

	public void setRemark(String remark) {
		this.remarkKey = remark;
	}

	public String getIsSynchro() {
		return isSynchroKey;
	}

	/**
	 * The value is stored unchecked, so any string, null included, replaces the "ISSYNCHRO"
	 * default.
	 */
	public void setIsSynchro(String isSynchro) {
		this.isSynchroKey = isSynchro;
	}

}
