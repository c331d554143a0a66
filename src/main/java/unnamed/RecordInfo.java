/*
 * Plain record of an item's id, texts, links, benefit fields, image URL, date, price and status,
 * all held as strings.
 */
package unnamed;

/**
 * @describe 存放商品信息 RecordInfo
 *           <p/>
 */
public class RecordInfo
{
	public String id;
	public String title;
	public String subtitle;
	public String url;
	public String benefitFlag;
	public String benefitNum;
	public String imageUrl;
	public String date;
	public String price;
	public String status;
}
