/*
 * Receives finished image tasks on the handler's looper thread, shows each task's bitmap in its
 * views, then releases the task; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class ImageLoadHandler extends Handler
{
	@Override
	public void handleMessage ( Message msg )
	{
		switch ( msg.what )
		{
			case R.id.network_success :
				try
				{
					ImageLoadTask task = (ImageLoadTask) msg.obj;
					if(task!=null)
					{
						task.applyBitmap( task.bitmap );
						// Release comes after apply because it clears both targetViews and bitmap.
						task.release();
					}					
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}
				break;
		}
	}	
}
