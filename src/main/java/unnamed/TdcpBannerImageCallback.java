/*
 * Posts a loaded banner drawable to the pay activity's UI handler, where
 * TdcpBannerSetImageRunnable applies it to the stored image view.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import project.twoDimensonalCodePay.activity.TDCPIndex;

public class TdcpBannerImageCallback implements DrawableCallback {
	
	final TDCPIndex activity;
	final ImageView imageView;

	public TdcpBannerImageCallback(TDCPIndex activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onDrawable(BitmapDrawable drawable) {
		activity.uiHandler.post(new TdcpBannerSetImageRunnable(this, drawable));
	}

}
