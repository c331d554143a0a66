package unnamed;

/**
 * 订单. Filled by ShopResponseParser from the order_list listitems and the order_detail node,
 * shown by PurchaseRecordAdapter and DKOrderStatusPage. Only order_detail carries the address, card
 * and logistics fields.
 */
public class OrderItem {
	/* 订单号 */
	public String orderNo;
	/* 下单时间 */
	public String orderTime;
	/* 商品图片URL */
	public String imageUrl;
	/* 商品名称 */
	public String productName;
	/* 商品数量 */
	public String productCount;
	/* 商品价格 */
	public String productPrice;
	/* 订单状态 */
	public String orderState;
	/* 收货地址 */
	public String orderAddress;
	/* 支付卡号 */
	public String cardNumber;
	/* 物流公司 */
	public String logisticsName;
	/* 物流单号 */
	public String logisticsId;
}
