/*
 * Serializable goods entry with a selection flag that starts false.
 */
package unnamed;

import java.io.Serializable;

public class SelectableGoods implements Serializable
{
	public String orderNo;
	public String title;
	public String imageUrl;
	public String date;
	public String price;
	public boolean selected = false;
}
