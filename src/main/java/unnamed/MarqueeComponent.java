package unnamed;

import java.util.ArrayList;

/**
 * Shows its children in a MarqueeView.
 */
public class MarqueeComponent extends ContainerComponent {

	String updateUrl;
	String updateInterval;
	
	@Override
	public void onAddChildren(ArrayList<Component> children) {
		((MarqueeView) view).addItems(children);
	}

	@Override
	public void layoutView(){
		
		// The width comes from ScreenConfig.marginBottom.
		setSize(ScreenConfig.marginBottom, -2);
		// Missing attributes become empty strings, not null.
		updateUrl = getAttributeOrEmpty("updateurl");
		updateInterval = getAttributeOrEmpty("updateinterval");
	}
	
	public String getUpdateUrl()
	{
		return updateUrl;
	}

	public String getUpdateInterval()
	{
		return updateInterval;
	}
	
	@Override
	public void applyFullWidth()
	{
		if (view == null) {
			view = new MarqueeView(page.getHost().getContext(),this);
			// onReady updates the marquee as soon as it exists.
			onReady();
		}
	}

	@Override
	public void onSetChildren(final ArrayList<Component> children) {
        
		((MarqueeView)view).replaceItems(children);
	}

	@Override
	public void onReady(){
		
		if (view != null) {
			((MarqueeView)view).update();
		}
	}
	
	@Override
	public void release()
	{
		((MarqueeView)view).stopRefresh();
		// Refresh is stopped before the base release.
		super.release();
	}

}
