/*
 * Forwards each click on a FlowerSlot to that slot's openLink method.
 */
package unnamed;

import android.view.View;

class SlotClickListener implements View.OnClickListener {
    final FlowerSlot slot;

    SlotClickListener(FlowerSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        slot.openLink();
    }
}
