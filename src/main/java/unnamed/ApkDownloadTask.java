/*
 * Downloads a file over HTTP into a fixed temp directory on external storage and reports size and
 * progress through a DownloadCallback. When the callback agrees and the whole body has arrived, it
 * then launches a view intent for the file. setup must run before run, since download uses
 * listener and openFile uses context. run calls download and then sends the callback two messages:
 * the literal "cancel", then whatever status text download left. The connection is held in a field
 * so reset can disconnect it from outside, and only reset clears downloadedBytes, so the count
 * carries over between downloads otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable
{
	/**
	 * Status sent to the callback after run: it stays empty on success, and download or openFile
	 * set it to a failure or open-failure message.
	 */
	String statusText = "";
	Context context;
	boolean dirCreated = false;
	DownloadCallback listener;

	/**
	 * Running byte total passed to onProgress after every read; chunkSize is the read buffer size,
	 * about one hundredth of the expected total.
	 */
	int downloadedBytes = 0;
	int chunkSize = 0;
	int progress = 0;

	HttpURLConnection connection;
	public String url = "";
	String fileName = "";

	public void reset()
	{
		if (connection != null)
		{
			connection.disconnect();
		}
		downloadedBytes = 0;
		chunkSize = 0;
		progress = 0;
	}

	public void download(String ls_url)
	{
		int li_totalSize = 0;
		int li_response_code = -1;
		FileOutputStream lv_out_stream = null;
		InputStream lv_in_stream = null;

		String ls_save_file_name = "";
		try
		{
			AppLog.logDebug("更新安装包地址", "ecodeurl=" + ls_url);
			if (fileName == null || fileName.length() == 0)
			{
				int pos = ls_url.lastIndexOf("/");
				ls_save_file_name = ls_url.substring(pos + 1);
			}
			else
			{
				ls_save_file_name = fileName;
			}
			ls_save_file_name = new String(ls_save_file_name.getBytes("UTF-8"), "UTF-8");
			// Keeps only the last path component, so a name such as "../x.apk" becomes "x.apk".
			ls_save_file_name = new File(ls_save_file_name).getName();
			File lv_f_temp_dir = new File("/sdcard/temp");
			if (!lv_f_temp_dir.exists())
			{
				dirCreated = lv_f_temp_dir.mkdirs();
			}
			String ls_temp_dir_path = lv_f_temp_dir.getCanonicalPath() + File.separator;
			// A name that getName leaves intact but that resolves outside the temp directory (such
			// as "..") fails this prefix test, as does an empty name. The IOException goes to the
			// catch, and the response code stays -1, so no connection is opened and the status
			// ends as a failure.
			if (ls_save_file_name.length() == 0
					|| !new File(lv_f_temp_dir, ls_save_file_name).getCanonicalPath().startsWith(ls_temp_dir_path))
			{
				throw new IOException("Invalid file name: " + ls_save_file_name);
			}
			URL url = new URL(ls_url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(600000);
			connection.setDoInput(true);
			connection.connect();
			li_response_code = connection.getResponseCode();
			// Only a 302 is followed, and only one hop. The new response code replaces the old
			// one, so the 200 check below applies to the final response.
			if (li_response_code == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				String ls_server_forward_url = connection.getHeaderField("Location");
				if (!StringUtils.isEmpty(ls_server_forward_url))
				{
					if (connection != null)
					{
						connection.disconnect();
						connection = null;
					}
					url = new URL(ls_server_forward_url);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(600000);
					connection.setDoInput(true);
					connection.connect();
					li_response_code = connection.getResponseCode();
				}
			}
			// The output file is created before the body stream is requested, so it exists,
			// possibly empty, even when getInputStream then throws.
			lv_out_stream = new FileOutputStream("/sdcard/temp/" + ls_save_file_name);
			li_totalSize = connection.getContentLength();
			lv_in_stream = connection.getInputStream();
			// A missing length (-1) or a zero length is replaced by a nominal 10,240,000 so the
			// progress maximum and buffer size are still usable.
			if (li_totalSize <= 0)
			{
				li_totalSize = 10240000;
			}
			listener.onTotalSize(li_totalSize);
			// A 5,000,000-byte body gives 50,000-byte reads. The floor of 1 keeps a total under
			// 100 from producing a zero-length buffer, on which read would return 0 without ever
			// reaching end of stream.
			chunkSize = Math.max(li_totalSize / 100, 1);
			progress = 0;
			byte buf[] = new byte[chunkSize];
			while (true)
			{
				int numread = lv_in_stream.read(buf);
				if (numread == -1)
				{
					// With an unknown length, the total becomes the actual byte count, so the
					// later downloadedBytes >= li_totalSize test passes.
					if (connection.getContentLength() <= 0)
					{
						li_totalSize = downloadedBytes;
					}
					break;
				}
				lv_out_stream.write(buf, 0, numread);
				downloadedBytes += numread;
				listener.onProgress(downloadedBytes);
			}

			lv_out_stream.close();
			lv_in_stream.close();
			connection.disconnect();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			statusText = "下载失败";
		}
		finally
		{
			if (lv_out_stream != null)
			{
				try
				{
					lv_out_stream.close();
				}
				catch (IOException e)
				{
				}
			}
			if (lv_in_stream != null)
			{
				try
				{
					lv_in_stream.close();
				}
				catch (IOException e)
				{
				}
			}
			if (connection != null)
			{
				connection.disconnect();
				connection = null;
			}
		}
		// A code of -1 (nothing received) or any final code other than 200 yields a failure
		// status; only a 200 can lead to opening the file.
		if (li_response_code != 200)
		{
			statusText = "下载失败";
		}
		else
		{
			try
			{
				// The file is opened only if the callback allows it and the byte count reaches the
				// declared total, so a short body with a known length is saved but not opened.
				if (listener.shouldOpenFile() && downloadedBytes >= li_totalSize)
				{
					openFile("/sdcard/temp", ls_save_file_name);
				}
			}
			catch (Exception ex)
			{
				statusText = "文件无法打开";
			}
		}
	}

	/**
	 * Builds an ACTION_VIEW intent in a new task, with the type taken from a MimeTypes lookup on
	 * the file name. A wildcard or empty type sets an open-failure status instead of starting an
	 * activity, and an exception from startActivity reaches download's catch.
	 */
	public void openFile(String ls_download_path, String ls_file_name)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String ls_dest_file = ls_download_path + "/" + ls_file_name;
		File f = new File(ls_dest_file);
		String ls_mime_type = MimeTypes.getInstance().getMimeType(ls_file_name);
		if (ls_mime_type.equals("*/*") || ls_mime_type.equals(""))
		{
			statusText = "下载成功，打开失败";
		}
		else
		{
			intent.setDataAndType(Uri.fromFile(f), MimeTypes.getInstance().getMimeType(ls_file_name));
			context.startActivity(intent);
		}
	}


	public void setup(DownloadCallback view, String surl, String sfileName, Context app)
	{
		this.listener = view;
		this.url = surl;
		this.fileName = sfileName;
		this.context = app;
	}

	/**
	 * Anything thrown by download or by onMessage is only printed, so if the "cancel" message
	 * throws, the status text is not delivered.
	 */
	@Override
	public void run()
	{
		try
		{
			this.download(this.url);
			this.listener.onMessage("cancel");
			this.listener.onMessage(this.statusText);
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
