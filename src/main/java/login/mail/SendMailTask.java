/*
 * Runnable that asks the login SDK to send a mail for a scene and template to one recipient and
 * reports the outcome through a ResultCallback. It initialises the SDK when ThreadGuard is
 * initialized, reads the stored sid and session token, calls cmSendMail, logs the return code, and
 * maps that code to a callback status. The callback runs on the thread that runs the task, and is
 * not called at all when the recipient is empty or no sid info is stored.
 */
package login.mail;

import android.text.TextUtils;

import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.factory.LoginManager2;
import app.letter.service.DeviceInfo2;
import app.media2.ResultCallback;
import app.support2.ThreadGuard;
import app.util4.BitFormatter;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;

public   class SendMailTask implements Runnable {
     public final String recipient;
    public final int sceneType;
    public final int templateId;
    public final ResultCallback callback;

    public SendMailTask(String recipient, int sceneType, int templateId, ResultCallback callback) {
        this.recipient = recipient;
        this.sceneType = sceneType;
        this.templateId = templateId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The SDK is initialised and its sids saved before they are read below.
        if (ThreadGuard.initialized) {
            LoginManager2 manager = LoginManager2.instance;
            if (manager.initSdk(true)) {
                manager.saveSids();
            }
        }
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
        LoginManager2.SessionInfo sessionInfo = LoginManager2.instance.getSession();
        // With no session the call still goes ahead, with a null primary token.
        String primaryToken = sessionInfo != null ? sessionInfo.primary : null;

        if (!TextUtils.isEmpty(recipient) && sidInfo != null) {
            String region = DeviceInfo2.getRegion();
            int ret;
            GraphRawObject result = null;
            try {
                UserManagerImpl userManager = UserManagerImpl.getInstance(AppManager.application.getApplicationContext());
                result = userManager.cmSendMail(
                        sidInfo.loginSid, sidInfo.loginSidSig, primaryToken,
                        sceneType, templateId, region, recipient,
                        LoginManager2.getDeviceId(), LoginManager2.getSdkVersion()
                );
                if (result != null) {
                    ret = result.getRet();
                } else {
                    // A null result is treated as return code -1, which falls through to status 2.
                    ret = -1;
                }
            } catch (LiveLoginSdkException e) {
                e.printStackTrace();
                // On an SDK exception its return code is used, result stays null and the stored
                // sid info is cleared; this path logs the code twice, here and after the catch.
                ret = e.getExceptionRet();
                XorCodec codec = BitFormatter.codec;
                FileLogger.logEvent("", codec.decode(
                        new byte[0], new byte[0]) + ret + " "
                        + SendMailTask.class.getSimpleName() + codec.decode(
                        new byte[0], new byte[0]) + recipient + codec.decode(
                        new byte[0], new byte[0]) + sceneType);
                LoginManager2.instance.clearSidInfo();
            }
            XorCodec codec = BitFormatter.codec;
            FileLogger.logEvent("", codec.decode(
                    new byte[0], new byte[0]) + ret + " "
                    + SendMailTask.class.getSimpleName() + codec.decode(
                    new byte[0], new byte[0]) + recipient + codec.decode(
                    new byte[0], new byte[0]) + sceneType);

            // Codes 1, 12009, 12012, 12013 and 12025 reach the callback unchanged; every other
            // code, including -1, is reported as 2.
            if (ret == 1) {
                callback.onResult(1, result);
            } else if (ret == 12009) {
                callback.onResult(12009, result);
            } else if (ret == 12012) {
                callback.onResult(12012, result);
            } else if (ret == 12013) {
                callback.onResult(12013, result);
            } else if (ret == 12025) {
                callback.onResult(12025, result);
            } else {
                callback.onResult(2, result);
            }
        }
    }
}
