/*
 * Handler that is its own Runnable: it keeps reposting itself until the cover adapter view's data
 * stops changing, then dispatches the selection.
 */
package unnamed;

import android.os.Handler;

import com.lanvelix.MapTag.SysTag.ProTag.CoverAdapterView;

public class AdapterSelectionHandler
    extends Handler
    implements Runnable
{
	final CoverAdapterView adapterView;

	private AdapterSelectionHandler(CoverAdapterView view)
	{
		super();
		adapterView = view;
	}

	public AdapterSelectionHandler(CoverAdapterView view, SelectionCallback bt)
	{
		this(view);
	}

	public void run()
	{
		// retry later while the adapter data is still changing
		if(adapterView.dataChanged)
		{
			// The handler's no-argument constructor binds it to the creating thread's Looper, so
			// the retry runs on that thread.
			post(this);
			return;
		} else
		{
			CoverAdapterView.dispatchSelection(adapterView);
			return;
		}
	}
}
