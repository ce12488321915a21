/*
 * Handles a tap on a player item in PkControlBar. It follows the bar's user-info callback to the
 * TeamPkControl behind the battle panel, logs the player name, and then chooses one of two actions
 * on the control's PkCallback. A teammate, as decided by RendaBex.isTeamMember, becomes the gift
 * target and triggers onMessageSent(null). Other players go to onGiftReceived as a ChatMessage
 * built from name, uid and avatar. The click is always reported for analytics.
 */
package app.pk.ui;

import android.view.View;

import app.payload.RendaBex;
import app.rendabex.PkBattlePanel;
import app.rendabex.TeamPkControl;
import app.session.UserManager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.content.UserInfoListener;
public class ItemClickListener implements View.OnClickListener {
    public final PkControlBar panel;

    public ItemClickListener(PkControlBar panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (panel.userInfoCallback != null) {
            RendaBex.PkPlayer selectedPlayer = panel.avatarListener;
            PkControlBar.OnUserInfoClickListener callback = panel.userInfoCallback;
            // Both casts assume the concrete UserInfoListener and PkBattleListenerImpl types;
            // other implementations throw ClassCastException.
            PkBattlePanel.UserInfoListener userInfoListener2 = (PkBattlePanel.UserInfoListener) callback;
            // 处理本地用户或其他用户点击事件
                if (userInfoListener2.battlePanel.listener != null) {
                PkBattlePanel.PkBattlePanelListener listener = userInfoListener2.battlePanel.listener;
                TeamPkControl.PkBattleListenerImpl impl = (TeamPkControl.PkBattleListenerImpl) listener;
                // XOR-encoded log prefix
                byte[] prefix = {56, -117, 5, -118, 56, -111, 1, -116, 50, -110, 24, -117, 20, -119, 62, -122, 60, -59, 34,
                        -116, 51, -33, 119};
                byte[] key = {87, -27};
                // Same cycling-key XOR used elsewhere: byte i pairs with key[i % 2].
                for (int i = 0, j = 0; i < prefix.length; i++, j++) {
                    if (j >= key.length) {
                        j = 0;
                    }
                    prefix[i] ^= key[j];
                }
                TeamPkControl.log(new String(prefix, StandardCharsets.UTF_8) + selectedPlayer.name);
                String localUserId = impl.control.localUid;
                if (impl.control.listener != null) {
                    String accountToken = UserManager.instance.getToken();
                    // The comparison ignores case. getToken() must not return null here, or
                    // equalsIgnoreCase throws.
                    boolean isLocalUser = accountToken.equalsIgnoreCase(localUserId);
                    // Example: with token abc and localUid ABC this branch runs. Tapping player
                    // abc reaches the self case, and tapping a teammate xyz sets xyz as gift
                    // target.
                    if (isLocalUser) {
                        // 当前账号
                        if (!selectedPlayer.name.equalsIgnoreCase(localUserId)) {
                            // 其他用户
                            RendaBex rendaBex = impl.control.pkInfo;
                            String playerName = selectedPlayer.name;
                            // rendaBex is null-checked here, so when there is no PK info every other
                            // player falls through to onGiftReceived.
                            if (rendaBex != null && rendaBex.isTeamMember(playerName)) {
                                // 队友
                                impl.control.setGiftTarget(selectedPlayer);
                                impl.control.listener.onMessageSent(null);
                            } else {
                                impl.control.listener.onGiftReceived(new app.chat.message.ChatMessage(selectedPlayer.name, selectedPlayer.uid, selectedPlayer.avatar));
                            }
                        } else {
                            // 自己
                            impl.control.listener.onGiftReceived(new app.chat.message.ChatMessage(selectedPlayer.name, selectedPlayer.uid, selectedPlayer.avatar));
                        }
                    } else {
                        // 非当前账号
                        if (!selectedPlayer.name.equalsIgnoreCase(UserManager.instance.getToken())) {
                            // This branch compares the player name with the token instead of
                            // localUid. When they match, no callback fires at all.
                            boolean allowLobbyAsTarget = impl.control.pkInfo.isTeamMember(selectedPlayer.name);
                            if (allowLobbyAsTarget) {
                                // 队友
                                impl.control.setGiftTarget(selectedPlayer);
                                impl.control.listener.onMessageSent(null);
                            } else {
                                impl.control.listener.onGiftReceived(new app.chat.message.ChatMessage(selectedPlayer.name, selectedPlayer.uid, selectedPlayer.avatar));
                            }
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
