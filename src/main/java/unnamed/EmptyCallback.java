/*
 * Popup callback that does nothing on success or failure; ServerActionListener sets it on the
 * progress helper.
 */
package unnamed;

class EmptyCallback implements PopupResultCallback {
final ServerActionListener parent;

EmptyCallback(ServerActionListener parent) {
	this.parent = parent;
}

@Override
public void onSuccess() {

}

@Override
public void onFailure() {

}
}
