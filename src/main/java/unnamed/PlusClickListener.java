package unnamed;

import android.view.View;

import project.MyAction.view.QuantityChoose;

/**
 * Plus button of QuantityChoose: hands the click to its change listener, if one is set.
 */
public class PlusClickListener implements View.OnClickListener {
	final QuantityChoose owner;

	public PlusClickListener(QuantityChoose owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ChangeListener listener = QuantityChoose.getChangeListener(owner);
		if (listener != null) {
			listener.increase();
		}
	}
}
