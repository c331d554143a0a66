/*
 * Holds the item views of a choice dialog and builds its content: a vertical root with a message
 * line above a horizontally scrolling row of items, on a background decoded from a raw resource.
 * DialogBridge drives it in the order reset, add items, populateItems, then show. populateItems
 * rebuilds the whole layout before adding the items, and show creates a Dialog through
 * DialogManager and sets that layout as its content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class DialogPanel
{
    HorizontalScrollView scrollView;
    LinearLayout itemContainer;
    LinearLayout rootLayout;
    Vector<DialogItemView> items;
	TextView messageView;

	/**
	 * The page on which ItemClickListener dispatches an item's script; while it is null, script
	 * items do nothing on click.
	 */
	private WebPage callback;
    Dialog dialog;
    /**
     * Items are re-added to a brand-new container on every call, and their layout params are reset
     * each time.
     */
    public void populateItems()
    {
    	Context context = ClientHolder.getInstance().getListener().getContext();
       
        buildLayout(context);
        
        for(int i = 0; i < items.size(); i++)
        {
            items.elementAt(i).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            itemContainer.addView(items.elementAt(i));
        }

    }
    String message;
    public void buildLayout(Context context)
    {
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView = new HorizontalScrollView(ClientHolder.getInstance().getListener().getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Emptying the old container detaches the item views from it; a view that still had a
        // parent could not be added to the new container.
        if(itemContainer != null && itemContainer.getChildCount() > 0)
            itemContainer.removeAllViews();
        itemContainer = new LinearLayout(ClientHolder.getInstance().getListener().getContext());
        
        messageView = new TextView(context);
        rootLayout.addView(messageView);
        rootLayout.addView(scrollView);
        scrollView.addView(itemContainer);
        
        // The resource is decoded to a bitmap for the root background and the stream is closed
        // afterwards; a failure to close is only printed.
        InputStream is=ClientHolder.getInstance().getListener().getContext().getResources().openRawResource(2130837804);
        Bitmap bp = BitmapFactory.decodeStream(is);
        try
        {
            is.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        rootLayout.setBackgroundDrawable(new BitmapDrawable(bp));
       
    }
    /**
     * The dialog is shown before its content is set. A null title leaves the message text empty,
     * and any exception, including one from a layout not yet built, is printed and swallowed.
     */
    public void show(String title,String method)
    {
        try
        {
        	dialog=DialogManager.getInstance().createDialog();
            dialog.show();
            if(rootLayout != null)
            	dialog.setContentView(rootLayout);
            if(title != null)
            {
            	messageView.setText(title);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
    public void setCallback(WebPage client)
    {
    	this.callback=client;
    }
    /**
     * Clears the items and their views, then rebuilds the layout with the context of the current
     * page's host.
     */
    public void reset()
	{
		if(items!=null)
			items.removeAllElements();
		if(itemContainer!=null)
		{
			itemContainer.removeAllViews();
		}
		
	 buildLayout(PageNavigator.getInstance().getCurrentPage().getHost().getContext());
	}
    
    /**
     * Does nothing before the first show.
     */
    public void dismiss()
    {
    	if(dialog!=null)
    	{
    	dialog.cancel();
    	}
    }
    

    public DialogPanel()
    {
    	items = new Vector<DialogItemView>();
    	message="";
    }
    public WebPage getCallback()
    {
    	return callback;
    }
   
    
}
