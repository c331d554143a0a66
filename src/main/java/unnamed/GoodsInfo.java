package unnamed;

/**
 * 商品信息. Filled by ShopResponseParser from the product_* attributes of a product_group listitem,
 * shown by DKActionPage and SpecialPriceAdapter. Fields start null; the parser sets "" for a missing
 * attribute.
 */
public class GoodsInfo {
	/* 商品id */
	public String id;
	/* 商品图片URL */
	public String imageUrl;
	/* 商品名称 */
	public String productName;
	/* 商品总数 */
	public String amount;
	/* 活动价 */
	public String actionPrice;
	/* 原价 */
	public String marketPrice;
	/* 已抢购百分比, e.g. "60%" */
	public String percent;
	/* 状态: -1, 0, 1, 2, 3 */
	public String state;
	/* 距开始时间 */
	public String remainStartTime;
	/* 距结束时间 */
	public String remainEndTime;
	/* 已售数量 */
	public String soldCount;
}
