package unnamed;

import android.view.View;

class DialogButtonClickListener
  implements View.OnClickListener
{
  DialogButtonClickListener(DialogButton button)
  {
    this.button = button;
  }

  // stores the result, closes the dialog and wakes the thread waiting on the result
  @Override
  public void onClick(View view)
  {
    // notifyAll requires holding the monitor of state, so every branch runs inside this block.
    synchronized (this.button.state)
    {
      if (button.actionType == 0)
      {
        button.state.confirmed = true;
        button.owner.dismiss();
        button.state.notifyAll();
      }
      else if (button.actionType == -1)
      {
        button.state.confirmed = false;
        button.owner.dismiss();
        button.state.notifyAll();
      }
      else
      {
        button.state.choice = button.actionIndex;
        button.owner.dismiss();
        button.state.notifyAll();
      }

      if (ClientHolder.getInstance().getClient() != null)
      {
        ClientHolder.getInstance().getClient().alertDialog = null;
      }

      // Cleared so the button no longer holds the dismissed dialog.
      button.owner = null;
    }
  }

  final DialogButton button;
}
