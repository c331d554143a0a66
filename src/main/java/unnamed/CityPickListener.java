/*
 * Completes the two-step region pick. The city is looked up in the row of the province chosen
 * earlier, and both dialogs are closed. The page's region then becomes province plus city, which
 * is shown in the region view.
 */
package unnamed;

import android.content.DialogInterface;

import project.MyAction.activity.DKAddAddressPage;

public class CityPickListener implements DialogInterface.OnClickListener {
	final DKAddAddressPage page;
	/**
	 * Province index chosen earlier. It selects the row of RegionData.cities.
	 */
	final int position;
	public CityPickListener(DKAddAddressPage page, int position) {
		super();
		this.page = page;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DKAddAddressPage.setCity(page,RegionData.cities[position][which]);
		dialog.dismiss();
		if (DKAddAddressPage.getRegionDialog(page) != null && DKAddAddressPage.getRegionDialog(page).isShowing())
			DKAddAddressPage.getRegionDialog(page).dismiss();
		// The two names are joined without a separator, so province "A" and city "B" give region
		// "AB".
		DKAddAddressPage.setRegion(page,DKAddAddressPage.getProvince(page) + DKAddAddressPage.getCity(page));

		DKAddAddressPage.getRegionView(page).setText(DKAddAddressPage.getRegion(page));
		DKAddAddressPage.refreshRegionColor(page);
	}

}
