package unnamed;

/**
 * Plain data holder; fields are public and start at Java defaults.
 */
public class Badge {
	/*标识优惠券颜色的字符*/
	public char   colorCode;

	/*控制颜色的明暗度*/
	public int    level;

	/*优惠券注释*/
	public String text;
}
