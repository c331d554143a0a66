/*
 * Holds the views of one special-price row. SpecialPriceAdapter finds them once, hands the holder
 * to the page through callBindItemView, and reads it back from the row's tag on every bind.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import project.common.view.Countdown;

public class SpecialPriceViewHolder
{
	public LinearLayout 			container 			= null;
	public ImageView 				productImage 		= null;
	public ImageView 				statusImage 		= null;
	public TextView 				nameText 			= null;
	 /**
	  * subtitleText, progressStatusText and progressFillText are package-private, so only code in
	  * package unnamed can reach them; the other fields are public.
	  */
	 TextView 				subtitleText 		= null;
	public TextView 				dateText 			= null;
	public TextView 				originalPriceText 	= null;
	public Countdown 				countdown 			= null;
	public DkkjButton 				buyButton 			= null;
	public Button					rushButton			= null;
	public RelativeLayout 			stateLayout 		= null;
	public RelativeLayout 			progressLayout 		= null;
	 TextView 				progressStatusText 	= null;
	 TextView 				progressFillText 	= null;
	public TextView 				soldCountText 		= null;
	public TextView 				remainingText 		= null;

	SpecialPriceViewHolder()
	{
	}
}
