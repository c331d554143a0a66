/*
 * Click listener that hands the clicked view's tag to dispatchSilently; a tag that is not a String
 * makes the cast throw.
 */
package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class TagClickListener implements View.OnClickListener {

    public TagClickListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onClick(View view) {
        ActionDispatcher.dispatchSilently((String) view.getTag());
    }

    final SDkkjMyRightView rightView;
}
