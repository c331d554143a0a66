/*
 * Starts the Client activity from the dialog's context with a "url" extra naming the bind-card
 * action, then closes the owning CardApplyDialog if it is still showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanvelix.creditspace.Client;

class BindCardClickListener implements OnClickListener{
   final CardApplyDialog dialog;
	
	BindCardClickListener(CardApplyDialog dialog){
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {		
		Intent intent=new Intent(dialog.context, Client.class);	
		intent.putExtra("url", "setting_jsp_bindCardMember.action");		
		dialog.context.startActivity(intent);
		this.dialog.dismissIfShowing();		
	}
}
