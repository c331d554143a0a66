package unnamed;

/**
 * Photo input (the "camerabox" tag): a CameraView whose captured picture becomes the component's
 * data, as PNG bytes.
 */
public class CameraInputElement extends ValueHolder
{

	public CameraInputElement()
	{
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new CameraView(this.page.getHost().getContext(), this);
			((CameraView) this.view).buildView();
		}
	}

	@Override
	public void layoutView()
	{
		super.layoutView();
		this.setWrapContent();
	}
}
