package unnamed;

/**
 * The card summary of an other-bank bill reply (datanode "cardInfo"), filled by
 * XmlResponseParser.parseResponse and shown by BillDetailActivity.
 */
public class BillSummary {
	public String cardId;
	/** "1" shows the RMB/foreign-currency toggle; the parser falls back to "0". */
	public String cardType;
	/** Bank logo url. */
	public String cardImage;
	public String cardName;
	public String cardNumber;
	/** The amounts are set only when the reply has them, and otherwise show 0. */
	public String currentBalance = "0";
	public String currentBalanceForeign = "0";
	public String finalPayments = "0";
	public String finalPaymentsForeign = "0";
	public String repaymentDate;
}
