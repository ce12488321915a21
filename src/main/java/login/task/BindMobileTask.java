/*
 * A Runnable that binds a mobile number to the current login session through the login SDK's
 * cmBindMobile. It reports 1 to the callback when the SDK's return code is 1, and 2 for any other
 * code, a missing sid or an exception. The password and vc come from the UserProfile after
 * PhoneUtils.prepare has run. The SDK may be reinitialised first, and the open id and sid pair are
 * read from the LoginManager2 singleton.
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

public class BindMobileTask implements Runnable {
    public final UserProfile request;
    public final ResultCallback callback;

    public BindMobileTask(UserProfile request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhoneUtils.prepare(request);
        // The password argument is keyTypeA followed directly by coverUrl, and school is passed as
        // vc.
        String pwd = request.keyTypeA + request.coverUrl;
        String vc = request.school;
        if (ThreadGuard.initialized) {
            // Runs only when ThreadGuard.initialized is true, and sids are saved only if
            // initSdk(true) succeeds, so the getSidInfo call below can see them.
            if (LoginManager2.instance.initSdk(true)) {
                LoginManager2.instance.saveSids();
            }
        }
        LoginManager2 loginManager2 = LoginManager2.instance;
        SessionInfo loginInfo = loginManager2.getSession();
        // A missing session gives an empty open id, but a missing sid pair skips the SDK call
        // entirely, leaving result null and ret -1.
        String openid = loginInfo != null ? loginInfo.primary : "";
        SidInfo sidInfo = loginManager2.getSidInfo();
        GraphObject result = null;
        int ret = -1;
        try {
            if (sidInfo != null) {
                result = UserManagerImpl.getInstance(AppManager.application.getApplicationContext()).cmBindMobile(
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
                byte[] bs = {-39, -85, -33};
                byte[] key = {-85, -50};
                for (int i = 0; i < bs.length; i++) {
                    bs[i] ^= key[i % key.length];
                }
                // The map key is rebuilt by XOR with a two-byte key indexed by i % 2.
                Object temp = map.get(new String(bs, StandardCharsets.UTF_8));
                if (temp instanceof String) {
                    // The code may arrive as a String or an Integer; any other type or a missing
                    // entry keeps ret at -1.
                    ret = Integer.parseInt((String) temp);
                } else if (temp instanceof Integer) {
                    ret = ((Integer) temp).intValue();
                }
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            // An exception code of 0 is mapped to -1, and the stored sid pair is cleared so the
            // next task runs without it.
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
