/*
 * Fixes the cache directory under the session's data folder, and maps a file name to a path in it
 * by encoding the name and adding ".R".
 */
package unnamed;

import android.content.Context;

/**
 * 
 * 描述：AppCacheFileHelper
 * <p>
 * 应用缓存 helper
 * 
 */

public class AppCacheFileHelper extends FileCacheHelper
{	
	public AppCacheFileHelper ( Context context )
	{
		super( context );
	}

	@Override
	public String getDirectory ()
	{
		return "/data/data/" + ScreenConfig.sessionId + "/cache/";
	}

	@Override
	public String buildPath ( String fileName )
	{
		String f = PathResolver.getInstance().encodePath( fileName );
		f += ".R";
		String newDir = getDirectory() + f;
		return newDir;
	}
}
