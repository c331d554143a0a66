/*
 * Loads one image URL for a set of ImageViews. run works on an executor thread, keeps the decoded
 * bitmap in a field and posts the task itself in a message. The receiving handler then calls
 * applyBitmap and release. One task can serve several views through addTarget. release sets
 * hasMapToken on the network session, and run checks that flag after reading the body.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Runs on an executor thread. It reads the disk cache first, then downloads, and posts a result to
 * the handler after a successful decode from the cache or the network.
 */
public class ImageLoadTask implements Runnable
{
	public Bitmap bitmap;

	public String url;

	public NetworkSession request;

	public ArrayList<ImageView> targetViews;

	private ImageView.ScaleType scaleType = null;
	
	Handler handler;

	/** The what of the result message. */
	int resultWhat = R.id.network_success;
	
	/**
	 * Results go to h under R.id.network_success, the only message code ImageLoadHandler acts on.
	 */
	public ImageLoadTask(ImageLoadHandler h)
	{
		handler = h ;
	}

	/**
	 * Posts the result to h under what instead, as the my-rights view does with its page handler
	 * and R.id.handler_image_loaded.
	 */
	public ImageLoadTask(Handler h, int what)
	{
		handler = h;
		resultWhat = what;
	}
	
	/**
	 * Drops the targets, url, bitmap and session; the bitmap is not recycled, so views that
	 * already show it keep it.
	 */
	public void release()
	{
		try
		{
			if ( null != targetViews )
			{
				targetViews.clear();
				targetViews = null;
			}
			
			url = null ;

			bitmap = null;
			
			if ( null != request )
			{
				// run checks this flag right after readBody and returns without decoding or
				// posting when it is set.
				request.hasMapToken = true;
				request.release();
				request = null;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	};
	
	/**
	 * 发出处理结果消息
	 * 
	 * @param msg
	 */
	public void sendResult ( int msg )
	{
		Message m = Message.obtain();

		// The message carries the task itself, so the handler reads bitmap and targetViews from
		// it.
		m.obj = this;
		m.what = msg;

		// Sent from the executor thread; handleMessage then runs on the looper thread the handler
		// was created on.
		handler.sendMessage( m );
	}
	
	public void applyBitmap ( Bitmap bitmap )
	{
		if ( null != targetViews )
		{
			for ( ImageView view : targetViews )
			{
				view.setImageBitmap( bitmap );
				// scaleType stays null unless setScaleType was called, and in that case each view
				// keeps its current scale type.
				if ( null != scaleType )
				{
					view.setScaleType( scaleType );
				}
			}
		}
	}
	
	public void setScaleType ( ImageView.ScaleType type )
	{
		scaleType = type;
	}
	
	public boolean addTarget ( ImageView view )
	{
		// Returns false when the view is already a target, so each view is listed once. The list
		// is created lazily, and again after release has cleared it.
		if ( null == targetViews )
		{
			targetViews = new ArrayList<ImageView>();
			targetViews.add( view );
		}
		else
		{
			if ( targetViews.contains( view ) )
			{
				return false;
			}
			targetViews.add( view );
		}

		return true;
	}

	@Override
	public void run()
	{
		// Cache file is the MD5 text of the URL plus ".R" in the session cache directory, the same
		// rule PurchaseRecordAdapter.loadBitmap uses to read it.
		String cached = "/data/data/" + ScreenConfig.sessionId + "/cache/"
				+ Md5Util.md5Text( this.url ) + ".R";

		if ( new File( cached ).exists() )
		{
			try
			{
				bitmap = BitmapFactory.decodeFile( cached );
				if ( null != bitmap )
				{
					// A cache hit posts at once and skips the network.
					sendResult( resultWhat );
					return;
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
			catch ( OutOfMemoryError e )
			{
				e.printStackTrace();
				// After an OutOfMemoryError the bitmap is cleared, so the download path below
				// runs.
				bitmap = null;
			}
		}

		if ( null == bitmap )
		{
			try
			{
				request = new NetworkSession( null, null, this.url, "GET", 2 );
				request.setupHeaders();

				// Only status 200 is handled; any other code ends run without posting a result.
				switch ( request.getResponseCode() )
				{
					case 200:
						byte[] handlearray = request.readBody();

						if ( request.hasMapToken )
						{
							// The flag is set by release, meaning the task was dropped during the
							// download, so nothing is decoded or posted.
							return;
						}

						// A null or empty body ends run without posting.
						if ( null == handlearray || handlearray.length == 0 )
							return;
						try
						{
							ByteArrayInputStream b = new ByteArrayInputStream( handlearray );
							bitmap = BitmapFactory.decodeStream( b );

							if ( bitmap != null && null != handlearray && handlearray.length > 0 )
							{
								// Bytes are written to disk only after they decode to a bitmap, so
								// every file this method caches is one that decoded.
								FileUtil.getInstance().writeBytes( cached, handlearray );
							}
							// Posted even when decodeStream returned null; applyBitmap then sets a
							// null bitmap on the targets.
							sendResult( resultWhat );
						}
						catch ( OutOfMemoryError e )
						{
							// Sizes are logged in whole megabytes by integer division; for
							// example, a 3,500,000-byte body logs 3.
							AppLog.logVerbose( "getImage",
									"handlearray.length = "
											+ handlearray.length / 1024
											/ 1024 );
							AppLog.logVerbose( "getImage",
									"maxMemory = "
											+ Runtime.getRuntime().maxMemory()
											/ 1024 / 1024 + " M" );
							AppLog.logVerbose( "getImage",
									"totalMemory = "
											+ Runtime.getRuntime().totalMemory()
											/ 1024 / 1024 + " M" );
							e.printStackTrace();
						}
						catch ( Exception e )
						{
							e.printStackTrace();
						}
						break;
				}
			}
			catch ( Exception e )
			{
				// Network and I/O failures are printed and end run without a message, so the
				// targets keep whatever image they already had.
				e.printStackTrace();
			}
		}
	}
}
