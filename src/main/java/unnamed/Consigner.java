package unnamed;

import java.io.Serializable;

/**
 * 收货人地址. Filled by ShopResponseParser.parseOtherAddressList, listed by DKAddressPage, edited in
 * DKAddAddressPage and handed back to DKPaymentPage as the "data" extra.
 */
public class Consigner implements Serializable {
	private static final long serialVersionUID = 1L;
	/* 地址id */
	public String csgId;
	/* 收货人 */
	public String name;
	/* 电话 */
	public String phone;
	/* 省/市 */
	public String region;
	/* 详细地址 */
	public String detailAddress;
	/* 默认地址 (the first of the list) */
	public boolean isDefault;
}
