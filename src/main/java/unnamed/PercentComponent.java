/*
 * Shows a percentage through a ProgressView. The view is built on the first applyFullWidth call,
 * and onReady then calls build on it. layoutView reads the percentage attribute and normalizes it
 * before the view is made. enabled is a Boolean that starts as false and is only stored and
 * returned.
 */
package unnamed;

public class PercentComponent extends Component {
	String percentText;
	Boolean enabled = false;

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public PercentComponent() {
	}
	
	public String getPercentText(){
		return percentText;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new ProgressView(page.getHost().getContext(), this);
			onReady();
		}
	}
	
	@Override
	public void onReady() {
		if (view != null) {
			((ProgressView) this.view).build();
		}
	}

	@Override
	public void layoutView() {
		// The item is one unit high, whatever the percentage.
		this.setSize(-1, 1);
		percentText = properties.get(AttributeNames.attrPercentage);
		// Empty becomes "0" and "%" is stripped, so "45%" becomes "45". Both results are written
		// back for later readers of the properties.
		if (StringUtils.isEmpty(percentText)) {
			percentText = "0";
			properties.put(AttributeNames.attrPercentage, percentText);
		} else {
			if (percentText.contains("%")) {
				percentText = percentText.replace("%", "");
				properties.put(AttributeNames.attrPercentage, percentText);
			} else {

			}
		}
	}

}
