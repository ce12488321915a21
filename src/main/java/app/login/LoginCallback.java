/*
 * Receives the login flow's outcome and moves it onto the activity's main-looper handler. Code 1
 * reports success and sends message 100 carrying the result object. Code 13 posts a
 * ReturnToLoginRunnable, and code 2 posts a LoginResultRunnable to turn the failure into feedback.
 * Other codes are ignored.
 */
package app.login;

import android.os.Message;

import com.beldetia.report.LoginRegisterNewReportUtils;

import java.nio.charset.StandardCharsets;

import analytics.Analytics;

import app.media2.ResultCallback;

public class LoginCallback implements ResultCallback {
    public final LoginEmailActivity activity;
    /**
     * Last message built here or by LoginResultRunnable; each send overwrites it.
     */
    public Message pendingMessage;

    public LoginCallback(LoginEmailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(int m, Object obj) {
        switch(m) {
            case 1: {
                Analytics.track(108);
                byte[] resultBytes = new byte[]{-51, -63, -49};
                int keyIndex = 0;
                byte[] xorKey = new byte[]{-1, -15};
                int dataLength = resultBytes.length;
                int keyLength = xorKey.length;
                int index;
                // XOR-decode the string with a repeating key
                for(index = 0; index < dataLength; ++index) {
                    resultBytes[index] = (byte)(resultBytes[index] ^ xorKey[keyIndex % keyLength]);
                    ++keyIndex;
                }

                // The success report carries a decoded label, where failures report a numeric
                // code.
                LoginRegisterNewReportUtils.b(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN, new String(resultBytes, StandardCharsets.UTF_8));
                // Obtained with the handler as its target, so sendToTarget delivers obj to the
                // activity's case 100.
                this.pendingMessage = Message.obtain(this.activity.mainHandler, 100, obj);
                if(this.pendingMessage != null) {
                    this.pendingMessage.sendToTarget();
                }
                break;
            }
            case 13: {
                this.activity.mainHandler.post(new ReturnToLoginRunnable(this));
                break;
            }
            case 2: {
                this.activity.mainHandler.post(new LoginResultRunnable(this, obj, m));
                break;
            }
        }
    }
}
