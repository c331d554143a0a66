/*
 * fetchPage decides whether a page needs downloading. It first checks a timestamp stored in the
 * settings' url field and, after a 200 reply, compares the response's Content-MD5 with the
 * settings' base URL value. Either check can mark the page as unchanged, which sets loaded and
 * refreshes the PageCacheIndex time without reading the body. Otherwise the body passes through
 * the owner's saveAndParse, the saved file is moved from temp to checkcache, and the index record
 * is replaced. cancel may be called from another thread and releases the live request.
 */
package unnamed;

/**
 * Performs the HTTP fetch for a GetPageTask, then moves a valid page into checkcache and records
 * it in PageCacheIndex.
 */
class PageFetcher
{
	String url;
	String pageName;
	boolean useCache;
	boolean forceLoad;
	boolean loaded;
	NetworkSession request;
	long startTime;
	final GetPageTask owner;
	int statusCode;
	String cacheKey;
	
	PageFetcher(final GetPageTask owner)
	{
		this.owner = owner;
		this.url = null;
		this.pageName = null;
		this.useCache = false;
		this.forceLoad = false;
		this.loaded = false;
		this.request = null;
		this.startTime = 0L;
	}
	
	public void cancel()
	{
		try
		{
			if (this.request != null)
			{
				this.request.release();
				this.request = null;
				AppLog.logInfo("cache", "getPage is canceled");
			}
		}
		catch (Exception ex)
		{
			AppLog.logInfo("cache", "getPage is canceled occur error");
		}
	}
	
	public void setParams(final String url, final String pageName, final String cacheKey, final boolean useCache, final boolean forceLoad)
	{
		this.url = url;
		this.pageName = pageName;
		this.cacheKey = cacheKey;
		this.useCache = useCache;
	}
	
	public boolean fetchPage()
	{
		this.statusCode = -1;
		this.startTime = System.currentTimeMillis();
		long startTime = 0L;
		final String baseUrl = this.owner.settings.getBaseUrl();
		final String url = this.owner.settings.getUrl();
		if (!StringUtils.isEmpty(url))
		{
			// This parse runs before the try, so a non-numeric value throws out of fetchPage.
			// Example: a stored time 1000 ms before now gives 1000 < 60000, so the method returns
			// true without sending any request.
			startTime = Long.parseLong(url);
			if (startTime > 0L && Math.abs(this.startTime - startTime) < 60000L)
			{
				AppLog.logInfo("cache", "时间戳范围内不更新" + Math.abs(this.startTime - startTime));
				return true;
			}
		}
		try
		{
			this.request = new NetworkSession(this.owner.settings, this.url, this.pageName, "POST");
			this.request.setupHeaders();
			this.request.addCookies();
			if (this.owner.settings.noCache)
				this.request.setBodyFromMap(this.owner.settings.pendingParams);
			else
				this.request.submitBody(this.owner.running);
			this.request.sendBody();
			String errMsg = null;
			byte[] bytes = null;
			switch (this.request.getResponseCode())
			{
				case 200:
				{
					// Returns false if cancel has already released and nulled the request.
					if (this.request == null)
						return false;
					this.request.saveCookies("Set-Cookie");
					this.owner.modifyTime = this.request.getContentMd5();
					AppLog.logInfo("cache", "getpagetask modifytime:" + this.owner.modifyTime);
					if (!StringUtils.isEmpty(this.owner.modifyTime))
					{
						// An MD5 equal to the stored value means the page is unchanged: loaded
						// becomes true and only the index time is refreshed.
						if (this.owner.modifyTime.equals(baseUrl))
						{
							if (this.owner.settings != null) this.owner.settings.setCancelled(false);
							this.loaded = true;
							PageCacheIndex.getInstance().put(this.owner.tag, TimeUtil.currentTimeString());
							return this.loaded;
						}
					}
					else
					{
						// 没有id返回则通过时间戳判断更新 时间戳范围内不更新
						if (StringUtils.isEmpty(baseUrl))
						{
							// startTime here is the parsed stored timestamp, or 0 when none was
							// stored. In that case the difference is the current time and this
							// branch is not taken.
							long temp = Math.abs(this.startTime - startTime);
							if (temp < 10000L)
							{
								AppLog.logInfo("cache", "时间戳范围内不更新" + temp);
								if (this.owner.settings != null) this.owner.settings.setCancelled(false);
								this.loaded = true;
								AppLog.logInfo("cache", baseUrl + " | " + "not change");
								return this.loaded;
							}
						}
					}
					// The settings are dropped before the body is read; later code must not touch
					// owner.settings.
					this.owner.settings=null; //内存回收
					bytes = this.request.readBody();
					if (bytes == null || bytes.length == 0)
						errMsg = "网络连接失败";
					break;
				}
				default:
					errMsg = "当前网络不给力,请检查网络配置";
					break;
			}
			// A cancelled owner skips saving, and an error message skips it too.
			if (!this.owner.cancelled && StringUtils.isEmpty(errMsg))
			{
				boolean result = this.owner.saveAndParse(bytes, this.owner.tag);
				if (!result)
				{
					AppLog.logInfo("cache", "文件解释有问题");
					return false;
				}
				
				String oldPath = "/data/data/" + ScreenConfig.sessionId + "/temp/" + this.owner.tag + ".P";
				String newPath = "/data/data/" + ScreenConfig.sessionId + "/checkcache/" + this.owner.tag + ".P";
				// An empty result from copyOrMoveFile is treated as success. Any other result
				// deletes the temp file and leaves loaded unset.
				String temp = FileUtils.copyOrMoveFile(oldPath, newPath, true, true);
				if (StringUtils.isEmpty(temp)){
					this.loaded = true;
					// The old index entry is removed before a new record is saved with the tag,
					// "check", the current time, the new path and the MD5.
					PageCacheIndex.getInstance().remove(this.owner.tag);
					PageCacheRecord tmp = new PageCacheRecord();
					tmp.setCode(this.owner.tag);
					tmp.setUrl("check");
					tmp.setBankName(TimeUtil.currentTimeString());
					tmp.setType(newPath);
					tmp.setDesc(this.owner.modifyTime);// 数据库中记录md5值、
					if (!PageCacheIndex.getInstance().save(tmp))
						AppLog.logInfo("cache", "save page error!!!!!!!!!!!!!!");
				}
				else{
					FileUtils.deleteFile(oldPath);							
				}
			}
			else
			{
				// When not cancelled, the current loaded value is returned, which is false unless
				// an earlier call set it; a cancelled owner always gets false.
				if( !this.owner.cancelled)
				{
					AppLog.logInfo("cache", "getpage error");
					return this.loaded;
				}
				return false;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			AppLog.logInfo("cache", "getpage Exception");
			return this.loaded;
		}
		finally
		{
			if (this.request != null) this.request.release();
			// The settings are cleared on every path through the try, so the GetPageTask needs
			// setSettings again before it runs again.
			this.owner.settings=null; //内存回收
		}
		return this.loaded;
	}
}
