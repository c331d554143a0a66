/*
 * Frees the WelcomePage's animation view and its two bitmaps, then clears the page's started flag
 * and requests garbage collection.
 */
package unnamed;

import com.lanvelix.creditspace.WelcomePage;

/**
 * 回收
 * 
 */
public class RecycleTask implements Runnable {
	
	final WelcomePage page;
	
	public RecycleTask(WelcomePage activity) {
		page = activity;
	}

	@Override
	public void run() {
		// Any exception stops the remaining recycling but is swallowed.
		try{
			page.loadingView.recycle();
			if(page.backgroundBitmap!=null){
				page.backgroundBitmap.recycle();
				page.backgroundBitmap=null;
			}
			if(page.logoBitmap!=null){
				page.logoBitmap.recycle();
				page.logoBitmap=null;
			}
		}catch(Exception e){
			
		}
		// Reset even when recycling failed, so the page can start again.
		page.started=false;
		System.gc();
	}

}
