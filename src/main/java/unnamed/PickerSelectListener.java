/*
 * Applies a choice from the shop page's drop-down picker, where drop mode 0 makes the index refer
 * to areas and mode 1 to types. Each mode shows and stores the chosen name. When the matching code
 * differs from the current one, it stores the new code, resets paging to page 1, clears the search
 * bar and requests shops again.
 */
package unnamed;

import project.PreferencialAround.activity.DKPreferencialPage;

public class PickerSelectListener implements StatusListener {
	final DKPreferencialPage page;
	
	public PickerSelectListener(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void onStatus(int index, String cause) {
		String dropped;
		switch (DKPreferencialPage.getDropMode(page)) {
		case 0:
			DKPreferencialPage.getAreaText(page).setText(DKPreferencialPage.getAreaList(page).get(index));
			DKPreferencialPage.setSelectedArea(page, DKPreferencialPage.getAreaList(page).get(index));
			// The current code and the id list must both be non-null; if either is null, the label
			// still changes but no refetch happens.
			if (DKPreferencialPage.getAreaCode(page) != null && DKPreferencialPage.getAreaIdList(page) != null
					&& !DKPreferencialPage.getAreaCode(page).equals(DKPreferencialPage.setAreaCode(page,
							DKPreferencialPage.getAreaIdList(page).get(index)))) {
				DKPreferencialPage.setAreaCode(page,
						DKPreferencialPage.getAreaIdList(page).get(index));
				DKPreferencialPage.setEndReached(page, false);
				DKPreferencialPage.setRequestPageIndex(page, 1);
				DKPreferencialPage.getSearchBar(page).setText("");
				DKPreferencialPage.requestShops(page, false, false, true);
			}
			break;
		case 1:
			dropped = DKPreferencialPage.getTypeList(page).get(index);
			DKPreferencialPage.getTypeText(page).setText(dropped);
			DKPreferencialPage.setSelectedType(page, DKPreferencialPage.getTypeList(page).get(index));
			// The type code is read from getAreaNames at the same index as the type name, so both
			// lists must line up; PreferencialHandler fills both from the response's typemap.
			if (DKPreferencialPage.getTypeCode(page) != null && DKPreferencialPage.getAreaNames(page) != null
					&& !DKPreferencialPage.getTypeCode(page).equals(DKPreferencialPage.getAreaNames(page).get(index))) {
				DKPreferencialPage.setTypeCode(page, DKPreferencialPage.getAreaNames(page).get(index));
				// For the "topRecommended" type, the stored identity number and type are added to
				// the request parameters before the refetch.
				if ("topRecommended".equals(DKPreferencialPage.getTypeCode(page))) {
					String uiIdNumber = (String) LocalStorage.getValue((Object) "idenNum");
					String uiIdType = (String) LocalStorage.getValue((Object) "idenType");
					page.requestParams.put("uiIdNumber", uiIdNumber);
					page.requestParams.put("uiIdType", uiIdType);
				}
				DKPreferencialPage.setEndReached(page, false);
				DKPreferencialPage.setRequestPageIndex(page, 1);
				DKPreferencialPage.getSearchBar(page).setText("");
				DKPreferencialPage.requestShops(page, false, false, true);
			}
			break;
		default:
			break;
		}
	}
}
