package unnamed;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;
import com.lanvelix.creditspace.Client;

/**
 * Like DismissBillLoadingAction, executing only dismisses the client's delete dialog.
 */
public class DismissRightsLoadingAction implements ExecutableStep {
    final SDkkjMyRightView view;
    final Client client;

    public DismissRightsLoadingAction(SDkkjMyRightView view, Client client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void execute() {
        client.dismissDeleteDialog();
    }
}
