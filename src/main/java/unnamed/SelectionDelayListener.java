/*
 * Coalesces cover-flow selection changes. The first selection while nothing is pending sets the
 * owner's pending flag and posts refreshTask 350 ms later. Further selections post nothing extra
 * while pending stays true.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class SelectionDelayListener implements AdapterView.OnItemSelectedListener
{
  final CoverFlowPanelView owner;

  SelectionDelayListener(CoverFlowPanelView owner)
  {
    this.owner = owner;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (!owner.pending)
    {
      owner.pending = true;
      owner.postDelayed(owner.refreshTask, 350L);
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
