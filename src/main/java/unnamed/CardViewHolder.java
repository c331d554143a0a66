package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one course row's child views for CardListAdapter. It is stored as the row's tag so
 * recycled rows skip findViewById.
 */
class CardViewHolder {
	final CardListAdapter adapter;
	ImageView image;
	TextView price;
	TextView address;
	TextView nameTitle;
	TextView nameText;
	TextView secondNameText;
	TextView workdayTitle;
	TextView workdayText;
	TextView secondWorkdayText;
	TextView holidayTitle;
	TextView holidayText;
	TextView secondHolidayText;
	LinearLayout nameSecondRow;
	LinearLayout workdaySecondRow;
	LinearLayout holidaySecondRow;
	LinearLayout nameColumn;
	LinearLayout workdayColumn;
	LinearLayout holidayColumn;

	CardViewHolder(CardListAdapter cardListAdapter) {
		adapter = cardListAdapter;
	}
}
