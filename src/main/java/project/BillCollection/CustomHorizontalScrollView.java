/*
 * Subclasses HorizontalScrollView with only the XML-inflation constructor, adding no behavior of
 * its own.
 */
package project.BillCollection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView{

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
