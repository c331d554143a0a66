/*
 * Tells whether a stream or file holds an image BitmapFactory can decode, by reading only its
 * dimensions.
 */
package unnamed;

import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageChecker
{
	public static boolean isImageStream(InputStream inputStream)
	{
		boolean isImage = false;
		if (inputStream != null)
		{

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the header is decoded, filling outWidth and outHeight without allocating
			// pixels; a failed decode leaves them non-positive.
			options.inJustDecodeBounds = true;
			if (!(inputStream instanceof BufferedInputStream))
			{
				inputStream = new BufferedInputStream(inputStream);
			}
			BitmapFactory.decodeStream(inputStream, null, options);

			try
			{
				// The stream is closed here, so callers must not reuse it.
				inputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			isImage = options.outHeight > 0 && options.outWidth > 0;

		}

		return isImage;
	}
	
	public static boolean isImageFile(String path)
	{
		boolean isImage=false;
		try
		{
			// A missing file gives false.
			isImage=ImageChecker.isImageStream(new FileInputStream(path));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return isImage;
	}
}
