package project.wyjq.view;

import project.wyjq.activity.WYJQIndexPage;

import unnamed.ArrayFilter;
import unnamed.StringUtils;

/**
 * 信快线 card of the index page for a member with both rights, read from the "xkx"-prefixed keys.
 * The apply button hands the apply url to the filter, which requests it.
 */
public class wyjq_xkx_item_view extends wyjq_sjj_item_view {
	ArrayFilter filter;

	public wyjq_xkx_item_view(WYJQIndexPage page) {
		super(page, "xkx");
	}

	public void setFilter(ArrayFilter filter) {
		this.filter = filter;
	}

	@Override
	protected void apply() {
		if (filter != null && !StringUtils.isEmpty(value("applyUrlvalue"))) {
			filter.accept(new Object[] { value("applyUrlvalue") });
		}
	}
}
