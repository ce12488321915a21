/*
 * A Runnable that asks the login SDK, through cmCodeExist, about a code of the given codeType for
 * the current session. It reports 1 to the callback when the SDK's return code is 1, and 2
 * otherwise. It follows the same steps as the bind tasks: it prepares the request, optionally
 * reinitialises the SDK and reads the open id and sid pair from LoginManager2. Unlike them, it
 * passes codeType and takes the version from PhoneLoginRunner.getVersion instead of
 * LoginManager2.getSdkVersion.
 */
package login.task;

import app.session.UserProfile;

import com.beldetia.live.login.phone.PhoneLoginRunner;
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

public class CodeExistTask implements Runnable {
    public final UserProfile request;
    /**
     * Passed through unchanged to cmCodeExist; this task does not check its value.
     */
    public final int codeType;
    public final ResultCallback callback;

    public CodeExistTask(UserProfile request, int codeType, ResultCallback callback) {
        this.request = request;
        this.codeType = codeType;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhoneUtils.prepare(request);
        // keyTypeA and coverUrl are concatenated as the password argument, and school is sent as
        // vc.
        String pwd = request.keyTypeA + request.coverUrl;
        String vc = request.school;
        if (ThreadGuard.initialized) {
            // The SDK is reinitialised only when ThreadGuard.initialized is true, and sids are
            // stored only if initSdk(true) reports success.
            if (LoginManager2.instance.initSdk(true)) {
                LoginManager2.instance.saveSids();
            }
        }
        LoginManager2 loginManager2 = LoginManager2.instance;
        SessionInfo loginInfo = loginManager2.getSession();
        // An absent session yields an empty open id; an absent sid pair skips the SDK call, so
        // result is null and the callback receives 2.
        String openid = loginInfo != null ? loginInfo.primary : "";
        SidInfo sidInfo = loginManager2.getSidInfo();
        GraphObject result = null;
        int ret = -1;
        try {
            if (sidInfo != null) {
                result = UserManagerImpl.getInstance(AppManager.application.getApplicationContext()).cmCodeExist(
                        sidInfo.loginSid,
                        sidInfo.loginSidSig,
                        openid,
                        vc,
                        pwd,
                        codeType,
                        PhoneLoginRunner.getVersion());
            }
            if (result != null) {
                Map<String, Object> map = result.asMap();
                byte[] bs = {-100, 65, -102};
                byte[] key = {-18, 36};
                for (int i = 0; i < bs.length; i++) {
                    bs[i] ^= key[i % key.length];
                }
                // The map key is decoded by XOR with key[i % 2] before the lookup.
                Object temp = map.get(new String(bs, StandardCharsets.UTF_8));
                // The code is accepted as a String or an Integer; anything else, or no entry,
                // keeps ret at -1.
                if (temp instanceof String) {
                    ret = Integer.parseInt((String) temp);
                } else if (temp instanceof Integer) {
                    ret = ((Integer) temp).intValue();
                }
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            // A zero exception code becomes -1, and clearing the sid info means the next task
            // works without the pair that just failed.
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
