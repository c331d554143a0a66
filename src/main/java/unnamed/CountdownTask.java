/*
 * Closes the controller's ad popup once countdownMillis runs out, reposting itself every second
 * through the client.
 */
package unnamed;

class CountdownTask implements ExecutableStep{
	final AdDialogController controller;
	CountdownTask(AdDialogController controller) {
		this.controller = controller;
	}
	@Override
	public void execute(){
		if(controller.countdownMillis > 0){
			// For example, 2500 ms goes to 1500, 500 and -500 over three ticks, and the fourth run
			// closes the dialog about three seconds in.
			controller.countdownMillis -= 1000;
			ClientHolder.getInstance().getDkkjClient().postMessageDelayed(this, 1000);
		}else{
			if(controller.dialog != null && controller.dialog.isShowing()) {
				controller.dialog.dismiss();
				controller.dialog = null;
			}
		}
	}
}
