package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Frees the views of a page that is torn down: every Recyclable view in the tree, children first,
 * recycles its bitmaps and listeners.
 */
public class ViewTreeRecycler {

	public ViewTreeRecycler() {
	}

	/** Recycles the views inside group; group itself is left to its owner. */
	public void clean(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			recycle(group.getChildAt(i));
		}
	}

	/** Recycles view and every view inside it. */
	public void recycle(View view) {
		if (view instanceof ViewGroup) {
			clean((ViewGroup) view);
		}
		if (view instanceof Recyclable) {
			((Recyclable) view).recycle();
		}
	}
}
