/*
 * Refreshes the group's banner, then clears its scrolling flag so that notifyChanged can schedule
 * the next refresh; while the view is null, the flag is left set.
 */
package unnamed;

class FlowGroupResetTask implements Runnable {
    final FlowGroup owner;

    FlowGroupResetTask(FlowGroup flowGroup) {
        owner = flowGroup;
    }

    @Override
    public void run() {
        try {
            if (owner.view != null) {
                ((FlowBannerView) owner.view).refresh();
                owner.scrolling = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
