package unnamed;

import android.view.View;

import project.MyAction.view.QuantityChoose;

/**
 * Minus button of QuantityChoose: hands the click to its limit listener, if one is set.
 */
public class MinusClickListener implements View.OnClickListener {
	final QuantityChoose owner;

	public MinusClickListener(QuantityChoose owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LimitListener listener = QuantityChoose.getLimitListener(owner);
		if (listener != null) {
			listener.decrease();
		}
	}
}
