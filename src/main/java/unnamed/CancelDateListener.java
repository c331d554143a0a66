package unnamed;

import android.view.View;

class CancelDateListener implements View.OnClickListener {
  final DateView owner;

  CancelDateListener(DateView owner) { this.owner = owner; }

  public void onClick(View view) {
    // The dialog is null if the picker was never shown.
    if (this.owner.dialog != null)
      this.owner.dialog.cancel();
  }
}
