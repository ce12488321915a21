package com.beldetia.live.login.phone;

import android.app.Activity;
import android.content.Intent;

import app.core3.AppManager;
import app.factory.LoginManager2;
import app.factory.PhoneUtils;
import app.letter.service.DeviceInfo2;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserProfile;
import app.support2.ThreadGuard;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;

/**
 * Signs in (or registers) with a phone number: the account key is the country code followed by
 * the number (coverUrl), and the password or the code typed in is kept in school.
 */
public class PhoneLoginRunner extends BaseLoginFlow {

    public enum PHONE_TYPE {
        LOGIN, REGISTER, VERIFICATION_CODE
    }

    public final PHONE_TYPE phoneType;
    public boolean smsRetry;

    public PhoneLoginRunner(PHONE_TYPE phoneType) {
        this.phoneType = phoneType;
        int value = phoneType == PHONE_TYPE.LOGIN ? 104 : phoneType == PHONE_TYPE.REGISTER ? 106 : 107;
        loginType = new ILoginRunner.LOGIN_TYPE(value);
    }

    public static String getVersion() {
        return LoginManager2.getSdkVersion();
    }

    /** Asks the login server to send a code of the given scene to the request's phone number. */
    public static void sendVerifyCode(final UserProfile request, final String scene, final ResultCallback callback) {
        PhoneUtils.applyUserInfo(request);
        final String phone = request.keyPrefix + request.coverUrl;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (ThreadGuard.initialized) {
                    LoginManager2 manager = LoginManager2.instance;
                    if (manager.initSdk(true)) {
                        manager.saveSids();
                    }
                }
                LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
                LoginManager2.SessionInfo sessionInfo = LoginManager2.instance.getSession();
                String openid = sessionInfo != null ? sessionInfo.primary : "";
                int ret = -1;
                GraphRawObject result = null;
                try {
                    if (sidInfo != null) {
                        result = UserManagerImpl.getInstance(AppManager.application).cmSendSms(
                                sidInfo.loginSid, sidInfo.loginSidSig, openid, scene, DeviceInfo2.getRegion(),
                                phone, LoginManager2.getDeviceId(), getVersion());
                    }
                    if (result != null) {
                        ret = result.getRet();
                    }
                } catch (LiveLoginSdkException e) {
                    e.printStackTrace();
                    ret = e.getExceptionRet();
                    LoginManager2.instance.clearSidInfo();
                }
                if (callback != null) {
                    callback.onResult(ret == 1 ? 1 : 2, result);
                }
            }
        });
    }

    public static void requestVerifyCode(UserProfile user, String scene, ResultCallback callback) {
        sendVerifyCode(user, scene, callback);
    }

    @Override
    public void launch(Activity activity, UserProfile profile, ResultCallback callback, boolean reconnect) {
        super.launch(activity, profile, callback, reconnect);
        listener = callback;
        PhoneUtils.applyUserInfo(profile);
        submitLogin(profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void performLogin(UserProfile profile) {
        boolean register = phoneType == PHONE_TYPE.REGISTER;
        String account = getAccountKey(profile);
        int ret = -1;
        GraphRawObject result = null;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            if (sidInfo != null) {
                result = UserManagerImpl.getInstance(AppManager.application).thirdPartyLogin(
                        register ? sidInfo.registSid : sidInfo.loginSid,
                        register ? sidInfo.registSidSig : sidInfo.loginSidSig,
                        account, profile.school, String.valueOf(loginType.value), register,
                        LoginManager2.getDeviceId(), getVersion(), deviceId);
            }
            if (result != null) {
                ret = result.getRet();
            }
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            ret = e.getExceptionRet();
            LoginManager2.instance.clearSidInfo();
            handleError(profile, false, e);
        }
        handleResponse(result, loginType.value, ret, profile, account, profile.coverUrl);
    }
}
