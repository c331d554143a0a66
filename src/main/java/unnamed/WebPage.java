package unnamed;

public class WebPage {
	public WebPage(PageController c) {}
}
