/*
 * Runnable that asks CoverFlow to perform a layout update for the given flow.
 */
package unnamed;

import com.lanvelix.MapTag.SysTag.ProTag.CoverFlow;

public class FlowLayoutRunnable implements Runnable {

	final CoverFlow flow;

	public FlowLayoutRunnable(CoverFlow flow1) {
		flow = flow1;
	}
	
	public void run() {
        CoverFlow.performLayoutUpdate(flow);
	}

}
