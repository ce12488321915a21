/*
 * Handles one registration result on the main looper: code 1 is success carrying a UserProfile,
 * code 2 is failure, and any other code is ignored. Success records the account, resets DebugFlags
 * and opens the launch dialog. Failure dismisses loading and maps the server's ret value to a
 * dialog, either directly or through a message to the activity's messageCallback. Both paths
 * report a result label.
 */
package app.login;

import android.os.Message;

import analytics.Analytics;
import app.factory.ErrorCodeHandler;
import app.live.room.BaseActivity;
import app.dialog15.DebugFlags;
import app.download4.AppConfig;
import app.support2.Preferences;
import app.session.UserProfile;
import app.live.ui2.UiUtils;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResultRunnable implements Runnable {
    public final RegisterCallback callback;
    public final int code;
    public final Object data;

    public ResultRunnable(RegisterCallback watCallback, int i, Object obj) {
        this.callback = watCallback;
        this.code = i;
        this.data = obj;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                // A payload that is not a profile throws with a decoded message only when
                // DebugFlags.DEBUG is set; otherwise the run ends with nothing shown.
                if (data == null || !(data instanceof UserProfile)) {
                    if (!DebugFlags.DEBUG) {
                        return;
                    }
                    byte[] buff = {-77, -37, -15, -34, -61, -43, -31, -43, -2, -108, -6, -57, -77, -38, -4, -64, -77, -10, -62, -32};
                    byte[] me = {-109, -76};
                    int size = buff.length;
                    int size2 = me.length;
                    // XOR-decode with a repeating key
                    for (int i = 0, j = 0; i < size; i++, j++) {
                        if (j >= size2) {
                            j = 0;
                        }
                        buff[i] ^= me[j];
                    }
                    throw new IllegalArgumentException(new String(buff, StandardCharsets.UTF_8));
                }
                Analytics.record(108);
                System.currentTimeMillis();
                BaseActivity baseActivity = this.callback.activity;
                String str = SetPasswordActivity.KEY_ACCOUNT;
                long lastTime = baseActivity.lastTimestamp;
                AtomicBoolean isEnabled = Analytics.enabled;
                // A three-byte label decoded with a two-byte key, so the third byte wraps back to
                // me2[0]; it is reported as the value for a successful step.
                byte[] buff2 = {-98, 81, -100};
                byte[] me2 = {-84, 97};
                int size3 = buff2.length;
                int size4 = me2.length;
                // XOR-decode with a repeating key
                for (int i = 0, j = 0; i < size3; i++, j++) {
                    if (j >= size4) {
                        j = 0;
                    }
                    buff2[i] ^= me2[j];
                }
                LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT_1, new String(buff2, StandardCharsets.UTF_8));
                // Stores hometown, which submitRegistration filled with the typed account, as the
                // last used account.
                Preferences.getInstance(this.callback.activity).putString(Preferences.KEY_LAST_ACCOUNT, this.callback.profile.hometown);
                UserProfile request = (UserProfile) this.data;
                // Clears DebugFlags before stamping it with the current time through setFri.
                DebugFlags.getInstance().reset();
                DebugFlags.getInstance().setTimestamp(System.currentTimeMillis());
                BaseDialogActivity activity = this.callback.activity;
                AppConfig.route(activity, activity.mode);
                return;
            case 2:
                // Every failure path closes the loading indicator before any dialog appears.
                this.callback.activity.dismissLoading();
                // Without a GraphRawObject there is no ret to map, so a generic error is shown
                // with the callback code itself (2) and the one-byte label is reported.
                if (this.data == null || !(this.data instanceof GraphRawObject)) {
                    ErrorCodeHandler.getInstance().show(R.string.ijs, new ErrorCodeHandler.ErrorCode(this.code));
                    Analytics.record(108);
                    System.currentTimeMillis();
                    long lastTime2 = this.callback.activity.lastTimestamp;
                    AtomicBoolean isEnabled2 = Analytics.enabled;
                    byte[] buff3 = {-80};
                    byte[] me3 = {-126, 69};
                    int size5 = buff3.length;
                    int size6 = me3.length;
                    // XOR-decode with a repeating key
                    for (int i = 0, j = 0; i < size5; i++, j++) {
                        if (j >= size6) {
                            j = 0;
                        }
                        buff3[i] ^= me3[j];
                    }
                    LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT_1, new String(buff3, StandardCharsets.UTF_8));
                    this.callback.activity.showTipDialog(302, 6);
                    return;
                }
                // Codes 4051, 12000, 12045, 12005 and 12006 go as messages 102, 104, 105 and 101
                // through mainHandler, so messageCallback handles them and skips them if the
                // activity is finishing. All other codes show their dialog here at once, and
                // unknown codes fall back to R.string.ijr.
                int ret = ((GraphRawObject) this.data).getRet();
                if (ret == 4051) {
                    RegisterCallback registerCallback = this.callback;
                    // Message.obtain binds the message to mainHandler, so sendToTarget queues it
                    // on the main looper to run after this runnable finishes.
                    registerCallback.pendingMessage = Message.obtain(registerCallback.activity.mainHandler, 102);
                    if (this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }
                } else if (ret == 12000) {
                    RegisterCallback registerCallback = this.callback;
                    registerCallback.pendingMessage = Message.obtain(registerCallback.activity.mainHandler, 104);
                    if (this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }
                } else if (ret == 12008) {
                    // Direct dialogs pass ret as the code and are followed by the same tip dialog
                    // (302, 6) used on every failure path.
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fnl);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12045) {
                    RegisterCallback registerCallback = this.callback;
                    registerCallback.pendingMessage = Message.obtain(registerCallback.activity.mainHandler, 105);
                    if (this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }
                } else if (ret == 12062) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmt);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 40051) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmn);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12005 || ret == 12006) {
                    // Both codes lead to message 101, where messageCallback shows code 12006
                    // either way.
                    RegisterCallback registerCallback = this.callback;
                    registerCallback.pendingMessage = Message.obtain(registerCallback.activity.mainHandler, 101);
                    if (this.callback.pendingMessage != null) {
                        this.callback.pendingMessage.sendToTarget();
                    }
                } else if (ret == 12019) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmu);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12020) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmm);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12024) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmv);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12025) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.fmq);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12057) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.iqa);
                    this.callback.activity.showTipDialog(302, 6);
                } else if (ret == 12058) {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.ipz);
                    this.callback.activity.showTipDialog(302, 6);
                } else {
                    UiUtils.showResourceDialog(ret, ErrorCodeHandler.getInstance(), R.string.ijr);
                    this.callback.activity.showTipDialog(302, 6);
                }
                Analytics.record(108);
                System.currentTimeMillis();
                long lastTime3 = this.callback.activity.lastTimestamp;
                AtomicBoolean isEnabled3 = Analytics.enabled;
                // Reached from every ret branch; the reported value is ret in decimal, so 12019 is
                // sent as "12019".
                LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT_1, ret + "");
                return;
            // Codes other than 1 and 2 are ignored.
            default:
                return;
        }
    }
}
