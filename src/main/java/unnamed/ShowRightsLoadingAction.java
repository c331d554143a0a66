package unnamed;

import com.lanvelix.MapTag.UITag.DkkjMyRight.SDkkjMyRightView;
import com.lanvelix.creditspace.Client;

/**
 * Like ShowBillLoadingAction, but the confirm dialog receives the rights view's clickListener instead of a
 * page listener.
 */
public class ShowRightsLoadingAction implements ExecutableStep {
    final SDkkjMyRightView view;
    final Client client;
    final String key;
    final boolean refresh;

    public ShowRightsLoadingAction(SDkkjMyRightView view, Client client, String key, boolean refresh) {
        this.view = view;
        this.client = client;
        this.key = key;
        this.refresh = refresh;
    }

    @Override
    public void execute() {
        client.showConfirmDialog(key, false, refresh, view.clickListener);
    }
}
