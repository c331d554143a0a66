/*
 * Component backed by a TouchLinearLayout, holding four strings read from its attributes and
 * telling the view when it is shown or hidden. applyFullWidth creates the view once and calls
 * onReady, which signals onShown; notifyChanged signals onHidden. destroy releases every held
 * WebPage and recycles each flipper child before clearing the flipper, then hands off to the
 * superclass.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Vector;

public class FlipperPanel extends Component {

	public FlipperPanel() {
	}
	String subtitle;
	String title;
	String text;
	public String value;
	private ViewFlipper flipper;
	boolean loaded2 = false;
	LinearLayout container = null;

	private Vector<WebPage> pages = new Vector<>();

	@Override
	public void destroy(boolean onlyContainer) {
		for (int i=0; i<pages.size(); i++) {
			WebPage page = pages.elementAt(i);

			if (page != null) {
				page.release();
			}
		}

		// Pages are cleared only after each one has been released.
		pages.removeAllElements();
		ViewTreeRecycler cleaner = new ViewTreeRecycler();

		if (flipper != null) {
			if (flipper.getChildCount() > 0) {
				for (int i = 0; i < flipper.getChildCount(); i++) {
					cleaner.recycle(flipper.getChildAt(i));
				}
				flipper.removeAllViews();
			}
		}
		super.destroy(true);
	}

    @Override
	public void applyFullWidth() {
    	if (view == null) {
    		view = new TouchLinearLayout(page.getHost().getContext(), this);
    		onReady();
    	}
    }

    @Override
	public void onReady() {
		((TouchLinearLayout) view).onShown();
    }

	@Override
	public void layoutView() {
		// Attributes map crosswise: img to subtitle, imgselect to title, text to text and url to
		// value.
		subtitle =  resolveText(properties.get(AttributeNames.attrImg));
		title = resolveText(properties.get(AttributeNames.attrImgSelect));
		// Unlike the other three, text is stored as given, without resolveText.
		text = properties.get(AttributeNames.attrText);
		value = resolveText(properties.get(AttributeNames.attrUrl));
	}

    @Override
    public void notifyChanged() {
    	if (view != null) {
    		((TouchLinearLayout) view).onHidden();
    	}
	}

	@Override
	public void setUrl(String value) {
		// Shares value with the url attribute read in layoutView, so a later layoutView replaces
		// what is set here.
		this.value = value;
	}

	@Override
	public String getUrl() {
		return value;
	}
}
