/*
 * Loads a bank logo bitmap on a background thread and reports the outcome to the bill detail
 * activity's UI handler. Message 7 means a load finished and message 9 means no bitmap could be
 * produced. A key recognized as a resource URL is decoded from the app's assets. Any other key is
 * first looked up in a per-key cache file and, on a miss or an undecodable file, fetched with a
 * GET from the configured server. Downloads that decode are written back to that cache file. The
 * activity's bankImageLoaded flag is raised for the whole load and lowered on every exit path.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.lanvelix.creditspace.BillDetailActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class BankLogoLoader extends Thread
{
	final BillDetailActivity activity;
	final String imageKey;

	public BankLogoLoader(BillDetailActivity owner, String key)
	{
		activity = owner;
		imageKey = key;
	}

	public void run()
	{
		try
		{
			// Raised before any work so the activity can tell a load is running; each branch below
			// lowers it again.
			activity.bankImageLoaded = true;
			if (PathResolver.getInstance().isResourceUrl(imageKey))
			{
				InputStream stream = activity.getAssets().open(PathResolver.getInstance().stripScheme(imageKey));
				BillDetailActivity.setBankBitmap(activity, BitmapFactory.decodeStream(stream));
				stream.close();
				if (BillDetailActivity.getBankBitmap(activity) != null)
				{
					BillDetailActivity.getUiHandler(activity).sendEmptyMessage(7);
					activity.bankImageLoaded = false;
				}
				else
				{
					BillDetailActivity.getUiHandler(activity).sendEmptyMessage(9);
					activity.bankImageLoaded = false;
				}
			}
			else
			{
				// The cache name is the MD5 of the key plus ".R" under the app cache directory, so
				// one key always maps to one file; the write in the 200 case builds the same path.
				String cacheFile = "/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(imageKey) + ".R";
				if (new File(cacheFile).exists())
				{
					BillDetailActivity.setBankBitmap(activity, BitmapFactory.decodeFile(cacheFile));
					// A cache file that exists but does not decode falls through to the network
					// fetch instead of reporting failure.
					if (BillDetailActivity.getBankBitmap(activity) != null)
					{
						BillDetailActivity.getUiHandler(activity).sendEmptyMessage(7);
						activity.bankImageLoaded = false;
						return;
					}
				}
				String urlstring = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), imageKey);
				AppLog.logVerbose("getImage", "url  =  " + urlstring);
				NetworkSession session = new NetworkSession(null, null, urlstring, "GET", 2);
				session.setupHeaders();
				session.addCookies();
				int responseCode = session.getResponseCode();
				AppLog.logVerbose("getImage", "responseCode=" + responseCode);
				// Only a 200 response is used; every other code reports message 9.
				switch (responseCode)
				{
					case 200:
						byte[] responseBytes = session.readBody();
						if (responseBytes == null || responseBytes.length == 0)
						{
							BillDetailActivity.getUiHandler(activity).sendEmptyMessage(9);
							break;
						}
						else
						{
							ByteArrayInputStream stream = new ByteArrayInputStream(responseBytes);
							BillDetailActivity.setBankBitmap(activity, BitmapFactory.decodeStream(stream));
							if (BillDetailActivity.getBankBitmap(activity) != null)
							{
								if (responseBytes != null && responseBytes.length > 0)
								{
									// Only bytes that decoded into a bitmap are cached, so the
									// cache check above never gets an undecodable download from
									// here.
									FileUtil.getInstance().writeBytes(
											"/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(imageKey) + ".R",
											responseBytes);
								}
							}
							AppLog.logVerbose("getImage", "MAP_SERVER: " + AppConfig.fallbackUrl);
							AppLog.logVerbose("getImage", "url : " + urlstring);
							AppLog.logVerbose("getImage", "handlearray.length = " + new String(responseBytes));
							AppLog.logVerbose("getImage", "bmBankLogo = " + BillDetailActivity.getBankBitmap(activity));
							// Message 7 is sent even if decoding returned null; the handler checks
							// the bitmap for null before showing it.
							BillDetailActivity.getUiHandler(activity).sendEmptyMessage(7);
							break;
						}
					default:
						BillDetailActivity.getUiHandler(activity).sendEmptyMessage(9);
						break;
				}
				activity.bankImageLoaded = false;
			}

		}
		catch (UnsupportedEncodingException e)
		{
			// Either exception clears the logo through message 9 and lowers the flag, leaving the
			// same state as a failed fetch.
			e.printStackTrace();
			BillDetailActivity.getUiHandler(activity).sendEmptyMessage(9);
			activity.bankImageLoaded = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BillDetailActivity.getUiHandler(activity).sendEmptyMessage(9);
			activity.bankImageLoaded = false;
		}
	}
}
