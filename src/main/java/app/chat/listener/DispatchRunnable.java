/*
 * Runs the main-thread half of three different request results, chosen by a type fixed at
 * construction, with the host and payload held as plain Objects and cast per type. Type 0 takes an
 * auth result for a chat navigator and drives its expiry countdown banner. Type 1 parses a JSON
 * string returned to a live room callback and shows a toast when an embedded code equals 41008.
 * Any other type finishes a fan group name dialog's status check. ResultDispatcher builds the type
 * 0 instance and posts it to the navigator's handler.
 */
package app.chat.listener;

import android.view.View;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.core3.AppManager;
import app.feed2.FanGroupNameDialog;
import app.request13.AuthRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.ui13.ChatNavigator;
import app.util.CountdownTimer;
import app.util3.ToastUtils;
import io.UserStatusRequest;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object host;
    public final int code;
    public final Object payload;

    /**
     * The argument order differs from the field order: host first, then the result code, the
     * payload, and last the type selector.
     */
    public DispatchRunnable(Object obj, int i, Object obj2, int i2) {
        this.type = i2;
        this.host = obj;
        this.code = i;
        this.payload = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ChatNavigator navigator = (ChatNavigator) this.host;
                int i = this.code;
                Object obj = this.payload;

                // Any result other than success code 1 with an AuthResult payload hides the
                // countdown layout.
                if (i != 1 || !(obj instanceof AuthRequest.AuthResult)) {
                    navigator.countdownLayout.setVisibility(View.GONE);
                }
                else if (navigator.isAlive()) {
                    if (navigator.countdownLayout != null && navigator.countdownIcon != null) {
                        AuthRequest.AuthResult vipResult = (AuthRequest.AuthResult) obj;
                        long expireTime = vipResult.expireTime;
                        // The token and nickname are stored before the expiry check, so they are
                        // kept even when the banner ends up hidden.
                        navigator.authToken = vipResult.token;
                        navigator.authNickname = vipResult.nickname;
                        // expireTime is handled as seconds remaining, and zero or a negative value
                        // hides the banner.
                        if (expireTime <= (long) 0) {
                            navigator.countdownLayout.setVisibility(View.GONE);
                        } else {
                            navigator.countdownLayout.setVisibility(View.VISIBLE);
                            navigator.countdownIcon.setImage(vipResult.vip ? R.drawable.dve : R.drawable.dvc);
                            // Integer division by 86400 seconds per day gives whole days. For
                            // example, 200000 seconds gives 2 days and 86399 gives 0, which
                            // selects the ticking branch.
                            int expireDays = (int) (expireTime / 86400);
                            // Any pending tick message 112 is removed first, so a new result
                            // leaves at most one tick queued.
                            navigator.handler.removeMessages(112);
                            if (expireDays < 1) {
                                // Under a day left: show a ticking countdown refreshed every second
                                navigator.countdownText.setText(CountdownTimer.formatHms(expireTime));
                                navigator.handler.sendEmptyMessageDelayed(112, 1000);
                            } else {
                                // With one day or more left, the day count is shown through a
                                // format string and no tick is scheduled.
                                navigator.countdownText.setText(ResourceProvider.getInstance().getFormattedString(R.string.eks, String.valueOf(expireDays)));
                            }
                        }
                        // expireTime is saved even when it is zero or negative, after the banner
                        // state has been set.
                        navigator.expireTime = expireTime;
                        return;
                    }
                }
                return;
            }
            case 1: {
                ChatNavigator.LiveRoomCallback liveRoomCallback = (ChatNavigator.LiveRoomCallback) this.host;
                int i = this.code;
                Object obj = this.payload;

                // Only result code 2 with a String payload is parsed, and any other result is
                // ignored.
                if (i == 2 && (obj instanceof String)) {
                    try {
                        JSONObject object = new JSONObject((String) obj);
                        // XOR-decode the obfuscated JSON keys
                        byte[] bs = {};
                        byte[] key = {-63, 108};
                        int n = 0;
                        int k = 0;
                        while (n < 4) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bs[n] ^= key[k];
                            n++;
                            k++;
                        }
                        // optJSONObject returns null for a missing key or a non-object value, and
                        // the null check below turns that into doing nothing.
                        JSONObject jSONObject = object.optJSONObject(new String(bs, StandardCharsets.UTF_8));
                        if (null != jSONObject) {
                            byte[] bs2 = {};
                            byte[] key2 = {-93, 18};
                            int n2 = 0;
                            int k2 = 0;
                            while (n2 < 4) {
                                if (k2 >= 2) {
                                    k2 = 0;
                                }
                                bs2[n2] ^= key2[k2];
                                n2++;
                                k2++;
                            }
                            // optInt returns 0 when the key is absent, so only an actual 41008
                            // triggers the toast, which is shown against the callback's outer
                            // context.
                            if (jSONObject.optInt(new String(bs2, StandardCharsets.UTF_8)) == 41008) {
                                ToastUtils.showToastText(liveRoomCallback.outer, ResourceProvider.getInstance().getString(R.string.bnw), 0);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                return;
            }
            default: {
                final FanGroupNameDialog dialog = (FanGroupNameDialog) this.host;
                final int n = this.code;
                final Object b = this.payload;
                // The loading view is hidden first, whatever the outcome.
                dialog.loadingView.setVisibility(8);
                // A failed request, a null payload or a payload of the wrong type shows an error
                // toast and reopens the name editor.
                if (n == 1 && b != null && b instanceof UserStatusRequest.StatusResult) {
                    final UserStatusRequest.StatusResult statusResult = (UserStatusRequest.StatusResult) b;
                    final int code = statusResult.code;
                    // Status 1 marks the group as level 1 and swaps the editor widgets for a
                    // status label. Statuses 0 and 2 only reopen the editor, status 3 shows a
                    // toast first, and any other status changes nothing beyond hiding the loading
                    // view.
                    if (code == 1) {
                        if (dialog.groupInfo != null) {
                            dialog.groupInfo.level = 1;
                            dialog.statusView.setTextColor(-10462);
                            dialog.statusView.setAppText(R.string.cnd);
                            dialog.statusView.setVisibility(0);
                            dialog.inputView.setVisibility(8);
                            dialog.clearView.setVisibility(8);
                            dialog.tipView.setVisibility(8);
                            dialog.submitButton.setVisibility(8);
                        }
                        // The listener is told of the update only when the group type is not 1,
                        // and it is handed groupInfo even when that is null.
                        if (dialog.nameChangeListener != null && dialog.groupType != 1) {
                            dialog.nameChangeListener.onGroupUpdated(dialog.groupInfo);
                        }
                        // The user's level is set from the result's count whether or not groupInfo
                        // existed.
                        UserManager.instance.setLevel(statusResult.count);
                    }
                    else if (code == 0) {
                        dialog.inputView.showEditor(dialog.textWatcher);
                    }
                    else if (code == 2) {
                        dialog.inputView.showEditor(dialog.textWatcher);
                    }
                    else if (code == 3) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.cmp, 0);
                        dialog.inputView.showEditor(dialog.textWatcher);
                    }
                }
                else {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.gat, 0);
                    dialog.inputView.showEditor(dialog.textWatcher);
                }
                return;
            }
        }
    }
}
