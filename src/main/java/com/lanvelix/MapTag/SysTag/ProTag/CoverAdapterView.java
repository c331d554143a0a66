package com.lanvelix.MapTag.SysTag.ProTag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import unnamed.AdapterSelectionHandler;
import unnamed.OnItemClickListener;
import unnamed.OnItemSelectedListener;

/**
 * Base of the cover flow: a view group showing the items of an adapter, one of them selected.
 * The selection listener hears of each new selection once the adapter data has settled.
 */
public abstract class CoverAdapterView<T extends Adapter> extends ViewGroup {
	/** True while the adapter data changed and the views are not laid out again yet. */
	public boolean dataChanged = false;
	/** Adapter position of the first child view. */
	public int firstPosition = 0;
	/** Number of items in the adapter. */
	public int itemCount = 0;
	protected int selectedPosition = -1;
	protected OnItemSelectedListener onItemSelectedListener;
	protected OnItemClickListener onItemClickListener;

	public CoverAdapterView(Context context) {
		super(context);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/** The child view of the selected item, or null. */
	public View getSelectedView() {
		int index = selectedPosition - firstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/** Reports the selection now, or once the data has settled. */
	public void selectionChanged() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (dataChanged) {
			post(new AdapterSelectionHandler(this, null));
		} else {
			fireOnSelected();
		}
	}

	void fireOnSelected() {
		if (onItemSelectedListener == null) {
			return;
		}
		if (selectedPosition >= 0 && selectedPosition < itemCount) {
			onItemSelectedListener.onItemSelected(this, getSelectedView(), selectedPosition,
					getAdapter().getItemId(selectedPosition));
		} else {
			onItemSelectedListener.onNothingSelected(this);
		}
	}

	public static void dispatchSelection(CoverAdapterView view) {
		view.fireOnSelected();
	}
}
