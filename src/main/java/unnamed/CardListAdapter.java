/*
 * Binds CardInfo items to list rows built from one layout. getView inflates that layout only for
 * new rows and caches the looked-up views in a CardViewHolder kept as the row tag. Each bind then
 * sizes the image from the screen width, resets and loads the image, fills in value and address,
 * and spreads the item's CardDetail entries across three LinearLayout columns of name, workday and
 * holiday text. setHighlight, driven by the list's scroll state, sets the flag passed to the image
 * loader on later binds.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	/**
	 * Never null after construction or setCards, because both put an empty list in place of null,
	 * so getCount and getItem can use it directly.
	 */
	public List<CardInfo> cards = null;
	/**
	 * Read on each bind and passed to loadImage; rows already on screen keep the old value until
	 * they are bound again.
	 */
	private boolean highlight = false;
	ListAdapterImageLoader imageLoader = null;
	private Context context;
	public CardListAdapter(Context context, List<CardInfo> cards) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			if (cards != null) {
				this.cards = cards;
			} else {
				this.cards = new ArrayList<CardInfo>();
			}
			imageLoader = new ListAdapterImageLoader(context);
	}
	
	/**
	 * Shows the child at position in layout, puts text in its R.id.dis view and gives it a fixed
	 * colour chosen by the column's id. A layout with any other id keeps its current colour. The
	 * child must exist, because getChildAt returns null for a missing index.
	 */
	void setCardItemText(LinearLayout layout,String text,int position) {
		layout.getChildAt(position).setVisibility(View.VISIBLE);
		TextView cardtext = (TextView) (layout.getChildAt(position).findViewById(R.id.dis));
		switch (layout.getId()) {
		case R.id.golf_my_card_gallery_plalinum_sub_plalinum_ll:
			cardtext.setTextColor(0xff999999);
			break;
		case R.id.golf_my_card_gallery_diamond_sub_plalinum_ll:
			cardtext.setTextColor(0xff0064FF);
			break;
		case R.id.golf_my_card_gallery_platinum_workday_ll:
			cardtext.setTextColor(0xff309217);
			break;
		default:
			break;
		}
		cardtext.setText(text);
	}
	
	 /**
	  * Recomputed on every bind: for a 1080-pixel screen width the image is 1080 × 0.30 = 324 wide
	  * and 1080 × 0.23 = 248.4, cast down to 248, high.
	  */
	 void setItemSize(CardViewHolder holder){
		 holder.image.getLayoutParams().width = (int) (ScreenConfig.screenWidth*0.30);
		 holder.image.getLayoutParams().height = (int) (ScreenConfig.screenWidth*0.23);
	 }
	
	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the list view to show
	 * the change.
	 */
	public void setCards(List<CardInfo> cards){
		if(cards==null)
			cards = new ArrayList<CardInfo>();
		this.cards = cards;
	}
	
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getCount() == 0)
			return null;

		View view = convertView;
		CardViewHolder holder;
		// A null convertView means a new row. The layout is inflated and its views looked up once,
		// then kept in the tag so recycled rows skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.golf_my_card_member_info_item, null);
			holder = new CardViewHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.img);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.address = (TextView) view.findViewById(R.id.address);
			
			holder.nameTitle = (TextView) view.findViewById(R.id.golf_my_card_gallery_gold_title_tv);
			holder.nameText = (TextView) view.findViewById(R.id.golf_my_card_gallery_gold_sub_plalinum_tv);
			holder.secondNameText = (TextView) view.findViewById(R.id.golf_my_card_gallery_gold_sub_plalinum_tv_other);
			holder.workdayTitle = (TextView) view.findViewById(R.id.golf_my_card_gallery_platinum_title_tv);
			holder.workdayText = (TextView) view.findViewById(R.id.golf_my_card_gallery_platinum_workday_tv);
			holder.secondWorkdayText = (TextView) view.findViewById(R.id.golf_my_card_gallery_platinum_workday_tv_other);
			holder.holidayTitle = (TextView) view.findViewById(R.id.golf_my_card_gallery_diamond_title_tv);
			holder.holidayText = (TextView) view.findViewById(R.id.golf_my_card_gallery_diamond_sub_plalinum_tv);
			holder.secondHolidayText = (TextView) view.findViewById(R.id.golf_my_card_gallery_diamond_sub_plalinum_tv_other);
			
			holder.nameSecondRow = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_gold_sub_plalinum_ll_other);
			holder.workdaySecondRow = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_platinum_workday_ll_other);
			holder.holidaySecondRow = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_diamond_sub_plalinum_ll_other);
			
			holder.nameColumn = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_plalinum_sub_plalinum_ll);
			holder.workdayColumn = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_diamond_sub_plalinum_ll);
			holder.holidayColumn = (LinearLayout) view.findViewById(R.id.golf_my_card_gallery_platinum_workday_ll);
			view.setTag(holder);
		} else {
			holder = (CardViewHolder) view.getTag();
		}
		setItemSize(holder);
		CardInfo card = cards.get(position);
		// Reset before loading so a recycled row starts from the default icon, not from the image
		// of the item it showed before.
		holder.image.setImageResource(R.drawable.golf_default_icon);
		if (!highlight) {
			imageLoader.loadImage(card.getImage(),holder.image, false);
		} else {
			imageLoader.loadImage(card.getImage(), holder.image, true);
		}
		
		holder.price.setText(card.getValue());
		
		holder.address.setText(card.getAddress());

		List<CardDetail> itemCards = card.getItems();
		if (itemCards!=null&&itemCards.size()>0) {
			// show the first two extra rows, hide the rest
			for(int i=1;i<holder.nameColumn.getChildCount();i++){
				if(i<3){
					holder.nameColumn.getChildAt(i).setVisibility(View.VISIBLE);
					holder.workdayColumn.getChildAt(i).setVisibility(View.VISIBLE);
					holder.holidayColumn.getChildAt(i).setVisibility(View.VISIBLE);
				}else{
					holder.nameColumn.getChildAt(i).setVisibility(View.GONE);
					holder.workdayColumn.getChildAt(i).setVisibility(View.GONE);
					holder.holidayColumn.getChildAt(i).setVisibility(View.GONE);
				}
			}
				// With one detail, only entry 0's text is set and the three second-row layouts are
				// hidden.
				if(itemCards.size()==1){
					holder.nameText.setText(itemCards.get(0).getCardName());
					holder.workdayText.setText(itemCards.get(0).getCardWorkday());
					holder.holidayText.setText(itemCards.get(0).getCardHoliday());
					holder.nameSecondRow.setVisibility(View.GONE);
					holder.workdaySecondRow.setVisibility(View.GONE);
					holder.holidaySecondRow.setVisibility(View.GONE);
				}else{
					// With two or more details, entries 0 and 1 fill the fixed first and second
					// text views.
					holder.nameSecondRow.setVisibility(View.VISIBLE);
					holder.workdaySecondRow.setVisibility(View.VISIBLE);
					holder.holidaySecondRow.setVisibility(View.VISIBLE);
					holder.nameText.setText(itemCards.get(0).getCardName());
					holder.workdayText.setText(itemCards.get(0).getCardWorkday());
					holder.holidayText.setText(itemCards.get(0).getCardHoliday());
					holder.secondNameText.setText(itemCards.get(1).getCardName());
					holder.secondWorkdayText.setText(itemCards.get(1).getCardWorkday());
					holder.secondHolidayText.setText(itemCards.get(1).getCardHoliday());
					if(itemCards.size()>2){
						for(int i=2;i<itemCards.size();i++){
							// Entry i goes to child i+1 and is dropped when the column lacks that
							// child. With five children, entries 2 and 3 fill children 3 and 4,
							// and entry 4 is skipped because 5 is not below 5.
							if(i+1<holder.nameColumn.getChildCount()){
								setCardItemText(holder.nameColumn,itemCards.get(i).getCardName(),i+1);
								setCardItemText(holder.workdayColumn,itemCards.get(i).getCardWorkday(),i+1);
								setCardItemText(holder.holidayColumn,itemCards.get(i).getCardHoliday(),i+1);
							}
						}
					}
				}
		}else{
			// Without details, every column child from index 1 onward is hidden and only child 0
			// stays.
			for(int i=1;i<holder.nameColumn.getChildCount();i++){
				holder.nameColumn.getChildAt(i).setVisibility(View.GONE);
				holder.workdayColumn.getChildAt(i).setVisibility(View.GONE);
				holder.holidayColumn.getChildAt(i).setVisibility(View.GONE);
			}
		}
		return view;
	}

}
