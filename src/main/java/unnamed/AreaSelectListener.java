/*
 * Handles a province pick in the region dialog. The picked index selects the province name from
 * RegionData and is passed on to open the city dialog for that province.
 */
package unnamed;

import android.content.DialogInterface;

import project.MyAction.activity.DKAddAddressPage;

public class AreaSelectListener implements DialogInterface.OnClickListener {
	final DKAddAddressPage page;
	public AreaSelectListener(DKAddAddressPage page) {
		super();
		this.page = page;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		DKAddAddressPage.setProvince(page,RegionData.provinces[which]);
		DKAddAddressPage.showCityDialog(page,which);
	}
	
}
