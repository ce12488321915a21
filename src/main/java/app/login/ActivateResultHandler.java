/*
 * Handles the result of the email activation request for EmailCodeActivity. A code of 1 records a
 * register step, and when the result is a UserProfile it stores the account, switches the session
 * to that user, resets DebugFlags, reports the activate click and opens the launch dialog. That
 * success path runs on the calling thread. A code of 2 records a failed step, then on the host's
 * mainHandler shows an error chosen from the server ret, reports it and opens a tip dialog. Other
 * codes do nothing.
 */
package app.login;

import analytics.Analytics;
import app.session.ApiClient;
import app.dialog15.DebugFlags;
import app.download4.AppConfig;
import app.error2.SessionManager;
import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.UserProfile;
import app.support2.Preferences;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivateResultHandler implements ResultCallback {
    public final EmailCodeActivity host;

    public ActivateResultHandler(EmailCodeActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Success work is not posted to mainHandler, so the caller's thread runs the preference
        // write, the user switch and the dialog launch.
        if (code == 1) {
            ApiClient.report(0, 1);
            if (result != null && (result instanceof UserProfile)) {
                Preferences prefs = Preferences.getInstance(host);
                // The stored register account comes from host.account, not from the returned
                // profile.
                prefs.putString(Preferences.KEY_REGISTER_ACCOUNT, host.account);
                SessionManager.switchUser((UserProfile) result);
                DebugFlags.getInstance().reset();
                DebugFlags.getInstance().setTimestamp(System.currentTimeMillis());
                Analytics.markEvent(108);
                System.currentTimeMillis();
                long lastTimestamp = host.lastTimestamp;
                AtomicBoolean reporting = Analytics.reporting;
                // XOR-decode the embedded string
                byte[] data = {-80, 107, -78};
                byte[] key = {-126, 91};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // Same repeating two-byte XOR as elsewhere: the three data bytes use key bytes 0,
                // 1, 0, and the decoded text becomes the label passed to reportClick.
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.ACTIVATE, new String(data, charset));
                // host must also be a BaseDialogActivity, or this cast throws ClassCastException;
                // mode is passed through unchanged.
                AppConfig.route((BaseDialogActivity) host, host.mode);
            } else if (DebugFlags.debug) {
                // XOR-decode the embedded string
                byte[] data = {-54, -31, -120, -28, -70, -17, -104, -17, -121, -82, -125, -3, -54, -32, -123, -6, -54,
                        -52, -69, -38};
                // Reached when code is 1 but result is null or not a UserProfile, and
                // DebugFlags.debug is set; the decoded 20-byte message becomes an
                // IllegalArgumentException. When the flag is off, this case does nothing.
                byte[] key = {-22, -114};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                throw new IllegalArgumentException(new String(data, charset));
            }
        } else if (code == 2) {
            // The failed step is reported before posting, so it is recorded even though the UI
            // work runs later.
            ApiClient.report(0, 2);
            host.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.dismissLoading();
                    Object obj = result;
                    if (obj != null && (obj instanceof GraphRawObject)) {
                        final int ret = ((GraphRawObject) obj).getRet();
                        // Only ret 4051 gets cau; every other ret, known or not, shows fob.
                        if (ret != 4051) UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.fob);
                        else UiUtils.showRetError(ret, ErrorCodeHandler.INSTANCE.getInstance(), R.string.cau);
                        Analytics.markEvent(108);
                        System.currentTimeMillis();
                        long lastTimestamp = host.lastTimestamp;
                        AtomicBoolean reporting = Analytics.reporting;
                        // The click report carries the server ret as text; for example, ret 4051
                        // is reported as "4051".
                        LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.ACTIVATE, String.valueOf(ret));
                    } else {
                        Analytics.markEvent(108);
                        System.currentTimeMillis();
                        long lastTimestamp = host.lastTimestamp;
                        AtomicBoolean reporting = Analytics.reporting;
                        ErrorCodeHandler.INSTANCE.getInstance().show(R.string.fob, new ErrorCodeHandler.ErrorCode2(code));
                        // Without a GraphRawObject, an Integer result is reported as the label;
                        // otherwise the callback code, which is always 2 here, is reported.
                        if (result instanceof Integer) LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.ACTIVATE, String.valueOf((int) (Integer) result));
                        else LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.ACTIVATE, String.valueOf(code));
                    }
                    // Runs after either branch, so every code 2 result ends with tip dialog 301,
                    // 6.
                    host.showTipDialog(301, 6);
                }
            });
        }
    }
}
