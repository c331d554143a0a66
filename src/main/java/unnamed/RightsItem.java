package unnamed;

/**
 * 权益. Filled by MyRightsResponseParser.parseRights from the rights_state listitems, shown by
 * SDkkjMyRightView. The three buttons run the buttonNClick actions; button-show-type picks which of
 * them are shown.
 */
public class RightsItem {
	/* 权益名称 */
	public String name;
	/* 图片URL */
	public String image;
	/* 说明 */
	public String tips;
	/* 次数 */
	public String times;
	public String text;
	public String text1;
	/* 日期 */
	public String date;
	/* 按钮显示方式: 1, 2, 3, 4 */
	public String buttonShowType;
	public String button1Click;
	public String button2Click;
	public String button3Click;
	public String button1Text;
	public String button2Text;
	public String button3Text;
	/* 红点的存储键 */
	public String redPoint1Name;
	public String redPoint2Name;
	public String redPoint3Name;
}
