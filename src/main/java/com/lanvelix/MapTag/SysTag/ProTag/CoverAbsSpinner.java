package com.lanvelix.MapTag.SysTag.ProTag;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.SpinnerAdapter;

import unnamed.SavedStateCreator;
import unnamed.ViewRecycler;

/**
 * Middle class of the cover flow: holds the spinner adapter, keeps detached item views for reuse
 * (ViewRecycler) and saves the selection with the view state.
 */
public abstract class CoverAbsSpinner extends CoverAdapterView<SpinnerAdapter> {
	protected SpinnerAdapter adapter;
	protected ViewRecycler recycler = new ViewRecycler(this);

	public CoverAbsSpinner(Context context) {
		super(context);
	}

	@Override
	public SpinnerAdapter getAdapter() {
		return adapter;
	}

	/** Shows the adapter's items from the first one, which becomes the selection. */
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		this.adapter = adapter;
		recycler.clearScrapViews();
		removeAllViewsInLayout();
		itemCount = adapter == null ? 0 : adapter.getCount();
		firstPosition = 0;
		selectedPosition = itemCount > 0 ? 0 : -1;
		dataChanged = true;
		requestLayout();
	}

	public static void detachScrapView(CoverAbsSpinner spinner, View view, boolean animate) {
		spinner.removeDetachedView(view, animate);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = selectedPosition;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		if (saved.position >= 0 && saved.position < itemCount) {
			selectedPosition = saved.position;
			dataChanged = true;
			requestLayout();
		}
	}

	/** The selected position, kept across a configuration change. */
	public static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int position;

		SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, Object unused) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}
	}
}
