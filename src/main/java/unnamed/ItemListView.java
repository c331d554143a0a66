/*
 * Displays pages of components as list rows and pages through results. loadItems adds the
 * components to the model, builds one styled row per component from the model's selected adapter
 * template, posts a ListRefreshCallback through the client context, then advances the page index.
 * The items and views vectors run in parallel: addRows puts each cloned row in items and its view
 * in views, and the adapter serves views by position. release sets both vectors to null, after
 * which no rows can be added.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvelix.creditspace.Client;

import java.util.ArrayList;
import java.util.Vector;

public class ItemListView extends ListView implements
		AdapterView.OnItemClickListener {

	Vector<View> views = new Vector<View>();
	Vector<Component> items = new Vector<Component>();
	ItemListAdapter adapter;
	PagedSearchView model;
	int footerThreshold;
	LinearLayout footerView;

	
	public PagedSearchView getModel() {
		return model;
	}

	public void addItem(Component uiItem) {
		View view = uiItem.getView();
		// The padding array is read in setPadding order: left, top, right, bottom.
		view.setLayoutParams(new AbsListView.LayoutParams(uiItem.getLayoutWidth(), uiItem.getLayoutHeight()));
		Integer[] padding = uiItem.getStyleAttributes().getPaddingDefault();
		view.setPadding(padding[0], padding[1], padding[2], padding[3]);
		views.add(view);
	}

	public void setItems(ArrayList<Component> models) {
		clearItems();
		loadItems(models);
	}

	public void clearItems() {
		model.getChildren().clear();
		model.getItems().removeAllElements();
		clearViews();
	}

	public void loadItems(ArrayList<Component> models) {
		for (Component componentModel : models) {
			model.addChild(componentModel);
		}
		addRows(models);
		ExecutableStep task = new ListRefreshCallback(this);
		((Client)ClientHolder.getInstance().getListener().getContext()).execute(task);
		// The page index is kept as a decimal string, so "3" becomes "4"; a non-numeric value
		// throws NumberFormatException.
		int currentPageIndex = Integer.parseInt(model.getPageIndex());
		currentPageIndex++;
		model.setPageIndex(""+currentPageIndex);
	}

	public void clearViews() {
		if (views != null) {
			views.clear();
		}
		if (items != null) {
			for (int index = 0; index < items.size(); index++) {
				items.elementAt(index).release();
			}
			items.clear();
		}
	}

	public void addRows(ArrayList<Component> rowItems) {
		model.getStyleAttributes().getAttrOr("border-type", "none");
		for (int index = 0; index < rowItems.size(); index++) {
			// Each row clones the template tree and is then styled with that component's
			// properties; a null selected adapter throws here.
			StyledContainer rowMain = (StyledContainer) model.getSelectedAdapter().cloneTree();
			items.add(rowMain);
			model.getSelectedAdapter().applyStyle(rowMain, rowItems.get(index).properties, false);
			rowMain.applyFullWidth();
			addItem(rowMain);
		}
		model.getPage().listRoot.refreshPage();
	}

	public void release() {
		try {
			adapter = null;
			for (int index = 0; items != null && index < items.size(); index++) {
				items.elementAt(index).release();
			}
			if (views != null) {
				views.clear();
				views = null;
			}
			if (items != null) {
				items.clear();
				items = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> itemView, View itemSelected, int itemIndex, long itemId) {
		ToggleItem item = model.getItems().elementAt(itemIndex);

		// A non-empty URL takes precedence: it triggers onEnter and a GET request, and the target
		// is used only when no URL is set.
		if (item.getUrl() != null && item.getUrl().length() > 0) {
			item.onEnter();
			ClientHolder.getInstance().getListener().request("GET", false);
		} else if (item.getTarget() != null && item.getTarget().length() > 0) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance().getCurrentPage(), item.getTarget(), "", (byte) 1);
		}
	}

	protected ItemListView(Context context) {
		super(context);
	}

	public void onMeasure(int wmeasure, int hmeasure) {
		// The parent's height spec is replaced with an AT_MOST bound of a fixed constant, so the
		// list sizes to its rows up to that bound rather than to the parent.
		super.onMeasure(wmeasure, View.MeasureSpec.makeMeasureSpec(53687, View.MeasureSpec.AT_MOST));
	}
}
