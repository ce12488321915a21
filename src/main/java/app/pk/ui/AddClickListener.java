/*
 * Handles the bar's add button. It follows the user-info callback to the TeamPkControl behind the
 * battle panel and logs the selected player. If the control has a PkCallback, it passes
 * onGiftReceived a ChatMessage with the player's name, uid and avatar.
 */
package app.pk.ui;

import android.view.View;

import app.payload.RendaBex;
import app.rendabex.PkBattlePanel;
import app.rendabex.TeamPkControl;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.content.UserInfoListener;
public class AddClickListener implements View.OnClickListener {
    public final PkControlBar panel;

    public AddClickListener(PkControlBar panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (panel.userInfoCallback != null) {
            RendaBex.PkPlayer selectedPlayer = panel.avatarListener;
            PkControlBar.OnUserInfoClickListener callback = panel.userInfoCallback;
            // The casts assume PkBattlePanel.UserInfoListener and
            // TeamPkControl.PkBattleListenerImpl; other types throw ClassCastException.
            PkBattlePanel.UserInfoListener userInfoListener2 = (PkBattlePanel.UserInfoListener)callback;
            if (userInfoListener2.battlePanel.listener != null) {
                PkBattlePanel.PkBattlePanelListener listener = userInfoListener2.battlePanel.listener;
                TeamPkControl.PkBattleListenerImpl impl = (TeamPkControl.PkBattleListenerImpl) listener;
                // XOR-encoded log prefix
                byte[] prefix = {36, -44, 5, -37, 38, -33, 4, -44, 8, -42, 34, -39, 32, -102, 62, -45, 47, -128, 107};
                byte[] key = {75, -70};
                // With the two-byte key, even indices are XORed with key[0] and odd ones with
                // key[1].
                for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    prefix[i] ^= key[j];
                }
                TeamPkControl.log(new String(prefix, StandardCharsets.UTF_8) + selectedPlayer.name);
                TeamPkControl.PkCallback callback2 = impl.control.listener;
                // Unlike the item-click path there is no teammate check, so every player goes to
                // the gift callback.
                if (callback2 != null) {
                    callback2.onGiftReceived(new app.chat.message.ChatMessage(selectedPlayer.name, selectedPlayer.uid, selectedPlayer.avatar));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
