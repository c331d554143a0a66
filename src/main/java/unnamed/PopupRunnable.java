/*
 * Runnable that shows the activity's progress helper; ServerActionListener posts it to the
 * activity handler.
 */
package unnamed;

class PopupRunnable implements Runnable {
final ServerActionListener parent;

PopupRunnable(ServerActionListener parent){
	this.parent = parent;
}

@Override
public void run() {
	parent.activity.progressHelper.display();
}
}
