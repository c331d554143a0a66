package project.wyjq.view;

import project.wyjq.activity.WYJQIndexPage;

import unnamed.ArrayFilter;
import unnamed.StringUtils;

/**
 * 信快线 card of the index page for a member with both rights, read from the "xkx"-prefixed keys.
 * The apply button hands the filter the request (the apply action), then the page's url and title that
 * the reply's cookie opens.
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
		if (filter != null && !StringUtils.isEmpty(value("applyUrlaction"))) {
			filter.accept(new Object[] { value("applyUrlaction"), value("applyUrlvalue"), value("applyUrltext") });
		}
	}
}
