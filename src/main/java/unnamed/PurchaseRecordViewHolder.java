/*
 * Caches one purchase row's header, body and footer layouts, its thumbnail and its texts, so
 * getView looks them up once per inflated row; it also keeps the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PurchaseRecordViewHolder
{
	final PurchaseRecordAdapter owner;
	RelativeLayout headerLayout ;
	RelativeLayout bodyLayout ;
	RelativeLayout footerLayout ;

	ImageView thumbnail ;
	TextView orderNoText ;
	TextView purchaseDateText ;
	TextView productNameText ;
	TextView statusText ;
	TextView quantityText ;
	TextView amountText ;
	TextView detailText ;
	PurchaseRecordViewHolder(PurchaseRecordAdapter adapter)
	{
		super();
		owner = adapter;
	}
}
