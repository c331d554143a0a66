package unnamed;

/**
 * The card head of a bill page reply (datanode "cardInfo"), filled by
 * XmlResponseParser.parseBillInfo and shown by BillPageView.bindCardData.
 */
public class BillCardInfo {
	public int type;
	/** 0 no buttons, 1 primary only, 2 secondary only, 3 both. */
	public int buttonType;
	/** Card type and card number, the two header lines. */
	public String title;
	public String subtitle;
	public String logoImage;
	/** The currency toggle image and whether it is shown. */
	public boolean showPromotion;
	public String promotionImage;
	public String dueDate;
	public boolean showDueDate;
	/** Row labels, "label" or "label@@color"; rows 1 and 2 share the first line, 3 and 4 the second. */
	public String row1;
	public String row2;
	public String row3;
	public String row4;
	public String row1Value;
	public String row2Value;
	public String row3Value;
	public String row4Value;
	public String primaryText;
	public String secondaryText;
	/** Actions dispatched by the two buttons. */
	public String primaryAction;
	public String secondaryAction;

	/**
	 * Lines of rows in use: 0, 1 or 2.
	 */
	public int getRowCount() {
		int count = 0;
		if (!StringUtils.isEmpty(row1) || !StringUtils.isEmpty(row2)) {
			count++;
		}
		if (!StringUtils.isEmpty(row3) || !StringUtils.isEmpty(row4)) {
			count++;
		}
		return count;
	}
}
