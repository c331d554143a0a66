/*
 * A leaf item drawn as a RadioItemView. layoutView reads the text, value and checked attributes
 * and sizes it square. applyFullWidth makes the view only once page, host and context all exist,
 * then onReady registers the item with the page's focusManager under its caption and refreshes the
 * view. isChecked returns the checked attribute as a string, "false" by default.
 */
package unnamed;

public class CheckableItem extends BaseLeafItem {
	private String value;
	private String scriptLabel;
	private String checkedValue = "false";

	public String getValue() {
		return value;
	}

	public String isChecked() {
		return checkedValue;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			if ((this.page == null)
					|| (this.page.getHost() == null)
					|| (this.page.getHost().getContext() == null)) {
			} else {
				this.view = new RadioItemView(page.getHost()
						.getContext(), this);
				onReady();
			}
		}
	}

	@Override
	public void onReady() {
		if (this.view != null) {
			page.focusManager.add(this, getCaption());
			((RadioItemView) this.view).refresh();
		}
	}

	@Override
	public void layoutView() {
		// Each side is a sixteenth of the screen width, cast down to an int, so 720 gives 45.
		this.setSize((int)(0.0625*ScreenConfig.screenWidth), (int)(0.0625*ScreenConfig.screenWidth));
		value = properties.get(AttributeNames.attrText);
		scriptLabel = properties.get(AttributeNames.attrValue);
		checkedValue = this.getAttribute(AttributeNames.attrChecked, "false");
	}

	@Override
	public void setLabel(String value) {
		this.scriptLabel = value;
	}

	public CheckableItem() {
	}
	
	@Override
	public String getExtraText() {
		return StringUtils.isEmpty(this.value) ? "" : this.value;
	}

	@Override
	public String getDefaultText() {
		return StringUtils.isEmpty(this.scriptLabel) ? ""
				: this.scriptLabel;
	}
	@Override
	public void release(){
		page.focusManager.remove(this);
		if (view != null) {
			((RadioItemView)view).releaseMemory();
		}
		super.release();
	}
	@Override
	public void setClickable(String clickable){
		// The argument is not read; each call reports this item as checked to the focusManager
		// with group code 1.
		page.focusManager.onCheckChanged(1, this, true);
	}
	
	@Override
	public String getScriptLabel(){
		return this.scriptLabel;
	}
}
