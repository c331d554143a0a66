package unnamed;

import android.view.View;

public class RadioGroupElement extends BaseItem {
	private String selectedIndex;
	public String name;

	public RadioGroupElement() {
		super();
		this.selectedIndex = "0";
		this.name = "";
	}

	/**
	 * A missing or non-numeric index logs and yields 0.
	 */
	@Override
	public int getOffset() {
		int iResult = 0;
		try {
			iResult = Integer.parseInt(selectedIndex);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return iResult;
	}

	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			this.view = new AlignedRadioGroup(page.getHost()
					.getContext(), this);
			// Child views are created on demand and added in order, so a child's index equals its
			// position in the group view.
			for (int i = 0; i < this.children.size(); i++) {
				if (children.get(i).getView() == null) {
					children.get(i).applyFullWidth();
				}
				((AlignedRadioGroup) this.view).addView(children.get(i)
						.getView());
			}
			if (this.selectedIndex == null || this.selectedIndex.equals("")) {
				this.selectedIndex = "0";
			}
			// An empty, non-numeric or out-of-range index becomes "0" before that child is
			// checked; "5" with 3 children selects 0.
			if (this.children.size() > 0) {
				try {
					if (selectedIndex == null) {
						selectedIndex = "0";
					} else {
						if (selectedIndex.length() > 0) {
							if (Integer.parseInt(selectedIndex) < 0
									|| Integer.parseInt(selectedIndex) >= getChildren()
											.size()) {
								selectedIndex = "0";
							}
						}
					}
				} catch (Exception e) {
					selectedIndex = "0";
				}
				// Assumes each child view is a RadioItemView.
				RadioItemView rv = (RadioItemView) ((AlignedRadioGroup) this.view).getChildAt(Integer.parseInt(selectedIndex));
				rv.setChecked(true);
			} else {
				// With no children, the group is hidden.
				this.view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the position of v among the children. An unmatched or null v leaves the selection
	 * unchanged.
	 */
	public void selectView(View v) {
		if (v != null) {
			for (int i = 0; i < getChildren().size(); i++) {
				if (getChildren().get(i).getView() != null) {
					if (v == getChildren().get(i).getView()) {
						selectedIndex = String.valueOf(i);
						break;
					}
				}
			}
		} else {
			return;
		}
	}

	@Override
	public void layoutView() {
		setWrapContent();
		selectedIndex = properties.get(AttributeNames.attrSelectedIndex);
		name = properties.get(AttributeNames.attrOnSelectedChange);
	}

	@Override
	public Component getChildAt(int offset) {
		return this.children.get(offset);
	}

	@Override
	public void setOrder(int orderId) {
		// orderId must be a valid child index, or get throws before the index is stored.
		RadioItemView rv = (RadioItemView) ((this.getChildren().get(orderId))
				.getView());
		selectedIndex = String.valueOf(orderId);
		rv.setChecked(true);
	}
	
	@Override
	public String getExtraText() {
		// Assumes the children are CheckableItems.
		return this.children.size()>0 ? ((CheckableItem)this.children.get(this.getOffset())).getValue() : super.getExtraText();
	}

	@Override
	public String getDefaultText() {
		return this.children.size()>0 ? ((CheckableItem)this.children.get(this.getOffset())).getScriptLabel() : super.getDefaultText();
	}
	
	@Override
	public int getMeasuredHeight() {
		// Returns 1 only when a valid label was written to the page. An out-of-range index, a
		// parse failure or a failed write returns 0.
		int iResult = 0;
		try {
			iResult = Integer.parseInt(selectedIndex);
			if (iResult >= 0 && iResult < this.children.size()) {
				String fValue = ((CheckableItem)this.children.get(Integer.parseInt(selectedIndex))).getScriptLabel();
				if (this.page.addParam(elementId, fValue)) {
					iResult = 1;
				} else {
					iResult = 0;
					AppLog.logDebug("head-hidden", "setvalue error:"
							+ elementId);
				}
			} else {
				iResult = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			iResult = 0;
		}
		return iResult;
	}

}
