/*
 * Reads the cachefile property after the base layout, then calls onCacheReady, an empty hook that
 * subclasses can override.
 */
package unnamed;

public class FileCacheField extends ValueHolder {

	private String cacheFile = "";
	
	public FileCacheField() {

	}
	
	@Override
	public void layoutView()
	{
		super.layoutView();
		this.cacheFile = this.properties.get("cachefile");
		this.onCacheReady();
	}
	
	public void onCacheReady()
	{
		
	}
}
