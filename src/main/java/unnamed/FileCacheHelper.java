/*
 * Base for file caches. The constructor asks the subclass for its directory and creates it, and
 * getFile turns a name into a File through the subclass's buildPath.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * FileHelper<br>
 * 文件 helper<br>
 */

public abstract class FileCacheHelper
{
	private String cacheDir ;

	public FileCacheHelper ( Context context )
	{
		// The subclass's getDirectory runs here before its own fields are initialized, so it must
		// not depend on them.
		cacheDir = getDirectory() ;
		boolean ret = DirectoryUtils.ensureDirectory( cacheDir ) ;
		Log.e( "", "FileHelper.createDirectory:" + cacheDir + ", ret = " + ret ) ;
	}

	public File getFile ( String fileName )
	{
		return new File( buildPath( fileName ) ) ;
	}

	abstract public String getDirectory ( ) ;

	abstract public String buildPath ( String fileName ) ;
}
