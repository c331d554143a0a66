package unnamed;

/**
 * The view is created once in applyFullWidth. onScroll acts only after that.
 */
public class MapTagListElement extends BaseLeafItem 
{

	/**
	 * 默认无内边距和外边距
	 */
	public MapTagListElement() 
	{
		// Starts with zero padding and margin on all four sides.
		super();
		styleAttributes.setAttribute("padding", "0,0,0,0");
		styleAttributes.setAttribute("margin", "0,0,0,0");
	}

	@Override
	public void onScroll() 
	{
	
		if(view != null)
		{
			((MapTagListView) view).refreshDeleteButtons();
		}
	}

	@Override
	public void applyFullWidth()
	{
		if(view == null)
		{
			view = new MapTagListView(page.getHost().getContext(), this);
			((MapTagListView) view).init();
		}
	}
	
	@Override
	public void layoutView()
	{
		this.setWrapContent();
	}

}
