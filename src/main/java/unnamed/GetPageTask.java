/*
 * Downloads one page definition using values taken from a WebPage. setSettings copies four
 * settings values into fields, execute calls load with baseUrl and requestPath, and load hands the
 * work to a new PageFetcher. The fetcher calls back into saveAndParse. That method accepts the
 * bytes only if they parse as XML with a page or popupwindow root, then writes them to
 * temp/<fileName>.P under the session data directory. onFinish marks the task cancelled and
 * cancels the fetcher's request.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GetPageTask extends Task
{
	public final long timeoutMs;
	public String id;
	public String name;
	protected String errorMessage;
	/**
	 * Passed to submitBody when the settings do not request noCache.
	 */
	boolean running;
	final String httpMethod = "POST";
	public String baseUrl;
	public String requestPath;
	WebPage settings;
	String tag = "";
	/**
	 * PageFetcher fills this with the response's Content-MD5 value; it is then stored in the cache
	 * record.
	 */
	String modifyTime = "";
	PageFetcher fetcher = null;

	public GetPageTask()
	{
		this.timeoutMs = 60000L;
		this.id = null;
		this.name = null;
		this.baseUrl = null;
		this.requestPath = null;
		this.running = false;
	}

	public void setTag(final String tag)
	{
		this.tag = tag;
	}

	public void load(final String url, final String fileName)
	{
		this.fetcher = new PageFetcher(this);
		// The settings' noCache flag makes PageFetcher send the pendingParams map as the body
		// instead of calling submitBody.
		if (this.settings.noCache)
			this.fetcher.setParams(url, fileName, "POST", true, false);
		else
			this.fetcher.setParams(url, fileName, "GET", false, false);
		this.fetcher.fetchPage();
	}

	/**
	 * Must run before execute, because load and PageFetcher read these settings.
	 */
	public void setSettings(final WebPage settings)
	{
		this.settings = settings;
		this.requestPath = this.settings.getSessionId();
		this.baseUrl = this.settings.getUserAgent();
		this.id = this.settings.getBaseUrl();
		this.name = this.settings.getUrl();
	}

	public boolean saveAndParse(final byte[] buffer, final String fileName)
	{
		DocumentBuilder docBuider = null;
		ByteArrayInputStream tempBis = null;
		try
		{
			docBuider = XmlFactoryHolder.getFactory().newDocumentBuilder();
			tempBis = new ByteArrayInputStream(buffer);
			final Document document = docBuider.parse(tempBis);
			// The root name is lowercased, so "Page" or "PopupWindow" also passes. Any other root
			// returns false without setting errorMessage.
			final String rootType = document.getDocumentElement()
					.getNodeName().toLowerCase();
			if ("page".equals(rootType)
					|| "popupwindow".equals(rootType))
			{
				AppLog.logInfo("cache-getpagetask", "page 下载解析成功，缓存");
			}
			else
				return false;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			errorMessage = e.getMessage();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			errorMessage = "加载数据失败#3";
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			errorMessage = "加载数据失败#4";
			return false;
		}
		finally
		{
			if (tempBis != null)
				try
				{
					tempBis.close();
				}
				catch (IOException e)
				{
				}
		}
		// mkdir creates only this last directory level.
		final File file = new File("/data/data/" + ScreenConfig.sessionId
				+ "/temp");

		try
		{
			if (!file.exists())
				file.mkdir();

			// For example, fileName "home" is written to ".../temp/home.P".
			new FileUtil().writeBytes("/data/data/" + ScreenConfig.sessionId
					+ "/temp/" + fileName + ".P", buffer);

		}
		catch (Exception e)
		{
			// If the write fails, the temp directory is deleted and false is returned.
			if (file != null)
				file.delete();
			return false;
		}

		return true;
	}

	@Override
	public void execute()
	{
		this.load(baseUrl, requestPath);
	}

	@Override
	public void clearCallback()
	{
		super.clearCallback();
	}

	@Override
	public void onFinish()
	{
		AppLog.logInfo("cache", "getpagetask cancel");
		this.cancelled = true;
		if (fetcher != null)
			fetcher.cancel();
	}
}
