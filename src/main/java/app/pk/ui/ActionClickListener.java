/*
 * Handles the bar's action button. It hides the close button and reports a status event for the
 * shown player. When the user-info callback chain leads to a TeamPkControl listener, it also logs
 * the player, reports a second status event, and sends a request for that player; the request's
 * outcome goes to a StateChangeCallback holding the listener and the player.
 */
package app.pk.ui;

import android.view.View;

import app.payload.RendaBex;
import app.rendabex.PkBattlePanel;
import app.rendabex.StateChangeCallback;
import app.rendabex.TeamPkControl;
import app.content.AnalyticsReporter;
import app.dialog20.HttpRequests;
import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.content.UserInfoListener;
public class ActionClickListener implements View.OnClickListener {
    public final PkControlBar panel;

    public ActionClickListener(PkControlBar panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // These first two steps run even with no callback, so every tap hides the close button and
        // reports status 20. avatarListener must be non-null at this point.
        panel.closeButton.setVisibility(View.GONE);
        AnalyticsReporter.reportStatus(2, 20, panel.avatarListener.name, UserManager.instance.getToken(), 0);
        if (panel.userInfoCallback != null) {
            RendaBex.PkPlayer selectedPlayer = panel.avatarListener;
            PkControlBar.OnUserInfoClickListener callback = panel.userInfoCallback;
            PkBattlePanel.UserInfoListener callback2 = (PkBattlePanel.UserInfoListener) callback;
            if (callback2.battlePanel.listener != null) {
                PkBattlePanel.PkBattlePanelListener listener = callback2.battlePanel.listener;
                // The cast assumes the panel listener is a PkBattleListenerImpl; any other type
                // throws ClassCastException.
                TeamPkControl.PkBattleListenerImpl impl = (TeamPkControl.PkBattleListenerImpl) listener;
                // XOR-encoded log prefix
                byte[] prefix = {24, 73, 49, 72, 27, 75, 24, 80, 56, 73, 52, 75, 30, 68, 28, 7, 2, 78, 19, 29, 87};
                byte[] key = {119, 39};
                // The key index restarts at 0 after each pair of bytes.
                for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    prefix[i] ^= key[j];
                }
                TeamPkControl.log(new String(prefix, StandardCharsets.UTF_8) + selectedPlayer.name);
                AnalyticsReporter.reportStatus(2, 39, selectedPlayer.name, UserManager.instance.getToken(), 0);
                HttpRequests.requestSimple(selectedPlayer.name, true, new StateChangeCallback(impl, selectedPlayer));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
