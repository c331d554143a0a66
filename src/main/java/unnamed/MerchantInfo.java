package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 特惠商户. Filled by MerchantXmlParser from the shanghu_* attributes, shown by StoreAdapter and
 * DKStorePage, and passed between pages as the "store" extra.
 */
public class MerchantInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/* 商户id */
	public String id;
	/* 商户名称 */
	public String name;
	/* 地址 */
	public String address;
	/* 电话, several joined by "###" */
	public String phone;
	/* 图片URL */
	public String imageUrl;
	/* 评分 */
	public float star;
	/* 距离 */
	public String distance;
	/* 优惠活动 */
	public String action;
	/* 活动日期 */
	public String actionDate;
	/* 位置 "经度,纬度" */
	public String location;
	/* 超链接 */
	public String goUrl;
	/* 标签 */
	public ArrayList<ColorTag> tags;
}
