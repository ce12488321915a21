package battle;

import app.battle.PkBountyPanel;
import app.dialog20.RequestDispatcher;
import app.session.CardInfo;

/**
 * Receives the opponent's profile for a PK panel: the follow button shows unless the profile's
 * status is 1 (followed), and stays hidden when the profile can't be had.
 */
public class PanelStatusCallback implements RequestDispatcher.ResultCallback {
    public final PkBountyPanel panel;

    public PanelStatusCallback(PkBountyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFailure() {
        panel.setBadgeVisible(false);
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof CardInfo) {
            panel.setBadgeVisible(((CardInfo) obj).status != 1);
        }
    }
}
