/*
 * Forwards each status callback's type to openCard.getIdTypeCode.
 */
package unnamed;

import project.openCard.activity.openCard;

public class OpenCardCallback implements StatusListener{
	
	
	final openCard card;
	public OpenCardCallback(openCard card){
		this.card = card;
	}

	@Override
	public void onStatus(int type,String fileNumber) {
		
		card.getIdTypeCode(type);
	}
}
