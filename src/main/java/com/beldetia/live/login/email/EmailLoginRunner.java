package com.beldetia.live.login.email;

import android.app.Activity;
import android.content.Intent;

import app.core3.AppManager;
import app.factory.LoginManager2;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;

/**
 * Signs in (or registers) with an email account: the address is kept in hometown and the
 * password in password.
 */
public class EmailLoginRunner extends BaseLoginFlow {

    public enum EMAIL_TYPE {
        LOGIN, REGISTER
    }

    public final EMAIL_TYPE emailType;

    public EmailLoginRunner(EMAIL_TYPE emailType) {
        this.emailType = emailType;
        loginType = new ILoginRunner.LOGIN_TYPE(emailType == EMAIL_TYPE.REGISTER ? 109 : 108);
    }

    @Override
    public void launch(Activity activity, UserProfile profile, ResultCallback callback, boolean reconnect) {
        super.launch(activity, profile, callback, reconnect);
        listener = callback;
        submitLogin(profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void performLogin(UserProfile profile) {
        boolean register = emailType == EMAIL_TYPE.REGISTER;
        String account = getAccountKey(profile);
        int ret = -1;
        GraphRawObject result = null;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            if (sidInfo != null) {
                result = UserManagerImpl.getInstance(AppManager.application).thirdPartyLogin(
                        register ? sidInfo.registSid : sidInfo.loginSid,
                        register ? sidInfo.registSidSig : sidInfo.loginSidSig,
                        account, profile.password, String.valueOf(loginType.value), register,
                        LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId);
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
        handleResponse(result, loginType.value, ret, profile, account, account);
    }
}
