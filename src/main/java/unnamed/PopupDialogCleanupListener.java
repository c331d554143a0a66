package unnamed;

import android.content.DialogInterface;

/**
 * Runs cleanup() every time the dialog closes, however it was closed.
 */
class PopupDialogCleanupListener implements DialogInterface.OnDismissListener
{
  PopupDialogCleanupListener(PopupDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.dialog.cleanup();
  }

  final PopupDialog dialog;
}
