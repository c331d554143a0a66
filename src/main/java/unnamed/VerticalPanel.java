/*
 * Container shown in a BorderScrollView that can append or replace its child components and fire a
 * stored action string. The view must exist, through applyFullWidth, before children are added or
 * set, because both handlers forward to it first and then update the component's child list.
 * layoutView reads the getitemfailed attribute into hint. When hint is non-empty, saveValue
 * dispatches it asynchronously to the current page with a trailing semicolon.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Container whose type attribute defaults to "vertical".
 */
public class VerticalPanel extends ContainerComponent {
	private String hint = "";

	public VerticalPanel() {
		properties.put(AttributeNames.attrType, "vertical");
	}

	@Override
	public void onAddChildren(ArrayList<Component> children) {
		((BorderScrollView)view).appendItems(children);
		getChildren().addAll(children);
	}

	public void saveValue() {
		if (!StringUtils.isEmpty(hint)) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), hint + ";", "", (byte) 1);
		}
	}

	@Override
	public void applyFullWidth() {
		if (view == null) {
			view = new BorderScrollView(page.getHost().getContext(), this);
			onReady();
		}
	}

	@Override
	public void onSetChildren(ArrayList<Component> children) {
		((BorderScrollView)view).setItems(children);
		// Clearing first makes the child list match the view's items exactly, unlike
		// onAddChildren, which appends.
		getChildren().clear();
		getChildren().addAll(children);
	}

	@Override
	public void onReady() {
		if (view != null) {
			((BorderScrollView)view).build();
			// Visibility is applied after build so that it acts on the built view.
			applyVisibility();
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		hint = properties.get("getitemfailed");
	}

	@Override
	public void notifyChanged() {
		if (view != null)
			((BorderScrollView)view).applyModelBackground();
	}
}
