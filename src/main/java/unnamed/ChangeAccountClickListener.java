package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;

public class ChangeAccountClickListener implements View.OnClickListener {

    public ChangeAccountClickListener(final SDkkjMyRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onClick(View view) {
        // Dispatches only when getChangeAccount returns a non-empty string; otherwise the click
        // does nothing.
        if(!StringUtils.isEmpty(SDkkjMyRightView.getChangeAccount(rightView))){
			ActionDispatcher.dispatchSilently(SDkkjMyRightView.getChangeAccount(rightView));
        }

    }

    final SDkkjMyRightView rightView;
}
