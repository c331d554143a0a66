/*
 * Click handler for one card row in the default-card list. It moves the default icon from the
 * previously selected row to this row and stores this row's child index as the activity's
 * selectedIndex. A row with a grey tip shows a toast instead.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.openCard.activity.setDefaultCard;

public class DefaultCardClickListener implements View.OnClickListener {
	final setDefaultCard card;
	final View view;
	
	public DefaultCardClickListener(setDefaultCard card,View view){
		 this.card = card;
		 this.view = view;
	}

	@Override
	public void onClick(View v) {
		// a grey tip marks the card as invalid
		TextView tipView = (TextView) view.findViewById(R.id.cardValidTip);
		int red = tipView.getTextColors().getDefaultColor();
		// Only this exact colour triggers the toast; tapping the already selected row falls
		// through both branches and changes nothing.
		if(red == ColorParser.parseColor("#d3d3d3")){
			ToastDialogUtil.showToast(card.cardListLayout.getContext(), "默认卡片无效，如只有一张卡片，请联系客服修改");
		}else if(card.selectedIndex != card.cardListLayout.indexOfChild(view)){
			
			// selectedIndex must point at an existing child, because that row's icon is hidden
			// before the new one is shown.
			RelativeLayout parent = (RelativeLayout)card.cardListLayout.getChildAt(card.selectedIndex);
			View defaultImageOld = parent.findViewById(R.id.cardIcon);
			defaultImageOld.setVisibility(View.GONE);
			
			ImageView defaultImage = (ImageView)view.findViewById(R.id.cardIcon);
			defaultImage.setVisibility(View.VISIBLE);
			
			card.selectedIndex = card.cardListLayout.indexOfChild(view);
		}
	}

}
