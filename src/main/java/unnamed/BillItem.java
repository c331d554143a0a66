package unnamed;

/**
 * One row of a bill's consumption list (datanode "cardConsumeList"), filled by XmlResponseParser
 * and drawn by BillTimeLineItem. The colors are strings for ColorParser.
 */
public class BillItem {
	public String amount;
	public String amountTextColor;
	/** Color of the timeline dot. */
	public String color;
	public String desc;
	/** Caption drawn on the dot. */
	public String text;
	public String time;
	public String title;
}
