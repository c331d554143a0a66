/*
 * Holds cache settings read from a component's properties and passes content to the page's session
 * to be cached. layoutView fills the fields, supplies a fallback for the cache file and normalizes
 * the two flags. updateCache relies on cacheFile, which stays empty until layoutView runs, so
 * caching only starts after layout.
 */
package unnamed;

public class CacheItem  extends BaseItem
{
	private String title;
  private String subtitle;
  private String cacheEnabled;
  private String cacheKey;
  private String cacheFile;
  private String updateEnabled;
  private String cacheFileKey;

  public CacheItem()
  {
    this.title = "";
    this.subtitle = "";
    this.cacheEnabled = "";
    this.cacheKey = "";
    this.cacheFile = "";
    this.updateEnabled = "true";
    this.cacheFileKey = "";

    this.scrollFlags.setSecond("true");
  }

  /**
   * Does nothing while cacheFile is empty. Otherwise the path is encoded by PathResolver, and a
   * task is queued on the session with this item, the encoded path, the bytes, the name, the
   * page's base URL and the page.
   */
  public void updateCache(byte[] content, String cacheName)
  {
    if (!StringUtils.isEmpty(this.cacheFile))
    {
      String tmpCacheFile = PathResolver.getInstance().encodePath(this.cacheFile);
      
      // A cancelled page is only logged here; the task is still queued below.
      if (page.isCancelled())
        AppLog.logInfo("cache", "isold need to update" + cacheName + page.getBaseUrl());

      this.page.getSession().addCacheTask(
              this,
              tmpCacheFile,
              content,
              cacheName,
              this.page.getBaseUrl(),
              page);
    }
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getSubtitle()
  {
    return this.subtitle;
  }

  public String getCacheEnabled()
  {
    return this.cacheEnabled;
  }

  public String getCacheKey()
  {
    return this.cacheKey;
  }

  public String getCacheFile()
  {
    return this.cacheFile;
  }

  @Override
public void layoutView()
  {
    this.title = properties.get(AttributeNames.attrPageId);
    this.subtitle = properties.get(AttributeNames.attrSubtitle);
    this.cacheEnabled = getAttribute(AttributeNames.attrRefresh, "true");
    this.cacheKey = properties.get(AttributeNames.attrCache);
    this.cacheFile = properties.get(AttributeNames.attrPageUrl);
    this.cacheFileKey = properties.get("cachefile");
    setWrapContent();

    if (StringUtils.isEmpty(this.title))
    {
      this.title = "";
    }

    // cacheFile falls back first to the "cachefile" property and then to the page's session id.
    // For example, with no page URL and a cachefile of "a.dat", the result is "a.dat".
    if (StringUtils.isEmpty(this.cacheFile))
    {
      if (!StringUtils.isEmpty(this.cacheFileKey))
      {
        this.cacheFile = this.cacheFileKey;
      }
      else
        this.cacheFile = page.getSessionId();
    }
    // Any value other than a case-insensitive "false" becomes "true", so an absent flag means
    // enabled. A value such as "FALSE" is kept as written.
    if (StringUtils.isEmpty(this.cacheEnabled) || !this.cacheEnabled.equalsIgnoreCase("false"))
    {
      this.cacheEnabled = "true";
    }

    this.updateEnabled = properties.get(AttributeNames.attrFresh);

    // updateEnabled follows the same rule, so it holds "true" or some spelling of "false".
    if (StringUtils.isEmpty(this.updateEnabled) || !this.updateEnabled.equalsIgnoreCase("false"))
    {
      this.updateEnabled = "true";
    }
  }
}
