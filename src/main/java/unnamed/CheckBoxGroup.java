package unnamed;

import java.util.ArrayList;

public class CheckBoxGroup  extends BaseItem {
	@Override
	public void applyFullWidth() {
		if (this.view == null) {
			view = new ContainerLayout(page.getHost().getContext(),this);
			((ContainerLayout) view).refresh();
			// Children without a view are built first so addView always gets one; child order sets
			// display order.
			for (int i = 0; i < this.children.size(); ++i) {
				if (children.get(i).getView() == null)
					children.get(i).applyFullWidth();
				((ContainerLayout) view).addView(children.get(i).getView());
			}
		}
	}

	@Override
	public void layoutView() {
		// full width, height wraps the content
		setSize(-1, -2);
	}
	
	
	
	@Override
	public String getExtraText() {
		// Joins the labels of checked children, each followed by ";", e.g. "A;B;", or empty when
		// none is checked. Every child must be a CheckBoxItem with a built view.
		StringBuilder sb = new StringBuilder();
		
		ArrayList<Component> list = getChildren();
		for(int i = 0; i < list.size(); i ++) {
			CheckBoxItem item = (CheckBoxItem) getChildren().get(i);
			if(((CheckBoxView)item.getView()).isChecked()) {
				sb.append(item.getText()+";");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 返回选中项
	 */
	@Override
	public String getDefaultText() {
		StringBuilder sb = new StringBuilder();
		
		ArrayList<Component> list = getChildren();
		for(int i = 0; i < list.size(); i ++) {
			CheckBoxItem item = (CheckBoxItem) getChildren().get(i);
			if(((CheckBoxView)item.getView()).isChecked()) {
				sb.append(item.getScriptLabel()+";");
			}
		}
		
		return sb.toString();
	}

	//返回值为1 则成功
	@Override
	public int getMeasuredHeight() {
		// Uses the stored checkedState, not the live view. The colon goes before the first checked
		// value, so label L with values a and b gives "L:a,b", and with child 0 unchecked gives "L:b".
		StringBuilder sb = new StringBuilder();
		sb.append(this.label);
		int start = sb.length();
		
		
		
		for (int i = 0; i < children.size(); i++) {
			CheckBoxItem cbi=(CheckBoxItem)children.get(i);
			if (cbi.getCheckedState().equals("true")) {
				if(sb.length()==start)
					sb.append(":"+((CheckBoxItem) children.get(i)).getScriptLabel());
				else
					sb.append(","+((CheckBoxItem) children.get(i)).getScriptLabel());

			}
		}
		
		
		if (page.addParam(this.elementId, sb.toString())) {

			// 1 means the value was stored under elementId; 0 otherwise.
			return 1;

		}
		else {
			AppLog.logDebug("head-hidden", "setvalue error:"+this.elementId);
		}
		
		
		return 0;
	}
}
