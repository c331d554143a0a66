/*
 * Runnable that lifts selection suppression on a CoverFlow, then reports the selection change.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.ProTag.CoverFlow;

public class FlowSettleRunnable implements Runnable {

	final CoverFlow flow;

	public FlowSettleRunnable(CoverFlow coverFlow) {
		flow = coverFlow;
	}
	
	public void run() {
        CoverFlow.setSelectionSuppressed(flow, false);
        flow.selectionChanged();
	}
}
