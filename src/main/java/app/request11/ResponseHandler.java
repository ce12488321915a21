/*
 * Handles the result of a login request made for one profile of a BaseLoginFlow, after logging the
 * code, account key and data. Code 4 stores the user id, sends a second LoginApi.LoginRequest
 * whose result goes to FallbackResponseHandler, and notifies the listener. Code 1 with a
 * LoginResult2 saves the result's code as the password and finishes through owner.onCancel. A
 * String result is parsed as a JSON error response.
 */
package app.request11;

import app.async.MainHandler;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.core3.DispatchRunnable;
import app.crypto.XorCodec;
import app.dialog22.TaskRunnable;
import app.factory.LoginApi;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.UserProfile;
import app.support2.Preferences;
import app.util4.BitFormatter;

import com.beldetia.common.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler implements ResultCallback {
    public final BaseLoginFlow owner;
    public final UserProfile request;
    /**
     * Error code taken from the last JSON response. It starts at 0, keeps its previous value when
     * the response is not valid JSON, and is what the listener receives with code 2.
     */
    public int code;

    public ResponseHandler(BaseLoginFlow owner, UserProfile request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onResult(final int code, Object data) {
        {
            XorCodec utility = BitFormatter.cipherB;
            FileLogger.logEvent("", utility.decode(new byte[] {}, new byte[] {}) + code + utility.decode(new byte[] {}, new byte[] {}) + this.owner.getAccountKey(request));
            FileLogger.logEvent(utility.decode(new byte[] {}, new byte[] {}), utility.decode(new byte[] {}, new byte[] {}) + code + utility.decode(new byte[] {}, new byte[] {}) + data);
        }
        if (code == 4) {
            UserProfile info = request;
            // The user id is stored in preferences only for login types marked enabled.
            if (info.loginType.enabled) {
                Preferences.getInstance(AppManager.application).putString(Preferences.keyUserId, info.userId);
            }
            {
                // The second request reports to a new FallbackResponseHandler, so its outcome
                // never comes back through this method.
                LoginApi.LoginRequest req = new LoginApi.LoginRequest(info, false,
                        new FallbackResponseHandler(owner, info));
                HttpManager.getInstance().send(req);
            }
            if (owner.listener != null) {
                owner.listener.onResult(4, BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}));
            }
            owner.saveUserPassword(BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}));
            FileLogger.logEvent("", BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}) + (System.currentTimeMillis() - BaseLoginFlow.lastLoginStartTime));
        } else if (code == 1 && data instanceof LoginApi.LoginResult2) {
            LoginApi.LoginResult2 result = (LoginApi.LoginResult2) data;
            {
                String payloadCode = "" + result.code;
                owner.saveUserPassword(payloadCode);
            }
            UserProfile profile = result.info;
            // The returned profile takes the request's login type, and for type 104 also its
            // extra, before owner.onCancel receives it.
            profile.loginType = request.loginType;
            if (profile.loginType.value == 104) {
                profile.extra = request.extra;
            }
            owner.onCancel(profile);
        } else if (data instanceof String) {
            // Reached for any code other than 4 whenever data is a String; a result that matches
            // no branch is only logged.
            String response = data.toString();
            try {
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when the field is missing or not numeric, and that overwrites any
                // earlier code.
                this.code = json.optInt(BitFormatter.cipherB.decode(new byte[] {}, new byte[] {}));
                // A specially handled error goes to a UI-thread runnable tagged 11 when its code
                // is 50804, and otherwise to the listener as code 2. Any other error is posted as
                // a TaskRunnable tagged 4.
                boolean handled = BaseRequest.handleSpecialError(json, false);
                if (handled) {
                    if (BaseRequest.getErrorCode(json) == 50804) {
                        MainHandler.runOnUiThread(new DispatchRunnable(this, 11));
                    } else {
                        if (owner.listener != null) {
                            owner.listener.onResult(2, this.code);
                        }
                    }
                } else {
                    MainHandler.post2(new TaskRunnable(this, 4));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (owner.listener != null) {
                    owner.listener.onResult(2, this.code);
                }
            }
        }
    }
}
