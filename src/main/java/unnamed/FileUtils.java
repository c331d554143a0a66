/*
 * Static file helpers that report failure through return values or printed stack traces instead of
 * throwing. copyOrMoveFile returns null on success or a message, and also keeps that result in the
 * static lastError.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils
{
	private static String lastError = null;

	public static String copyOrMoveFile(String pathname, String destination, boolean override, boolean isMove)
	{
		// Cleared first so a message from an earlier call is not returned.
		lastError = null;

		File source;
		File target;
		try
		{
			source = new File(pathname);
		}
		catch (Exception exception)
		{
			return (new StringBuilder("创建原文件出错:")).append(exception.getMessage()).toString();
		}
		try
		{
			target = new File(destination);

		}
		catch (Exception e1)
		{
			return (new StringBuilder("创建备份文件出错:")).append(e1.getMessage()).toString();
		}

		if (!source.exists())
			lastError = "原文件不存在";
		else if (!source.isFile())
			lastError = "原文件不是文件";
		else if (!source.canRead())
			lastError = "原文件不能读";
		else
		{
			if (!target.getParentFile().exists())
				target.getParentFile().mkdirs();
			// With override, an existing target is removed; if that delete fails, the next check
			// still sees the target as existing.
			if (target.exists() && override)
				target.delete();
			if (target.exists() && !override)
				lastError = "备份文件已存在";
			else if (isMove)
			{
				try
				{
					// renameTo reports most failures by returning false rather than throwing.
					if (!source.renameTo(target))
						lastError = "移动出错";
				}
				catch (Exception e)
				{
					lastError = (new StringBuilder("移动出错")).append(e.getMessage()).toString();
					;
				}
			}
			else if (target.exists() && !target.canWrite())
				lastError = "备份文件不能写入";
			else
			{
				FileInputStream in = null;
				FileOutputStream out = null;
				try
				{
					in = new FileInputStream(source);
					out = new FileOutputStream(target);
					byte buffer[] = new byte[1024];
					int count;
					// read returns -1 at end of stream, so the loop copies 1 KB chunks until then.
					while ((count = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, count);
					}
					in.close();
					out.close();
					if (isMove)
						source.delete();

				}
				catch (Exception e2)
				{
					e2.printStackTrace();
					lastError = "更新失败";
				}
				finally
				{
					// Closing again after the success path is harmless, since close on a closed
					// stream does nothing.
					try
					{
						if (in != null)
							in.close();
					}
					catch (Exception e)
					{
					}
					try
					{
						if (out != null)
							out.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}

		// null means the copy or move succeeded.
		return lastError;

	}

	public static void clearDirectory(File directory)
	{
		if (directory.exists())
		{
			if (directory.isDirectory())
			{
				// Only direct children are deleted; a non-empty subdirectory fails to delete and
				// stays, with the result ignored.
				File[] files = directory.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					File file = files[i];
					file.delete();
				}

			}
		}
	}

	/**
	 * A null path gives false.
	 */
	public static boolean exists(String path)
	{
		return path != null && new File(path).exists();
	}

	/**
	 * Leaves an empty file at path; a failure is printed and ignored.
	 */
	public static void flush(String path)
	{
		try
		{
			new File(path).createNewFile();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public static void deleteFile(String path)
	{
		try
		{
			File file = new File(path);
			file.delete();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
