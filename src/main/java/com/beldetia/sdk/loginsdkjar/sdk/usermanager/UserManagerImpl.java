/*
 * Stand-in for the client of the login SDK's account server, which this build cannot reach: every
 * sign-in and account call fails with LiveLoginSdkException (exceptionRet RET_UNAVAILABLE), which
 * the login flows already handle as a failed sign-in.
 */
package com.beldetia.sdk.loginsdkjar.sdk.usermanager;

import android.content.Context;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;

public class UserManagerImpl {
    public static final int RET_UNAVAILABLE = -1;

    private static volatile UserManagerImpl instance;

    public final Context context;

    private UserManagerImpl(Context context) {
        this.context = context;
    }

    public static UserManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (UserManagerImpl.class) {
                if (instance == null) {
                    instance = new UserManagerImpl(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static LiveLoginSdkException unavailable() {
        LiveLoginSdkException exception = new LiveLoginSdkException();
        exception.setExceptionRet(RET_UNAVAILABLE);
        return exception;
    }

    public GraphRawObject facebookLoginWithExtra(String thirdSid, String thirdSidSig, String facebookId, String name, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject twitterLoginWithExtra(String thirdSid, String thirdSidSig, String token, String region, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject googleLoginWithExtra(String thirdSid, String thirdSidSig, String authToken, String region, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject huaweiLoginWithExtra(String thirdSid, String thirdSidSig, String userAgent, String region, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject instagramLoginWithExtra(String thirdSid, String thirdSidSig, String accessToken, String region, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject LineLoginWithExtra(String thirdSid, String thirdSidSig, String accessToken, String region, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }

    public GraphRawObject cmIsAccountExist(String loginSid, String loginSidSig, String account, String deviceId, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmSendMail(String loginSid, String loginSidSig, String openid, int sceneType, int templateId, String region, String recipient, String deviceId, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmSendSms(String loginSid, String loginSidSig, String openid, String scene, String region, String phone, String deviceId, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmBindMobile(String loginSid, String loginSidSig, String openid, String code, String password, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmCodeExist(String loginSid, String loginSidSig, String openid, String code, String password, int codeType, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmSetPwdPassword(String loginSid, String loginSidSig, String openid, String password, String headUrl, String deviceId, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject cmUnbindMobile(String loginSid, String loginSidSig, String openid, String code, String password, String sdkVersion) {
        throw unavailable();
    }

    public GraphRawObject thirdPartyLogin(String thirdSid, String thirdSidSig, String userName, String password, String snsType, boolean register, String deviceId, String sdkVersion, String extra) {
        throw unavailable();
    }
}
