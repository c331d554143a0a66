package unnamed;

import android.view.ViewGroup.LayoutParams;

public class LocationBoxElement extends Component 
{	
	String text = "";
	
	@Override
	public void applyFullWidth()
	{
		if(view == null)
		{
			// Locating starts as soon as the view is created.
			view = new LocatingView(page.getHost().getContext(), this);
			((LocatingView)view).startLocating();
		}
	}

	@Override
	public void layoutView()
	{
		this.styleAttributes.setAttribute("padding", "5,2,5,2");
		this.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public String getDefaultText() 
	{
		return this.text;
	}


	@Override
	public void onBindText(String text)
	{
		// The bound text is kept and returned as the default text.
		this.text = text;
	}



	@Override
	public void release() 
	{
		// Locating is stopped before the superclass releases the component.
		if(this.view != null)
		{
			((LocatingView)this.view).stopLocating();
		}
		super.release();
	}
	
}
