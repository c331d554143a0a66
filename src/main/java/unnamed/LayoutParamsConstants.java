/*
 * Four shared LinearLayout.LayoutParams, one for each match-parent/wrap-content pair, named width
 * first: matchWrapParams is MATCH_PARENT wide and WRAP_CONTENT high. Each field is a single static
 * object, so every view given it shares that instance, and a change to its fields affects all of
 * them.
 */
package unnamed;

import android.widget.LinearLayout;

public class LayoutParamsConstants {

	public static LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	public static LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static LinearLayout.LayoutParams matchWrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	public static LinearLayout.LayoutParams wrapMatchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);		
	
}
