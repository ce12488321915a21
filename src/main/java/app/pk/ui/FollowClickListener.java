/*
 * Toggles a player's state from the bar. It writes the inverse of panel.muted into the player's
 * ready flag. When the callback chain reaches a TeamPkControl, it enqueues a PkActionRequest
 * through HttpManager with the room id, battle id and player name, and the response goes to an
 * EmptyResultCallback.
 */
package app.pk.ui;

import android.view.View;

import app.payload.RendaBex;
import app.rendabex.PkBattlePanel;
import app.rendabex.TeamPkControl;
import app.auth.request.PkActionRequest;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.content.UserInfoListener;
public class FollowClickListener implements View.OnClickListener {
    public final PkControlBar panel;

    public FollowClickListener(PkControlBar panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (panel.userInfoCallback != null) {
            RendaBex.PkPlayer selectedPlayer = panel.avatarListener;
            // panel.muted is read but not written here, so repeated taps send the same value until
            // something else changes it.
            boolean nextReadyState  = !panel.muted;
            selectedPlayer.ready = nextReadyState ;
            PkControlBar.OnUserInfoClickListener callback = panel.userInfoCallback;
            PkBattlePanel.UserInfoListener callback2 = (PkBattlePanel.UserInfoListener)callback;
            if (callback2.battlePanel.listener != null) {
                PkBattlePanel.PkBattlePanelListener listener = callback2.battlePanel.listener;
                TeamPkControl.PkBattleListenerImpl impl = (TeamPkControl.PkBattleListenerImpl) listener;
                String userId = selectedPlayer.name;
                // The action code is 1 when nextReadyState is true and 2 otherwise. For example,
                // muted false gives ready true and code 1.
                PkActionRequest muteRequest = new PkActionRequest(impl.control.roomId,
                        nextReadyState ? 1 : 2, impl.control.battleId, userId, new EmptyResultCallback(impl.control));
                HttpManager.getInstance().enqueue(muteRequest);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
