package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * UI-thread handler of the Client (Client.pageState). BillPageView posts its load results and
 * delayed work here; viewRef holds the bill view registered by BillPageView.initialize, weakly so
 * a dropped view can be collected.
 */
public class PageState extends Handler {
	public WeakReference<BillPageView> viewRef;
}
