package unnamed;

import java.io.File;

/**
 * DirectoryUtils为目录创建工具。
 */
public class DirectoryUtils
{
	/**
	 * A null path gives false. An existing path gives true, whether it is a directory or a file.
	 * Otherwise the result is that of mkdirs, which also creates missing parents.
	 */
	public static boolean ensureDirectory( String dir)
	{
		if(null == dir)
		{
			return false ;
		}
		
		File d = new File( dir ) ;
		
		return d.exists() || d.mkdirs() ;
	}
}
