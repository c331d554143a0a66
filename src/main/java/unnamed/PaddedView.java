/*
 * Applies the style's default padding after the base container has built its view.
 */
package unnamed;

public class PaddedView extends RelativeContainer {
	
	public void applyPadding()
	{
		int left,top,right,bottom;
		try {
			// The array order is left, top, right, bottom; any failure leaves the padding
			// unchanged.
			Integer[] pad = getStyleAttributes().getPaddingDefault();
			left = pad[0];
			top = pad[1];
			right = pad[2];
			bottom = pad[3];
			view.setPadding(left, top, right, bottom);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void applyFullWidth() {
		super.applyFullWidth();
		applyPadding();
	}

}
