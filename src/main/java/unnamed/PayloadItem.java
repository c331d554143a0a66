/*
 * Container item whose payload comes from the input-mode attribute. It starts with zero padding,
 * zero margins and its own scroll flags.
 */
package unnamed;

import java.io.Serializable;

public class PayloadItem extends ContainerComponent implements Serializable
{
	String payload;

	public PayloadItem()
	{
		payload = "";

		this.scrollFlags = new BooleanPair("false", "true");
		this.styleAttributes.setPadding("0,0,0,0");
		this.styleAttributes.setAttribute("margin", "0,0,0,0");
	}

	public String getPayload()
	{
		return this.payload;
	}

	@Override
	public void notifyChanged()
	{
		// Sends this item to the background helper on every change.
		getBackgroundHelper().applyBackground(this);
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent(); 

		// attrPan is used when the attribute is absent.
		String tmpPayload = getAttribute(AttributeNames.attrInputMode, AttributeNames.attrPan);
		this.payload = tmpPayload;
	}

	@Override
	public void release()
	{
	    // The background is recycled before super.release, and only if it exists and is not
	    // already recycled, so a repeated release leaves it alone.
	    if ((this.background != null) && (!this.background.isRecycled()))
	      this.background.recycle();

	    super.release();
	}
}
