/*
 * A Runnable that sets a password for the current session through cmSetPwdPassword, sending the
 * request's headUrl and the device id along with the sid pair and open id. It reads the return
 * code straight from GraphRawObject.getRet. It passes that code itself to the callback with a null
 * payload, instead of mapping it to 1 or 2. Every run logs the final ret and the raw results
 * through FileLogger under one tag, and the exception path logs an extra entry first.
 */
package login.task;

import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;

import app.media2.ResultCallback;

import app.core3.AppManager;

import app.support2.ThreadGuard;

import app.factory.LoginManager2;
import app.factory.LoginManager2.SessionInfo;
import app.factory.LoginManager2.SidInfo;

import app.factory.PhoneUtils;

import app.connection.FileLogger;

import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class SetPasswordTask implements Runnable {
    public final UserProfile request;
    public final ResultCallback callback;

    public SetPasswordTask(UserProfile request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        PhoneUtils.prepare(request);
        if (ThreadGuard.initialized) {
            if (LoginManager2.instance.initSdk(true)) {
                LoginManager2.instance.saveSids();
            }
        }
        GraphRawObject results = null;
        // The password is keyTypeA followed by coverUrl, the same combination the bind tasks use.
        String pwd = request.keyTypeA + request.coverUrl;
        String headUrl = request.password;
        int ret = -1;
        try {
            LoginManager2 loginManager2 = LoginManager2.instance;
            SidInfo sidInfo = loginManager2.getSidInfo();
            SessionInfo loginInfo = loginManager2.getSession();
            String openid = loginInfo != null ? loginInfo.primary : "";
            // Without a sid pair no call is made, so ret stays -1 and results stays null.
            if (sidInfo != null) {
                results = UserManagerImpl.getInstance(AppManager.application).cmSetPwdPassword(
                        sidInfo.loginSid,
                        sidInfo.loginSidSig,
                        openid,
                        pwd,
                        headUrl,
                        LoginManager2.getDeviceId(),
                        LoginManager2.getSdkVersion()
                );
            }
            if (results != null) {
                ret = results.getRet();
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            byte[] bs = {-99, 104, -40, 105, -40, 110, -99, 106, -36, 105, -50, 109, -46, 104, -39, 58, -49, 127, -50,
                    111, -47, 110, -99, 32, -99};
            byte[] key = {-67, 26};
            for (int i = 0; i < bs.length; i++) {
                bs[i] ^= key[i % key.length];
            }
            FileLogger.logEvent("ki.a",
                    new StringBuilder().append(new String(bs, StandardCharsets.UTF_8)).append(-1).toString());
            // An exception code of 0 is reported as -1, and the sid pair is cleared after the
            // failure.
            ret = ex.getExceptionRet() != 0 ? ex.getExceptionRet() : -1;
            LoginManager2.instance.clearSidInfo();
        }
        byte[] bs = {61, 72, 120, 73, 120, 78, 61, 74, 124, 73, 110, 77, 114, 72, 121, 26, 111, 95, 110, 79, 113, 78,
                61, 0, 61};
        byte[] key = {29, 58};
        for (int i = 0; i < bs.length; i++) {
            // Both log fragments are XOR-decoded on every run with two-byte keys indexed by i % 2.
            // The message is the first fragment, then ret, then the second fragment, then results.
            bs[i] ^= key[i % key.length];
        }
        byte[] bs2 = {125, -64, 35, -127, 38, -64, 107, -64};
        byte[] key2 = {81, -32};
        for (int i = 0; i < bs2.length; i++) {
            bs2[i] ^= key2[i % key2.length];
        }
        FileLogger.logEvent("ki.a",
                TextBuilder.of("")
                        .append(new String(bs, StandardCharsets.UTF_8))
                        .append(ret)
                        .append(new String(bs2, StandardCharsets.UTF_8))
                        .append(results)
                        .toString());
        // The caller gets the raw code: for example 1 when the SDK returns 1, or -1 when no call
        // was made or the exception carried 0.
        callback.onResult(ret, null);
    }
}
