/*
 * Shows a link as a TextItemView, holding a title, a url resolved with resolveText and the onclick
 * value, which the url and target accessors read and overwrite. applyFullWidth creates the view
 * once and refreshes it.
 */
package unnamed;

public class LinkContainer extends Component {
	String link,text,title;
	@Override
	public void layoutView() {

		setWrapContent();
		title = properties.get(AttributeNames.attrTitle);
		link = resolveText(properties.get(AttributeNames.attrUrl));
		text = properties.get(AttributeNames.attrOnClick);
	}

	public String getTitle(){
		return title;
	}

	@Override
	public void applyFullWidth() {

		if(view == null)
		{
			view = new TextItemView(page.getHost().getContext(),this);
			onReady();
		}
	}

	@Override
	public void onReady() {

		if(view != null)
		{
			((TextItemView)view).refresh();
		}
	}

	@Override
	public void setUrl(String value) {
		link = value;
	}

	@Override
	public void setTarget(String value) {
		text = value;
	}

	@Override
	public String getUrl() {
		return link;
	}

	@Override
	public String getTarget() {
		return text;
	}

}
