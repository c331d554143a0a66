/*
 * Handles a tap on a dialog item, always dismissing the parent dialog first. An item with an image
 * path switches the server URL to its resolved address and sends a POST request through the
 * ClientHolder listener. Only an item without an image path runs its script, asynchronously on the
 * panel's callback page, and only when both the script and the page exist.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
    final DialogItemView item;

    ItemClickListener(DialogItemView itemView)
    {
        item = itemView;
    }

    @Override
    public void onClick(View view)
    {
        item.parent.dismiss();
        if(item.imageUrl != null && item.imageUrl.length() > 0)
        {
        	AppConfig.setServerUrl(item.imageDrawable);
            ClientHolder.getInstance().getListener().request("POST", false);
        }
        else
        if(item.scriptText != null && item.scriptText.length() > 0 && item.parent.getCallback()!= null)
        {
        	ActionDispatcher.dispatchAsync(item.parent.getCallback(), item.scriptText, "",(byte)(0x01));
        }
    }
}
