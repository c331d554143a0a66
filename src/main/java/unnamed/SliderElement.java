package unnamed;

public class SliderElement extends BaseLeafItem {
	private String rawPoints;
	private String points;
	private float maxValue;
	private float minValue;

	public void setPoints(String rawPoints) {
		this.rawPoints = rawPoints;
		this.points = rawPoints;
	}

	public void setMinValue(float value) {
		this.minValue = value;
	}

	public String getPoints() {
		return points;
	}

	public float getMaxValue() {
		return maxValue;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new SliderLayout(page.getHost()
					.getContext(), this);
			// Child views are added before initViews so it can see them.
			for (int i = 0; i < this.children.size(); i++) {
				if (children.get(i).getView() == null) {
					children.get(i).applyFullWidth();
				}
				((SliderLayout) this.view).addView(children.get(i).getView());
			}
			((SliderLayout) this.view).initViews();
		}
	}

	public void setMaxValue(float value) {
		this.maxValue = value;
	}

	@Override
	public void layoutView() {
		setWrapContent();
		setPoints(properties.get("pointarray"));
		// The bounds are copied from the layout width and height at every layout.
		setMinValue((float) getLayoutWidth());
		setMaxValue((float) getLayoutHeight());
	}

	@Override
	public String getDefaultText() {
		// The view must exist, and its position must index a child.
		return this.children.get(((SliderLayout)this.view).getPosition()).getScriptLabel();
	}

	@Override
	public int getMeasuredHeight() {
		// Returns 1 when the label is stored. Any exception, such as no view or a bad position,
		// silently yields 0.
		int iResult = 0;
		try {
			String fValue = this.children.get(((SliderLayout)this.view).getPosition()).getScriptLabel();
			if (this.page.addParam(elementId, fValue)) {
				iResult = 1;
			} else {
				iResult = 0;
				AppLog.logDebug("head-hidden", "setvalue error:"
						+ elementId);
			}
		} catch (Exception e) {

		}
		return iResult;
	}

}
