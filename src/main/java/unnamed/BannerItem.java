/*
 * Plain data holder for one banner entry: background, icon, title, content, size, link type and
 * link target. The index item callback routes on its link type, title and URL.
 */
package unnamed;

public class BannerItem {
	
	/**
	 * Every field starts as an empty string, so a getter returns null only after its setter was
	 * given null.
	 */
	String bg = "";
	String icon = "";
	String title = "";
	String content = "";
	String size = "";
	String linkType = "";
	String url = "";
	
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getLinkType() {
		return linkType;
	}
	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
