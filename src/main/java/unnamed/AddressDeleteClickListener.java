package unnamed;

import android.view.View;

import java.util.HashMap;

import project.MyAction.activity.DKAddressPage;

/**
 * Deletes a consigner address: sends its csg_id with add_tag "delete" to the update action, the
 * one DKAddAddressPage adds and updates with. The reply is parsed by the page as an address list.
 */
public class AddressDeleteClickListener implements View.OnClickListener {
	final DKAddressPage page;
	final Consigner address;
	public AddressDeleteClickListener(DKAddressPage page, Consigner address) {
		super();
		this.page = page;
		this.address = address;
	}
	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("csg_id", address.csgId);
		params.put("add_tag", "delete");
		page.startRequest(params, "preference_asy_updateConsigner.action", new AddressListHandler(page), "正在删除...", true, false, false);
	}
	
}
