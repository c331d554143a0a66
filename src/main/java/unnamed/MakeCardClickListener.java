/*
 * Starts the Client activity from the dialog's context with a "url" extra naming the make-card
 * action, then closes the owning CardApplyDialog if it is showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.creditspace.Client;

class MakeCardClickListener implements OnClickListener{
	final CardApplyDialog dialog;

	MakeCardClickListener(CardApplyDialog dialog){
		this.dialog=dialog;
	}


	public void onClick(View v) {
		Intent intent=new Intent(dialog.context, Client.class);
		intent.putExtra("url", "card_jsp_makeCard.action");
		dialog.context.startActivity(intent);
		this.dialog.dismissIfShowing();		
	}
}
