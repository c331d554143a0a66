package unnamed;

/**
 * QR code scanner (the "qrscanner" tag): a ScanView that shows the camera and hands each decoded
 * code to the script in the "onscanned" attribute. It pauses and resumes with the page.
 */
public class CapturePage extends Component
{

	public CapturePage()
	{
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new ScanView(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	@Override
	public void onReady()
	{
		if (this.view != null)
		{
			this.page.registerSwitcher(this);
			((ScanView) this.view).initView();
			((ScanView) this.view).start();
		}
	}

	@Override
	public void onFinish()
	{
		if (this.view != null)
		{
			((ScanView) this.view).resume();
		}
	}

	@Override
	public void onDestroyView()
	{
		if (this.view != null)
		{
			((ScanView) this.view).pause();
		}
	}

	@Override
	public void destroy(boolean nested)
	{
		if (this.view != null)
		{
			((ScanView) this.view).release();
		}
		super.destroy(nested);
	}

	@Override
	public void layoutView()
	{
		this.setSize(-1, -1);
	}
}
