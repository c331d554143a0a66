package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Installed by PopupDialog. Key-down events and all other keys return false and take their normal
 * path.
 */
class BackKeyListener implements DialogInterface.OnKeyListener
{
  BackKeyListener(PopupDialog dialog)
  {
    this.dialog = dialog;
  }

  // consumes the release of the back and search keys so the dialog stays open
  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
  {
    boolean result = true;

    if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (((keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK))
			|| (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)))
    {
      AppLog.logInfo("test", "弹出框被返回");
    }
    else
    {
      result = false;
    }

    return result;
  }

  final PopupDialog dialog;
}
