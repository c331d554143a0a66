/*
 * Shows child components in an ImageFlowView that flips automatically. layoutView reads the title
 * (empty when missing), a resolved url and the onclick value, which getTarget and setTarget
 * expose. applyFullWidth builds the view once, loads all items and starts flipping, and release
 * stops flipping before the base teardown.
 */
package unnamed;

import java.util.ArrayList;

public class ItemListContainer extends ContainerComponent {
	String text,url,title;
	@Override
	public void layoutView() {

		setWrapContent();
		title = properties.get(AttributeNames.attrTitle);
		url = resolveText(properties.get(AttributeNames.attrUrl));
		text = properties.get(AttributeNames.attrOnClick);

		if(StringUtils.isEmpty(title))
			title = "";
	}


	/**
	 * Child updates cast the view directly, so they require applyFullWidth to have run.
	 */
	@Override
	public void onAddChildren(ArrayList<Component> children) {
		((ImageFlowView)view).addItems(children);
	}

	@Override
	public void applyFullWidth() {
		if(view == null)
		{
			view = new ImageFlowView(page.getHost().getContext(),this);
			onReady();
			((ImageFlowView)view).startAutoFlip();//自动滚屏
		}
	}

	@Override
	public void setUrl(String value) {
		url = value;
	}

	@Override
	public void setTarget(String value) {
		text = value;
	}

	@Override
	public void onSetChildren(ArrayList<Component> children) {
		((ImageFlowView)view).replaceItems(children);
	}

	@Override
	public void onReady() {
		if(view != null)
		{
			((ImageFlowView)view).loadAllItems();
		}
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getTarget() {
		return text;
	}

	@Override
	public void release(){
		if(view != null)
			((ImageFlowView)view).stopAutoFlip();
		super.release();
	}
}
