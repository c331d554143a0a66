/*
 * Lazily created singleton with small file-writing helpers. appendLine and writeBytes swallow
 * every exception, so callers get no signal when I/O fails. writeBytes replaces a file's contents
 * with a byte array. appendLine appends one CRLF-terminated line. saveTextFile appends under the
 * external storage root with ".txt" added. saveHashtable writes string pairs as "key,value" lines
 * in UTF-8 through writeBytes.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileUtil
{
	private static FileUtil instance;

	/**
	 * Created on first call; the lock is taken only while the instance is still null.
	 */
	public static FileUtil getInstance()
	{
		if (instance == null)
		{
			synchronized (FileUtil.class)
			{
				if (instance == null)
				{
					instance = new FileUtil();
				}
			}
		}
		return instance;
	}

	private void appendLine(String filenamestring, String str)
	{
		try
		{
			File file = new File(filenamestring);
			if (!file.exists())
			{
				file.createNewFile();
			}
			// An empty string still creates the file but writes nothing to it.
			if (!StringUtils.isEmpty(str))
			{
				FileOutputStream fos = new FileOutputStream(file, true);
				try
				{
					OutputStreamWriter osw = new OutputStreamWriter(fos);
					osw.append(str + "\r\n");
					osw.flush();
					osw.close();
				}
				finally
				{
					fos.close();
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public void saveTextFile(String FileName, String str)
	{
		if (!StringUtils.isEmpty(str))
		{
			File tf = new File("/sdcard/");
			if (!tf.exists())
			{
				tf.mkdirs();
			}
			FileName += ".txt";

			appendLine("/sdcard/" + FileName, str);
		}
	}

	public void writeBytes(String fileName, byte[] data)
	{
		try
		{
			BufferedOutputStream out = null;
			File file = new File(fileName);
			if (!file.exists())
			{
				file.createNewFile();
			}
			// Null data creates an empty file if none exists and leaves an existing file
			// untouched.
			if (data != null)
			{
				FileOutputStream fos = new FileOutputStream(file);
				out = new BufferedOutputStream(fos);
				out.write(data, 0, data.length);
				out.flush();
				out.close();
				fos.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns false only for a null table. Keys and values must be Strings or the casts throw, and
	 * lines follow the Hashtable's enumeration order rather than insertion order.
	 */
	public boolean saveHashtable(Hashtable pHashtable, String pPath, String pName) throws UnsupportedEncodingException
	{
		if (pHashtable == null)
		{
			return false;
		}
		else
		{
			Enumeration enums = pHashtable.keys();
			String str = "";
			while (enums.hasMoreElements())
			{
				String key = (String) enums.nextElement();
				str = str + key + "," + (String) pHashtable.get(key) + "\r\n";
			}
			File iDir = new File(pPath);
			if (!iDir.exists())
			{
				iDir.mkdir();
			}
			File iFile = new File(pPath + "/" + pName);
			if (iFile.exists())
			{
				iFile.delete();
			}
			this.writeBytes(pPath + "/" + pName, str.getBytes("utf-8"));
			return true;
		}
	}
}
