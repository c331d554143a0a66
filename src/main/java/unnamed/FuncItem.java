/*
 * Data holder for one function-list entry with a web URL, icon, title and content; unlike the
 * banner item, its fields start as null until they are set.
 */
package unnamed;

public class FuncItem {

	private String webUrl;
	private String icon;
	private String title;
	private String content;

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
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

}
