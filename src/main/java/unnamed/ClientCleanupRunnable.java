/*
 * Releases the client's resources when it finishes. It hides and clears the keyboard, unregisters
 * the SMS receivers, drops the dialog, stops polling and cache cleanup, removes queued handler
 * work, and recycles two cached bitmaps. The work is split into two try blocks so a failure in the
 * first does not skip the second. The finally block requests garbage collection and logs the
 * elapsed time.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lanvelix.creditspace.Client;
import com.ixnelix.input.KeyboardInstance;

public class ClientCleanupRunnable implements Runnable
{
	final Client client;

	public ClientCleanupRunnable(Client c)
	{
		client = c;
	}

	public void run()
	{
		long iStart = System.currentTimeMillis();
		try
		{
			KeyboardInstance.hideKeyboard();
			KeyboardInstance.clear();
			// Receivers are unregistered only while smsSender is set, and each field is nulled, so
			// a second run does not unregister them again.
			if (client.smsSender != null)
			{
				if (client.smsSendReceiver != null)
				{
					client.unregisterReceiver(client.smsSendReceiver);
					client.smsSendReceiver = null;
				}
				if (client.smsDeliveredReceiver != null)
				{
					client.unregisterReceiver(client.smsDeliveredReceiver);
					client.smsDeliveredReceiver = null;
				}
				client.smsSender = null;
			}
			if (client.currentDialog != null)
			{
				// Once the activity is destroyed its windows are gone and dismiss would throw.
				if (!client.isDestroyed())
					client.currentDialog.dismiss();
				client.currentDialog = null;
			}
			ItemRegistry.releaseInstance();
			SoundEffectManager.destroy();
			if (client.shakeDetector != null)
			{
				client.resetProgress();
				client.shakeDetector.release();
				client.shakeDetector = null;
			}
			if (client.optionsMenu != null)
			{
				client.optionsMenu.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			client.pageLoader.release();
			client.typeface = null;
			PollingController.getInstance().setActive();
			PollingController.getInstance().stop();
			TouchGate.getInstance().enable();
			CacheCleanThreadManager.getInstance().stopThread();
			// A null token removes every pending callback and message, so no queued work reaches
			// the client after teardown.
			client.mainHandler.removeCallbacksAndMessages(null);
			// Each cached bitmap is checked for null and recycled state first, so a missing entry
			// is skipped.
			Bitmap bitmap = BitmapCache.getInstance().getBitmap("R.drawable.wait");
			if ((bitmap != null) && (!bitmap.isRecycled()))
			{
				bitmap.recycle();
			}
			bitmap = BitmapCache.getInstance().getBitmap("R.drawable.loadingdefault");
			if ((bitmap != null) && (!bitmap.isRecycled()))
			{
				bitmap.recycle();
			}
			AppLog.logDebug("######", "===== Client . finished() =====");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			System.gc();
			System.gc();
			AppLog.logVerbose("test", "Client finish用时为" + (System.currentTimeMillis() - iStart));
		}
	}
}
