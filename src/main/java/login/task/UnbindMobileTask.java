/*
 * A Runnable that unbinds the mobile number from the current login session through the login SDK's
 * cmUnbindMobile, using the same inputs as the bind task. The callback gets 1 when the SDK returns
 * code 1, and 2 for any other code, for no sid pair, or after a LiveLoginSdkException. The request
 * is prepared by PhoneUtils first, and the SDK may be reinitialised before the LoginManager2
 * singleton is asked for the session open id and the sid pair.
 */
package login.task;

import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;

import app.media2.ResultCallback;

import app.core3.AppManager;

import app.support2.ThreadGuard;

import app.factory.LoginManager2;
import app.factory.LoginManager2.SessionInfo;
import app.factory.LoginManager2.SidInfo;

import app.factory.PhoneUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class UnbindMobileTask implements Runnable {
    public final UserProfile request;
    public final ResultCallback callback;

    public UnbindMobileTask(UserProfile request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhoneUtils.prepare(request);
        // The password sent is keyTypeA concatenated with coverUrl, and school supplies the vc
        // argument.
        String pwd = request.keyTypeA + request.coverUrl;
        String vc = request.school;
        if (ThreadGuard.initialized) {
            // Reinitialisation is tried only once ThreadGuard.initialized is set, and saveSids
            // runs only on a successful initSdk(true).
            if (LoginManager2.instance.initSdk(true)) {
                LoginManager2.instance.saveSids();
            }
        }
        LoginManager2 loginManager2 = LoginManager2.instance;
        SessionInfo loginInfo = loginManager2.getSession();
        // No session means an empty open id, while no sid pair means no SDK call at all, so result
        // stays null and the callback gets 2.
        String openid = loginInfo != null ? loginInfo.primary : "";
        SidInfo sidInfo = loginManager2.getSidInfo();
        GraphObject result = null;
        int ret = -1;
        try {
            if (sidInfo != null) {
                result = UserManagerImpl.getInstance(AppManager.application.getApplicationContext()).cmUnbindMobile(
                        sidInfo.loginSid,
                        sidInfo.loginSidSig,
                        openid,
                        vc,
                        pwd,
                        LoginManager2.getSdkVersion()
                );
            }
            if (result != null) {
                Map<String, Object> map = result.asMap();
                byte[] bs = {-76, -40, -78};
                byte[] key = {-58, -67};
                for (int i = 0; i < bs.length; i++) {
                    bs[i] ^= key[i % key.length];
                }
                // The lookup key is decoded per call by XOR, alternating between the two key bytes
                // as i % 2 goes 0, 1, 0.
                Object temp = map.get(new String(bs, StandardCharsets.UTF_8));
                if (temp instanceof String) {
                    // The code may arrive as a String or an Integer; any other type or an absent
                    // entry leaves ret at -1 and so reports 2.
                    ret = Integer.parseInt((String) temp);
                } else if (temp instanceof Integer) {
                    ret = ((Integer) temp).intValue();
                }
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            // An exception carrying code 0 becomes -1, and the saved sid pair is cleared so later
            // tasks do not reuse it.
            ret = ex.getExceptionRet() != 0 ? ex.getExceptionRet() : -1;
            LoginManager2.instance.clearSidInfo();
        }
        if (ret == 1) {
            callback.onResult(1, result);
        } else {
            callback.onResult(2, result);
        }
    }
}
