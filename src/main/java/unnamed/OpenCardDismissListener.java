/*
 * Click handler that dismisses the open-card tip dialog and nulls the field, doing nothing if no
 * dialog is held.
 */
package unnamed;

import android.view.View;

import project.openCard.activity.openCard;

public class OpenCardDismissListener implements View.OnClickListener {
	final openCard card;
	
	
	public OpenCardDismissListener(openCard card){
		 this.card = card;
	}

	@Override
	public void onClick(View v) {
		if(card.tipDialog != null){
			card.tipDialog.dismiss();
			card.tipDialog = null;
		}
	}

}
