/*
 * Answers panel callbacks for the replay fragment. Selection and expansion are always allowed.
 * Moves from positions 5 and 108 trigger a room switch or a video-call check. Clicks route by view
 * id: ids 61 and 31 run the call-apply flow, which checks busy state, privacy and call mode before
 * filing a metrics report and opening the link panel that matches the fragment's linkState. Id 5
 * switches room unless input is showing, and id 10 clears the bound user info.
 */
package app.live.callback2;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import config.RoomConfigCache;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.livechat.LiveReplayFragment;
import app.main.GameItem;
import app.message.MessageHelper;
import app.live.panel2.PanelHost;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util3.ToastUtils;
import app.live.ui2.UiUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class CallActionListener implements PanelHost.PanelHostListener {
    public final LiveReplayFragment host;

    public CallActionListener(LiveReplayFragment host) {
        this.host = host;
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public boolean isSelectable(int position) {
        // Position 61 only triggers a null check on host, which throws NullPointerException if
        // host is null; every position, including 61, returns true.
        if (position == 61) {
            Objects.requireNonNull(host);
        }
        return true;
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public boolean isExpandable(int position) {
        return true;
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public void onRefresh() {
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public void onItemMoved(int from, int to) {
        // Only the source position is consulted; the target is ignored, and any other source
        // position does nothing.
        if (from == 5) {
            host.onSwitchRoom();
        } else if (from == 108) {
            host.canStartVcall();
        }
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public void onItemRemoved(int position) {
    }

    @Override // app.live.panel2.PanelHost.PanelHostListener
    public void onItemClick(int viewId) {
        // For every id except 202, a logged-in user gets the fragment's restriction tip for that
        // id and nothing else runs, so the branches below run only for id 202 or when no user is
        // logged in.
        if (viewId != 202 && UserManager.instance.isLoggedIn()) {
            MessageHelper.showMessage(host.activity, host.getRestrictionTip(viewId));
            return;
        }
        if (viewId == 61 || viewId == 31) {
            // The 1715 report is sent before any check, so it counts attempts that are later
            // refused.
            StatsReporter.report(1715, "");
            if (UserManager.instance.isLoggedIn()) {
                MessageHelper.showMessage(host.activity, decode(new byte[]{119}, new byte[]{65, 97}, 1));
                return;
            }
            // canApply is set on every branch below; it ends up true only for a non-null,
            // non-private game item in call mode 1, with callEnabled set and a config value that
            // differs from the decoded marker.
            boolean canApply;
            if (CommonsSDK.isBusy()) {
                ToastUtils.show(AppManager.application, R.string.aza, 3000);
                canApply = false;
            } else {
                GameItem gameItem = host.gameItem;
                if (gameItem == null) {
                    canApply = false;
                } else if (gameItem.privacyInfo.access_ispvt(0, 1) == 1) {
                    ToastUtils.show(host.activity, R.string.gxk, 3000);
                    canApply = false;
                } else if (host.callMode == 1) {
                    HashMap<String, String> config = RoomConfigCache.getInstance().configs.get(host.gameItem.videoId);
                    // A missing config for the video id is replaced by an empty map, so the lookup
                    // yields null instead of throwing; a null value never equals the decoded
                    // marker, so it lets the apply through when callEnabled is set.
                    if (config == null) {
                        config = new HashMap<>();
                    }
                    String value = config.get(decode(new byte[]{}, new byte[]{3, -57}, 17));
                    if (host.callEnabled && !TextUtils.equals(value, decode(new byte[]{74}, new byte[]{122, -108}, 1))) {
                        canApply = true;
                    } else {
                        ToastUtils.show(host.activity, R.string.ffg, 3000);
                        canApply = false;
                    }
                } else {
                    // Outside call mode 1 the apply is always refused; callState only picks the
                    // toast, with state 3 and any unknown state sharing one message.
                    int state = host.callState;
                    if (state == 1) {
                        ToastUtils.show(host.activity, R.string.ffp, 3000);
                    } else if (state == 2) {
                        ToastUtils.show(host.activity, R.string.ffo, 3000);
                    } else if (state == 3) {
                        ToastUtils.show(host.activity, R.string.fff, 3000);
                    } else if (state == 4) {
                        ToastUtils.show(host.activity, R.string.kml, 3000);
                    } else {
                        ToastUtils.show(host.activity, R.string.fff, 3000);
                    }
                    canApply = false;
                }
            }
            if (canApply) {
                // All keys and the event name come from the shared codec table. A null token or
                // roomId is sent as an empty string, and the user id is read from getCurrentUser,
                // which throws here if it returns null.
                XorCodec codec = CryptoTables.tableL;
                MetricsReporter report = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                String token = UserManager.instance.getToken();
                report.putString(codec.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
                String roomId = host.roomId;
                report.putString(codec.decode(new byte[]{}, new byte[]{}), roomId != null ? roomId : "");
                report.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(UserManager.instance.getCurrentUser().userId));
                report.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                report.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(2));
                report.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(12));
                report.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
                UiUtils.report(codec, new byte[]{41}, new byte[]{24, 120}, report, codec.decode(new byte[]{}, new byte[]{}));
                // The panel shown mirrors linkState; ACCEPTED and ACCEPTED_INVITE share one panel,
                // and any other state opens none.
                switch (host.linkState) {
                    case IDLE:
                        host.showLinkPanel(LiveReplayFragment.LinkPanel.IDLE);
                        break;
                    case APPLIED:
                        host.showLinkPanel(LiveReplayFragment.LinkPanel.APPLIED);
                        break;
                    case ACCEPTED:
                    case ACCEPTED_INVITE:
                        host.showLinkPanel(LiveReplayFragment.LinkPanel.ACCEPTED);
                        break;
                    case INVITED:
                        host.showLinkPanel(LiveReplayFragment.LinkPanel.INVITED);
                        break;
                    default:
                        break;
                }
            }
        } else if (viewId == 5) {
            if (!host.isInputShowing()) {
                // When input is not showing and the input fragment still holds text, the top bar
                // is hidden and the room switch is skipped; only empty input goes on to
                // onSwitchRoom.
                if (!TextUtils.isEmpty(host.msgInputFragment.getInputText())) {
                    host.hideTopBar();
                    StatsReporter.report(1712, "");
                    return;
                }
                host.onSwitchRoom();
            }
        } else if (viewId == 10) {
            host.bindUserInfo(null);
            StatsReporter.report(1615, "");
        }
    }

    // XOR-decodes the first count bytes of data in place with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // Only the first count bytes are XORed; the rest of the array goes into the string
        // unchanged.
        int keyIndex = 0;
        for (int index = 0; index < count; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
