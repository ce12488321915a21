/*
 * Runs a social login on top of BaseLoginFlow with login type 105. launch keeps the activity and
 * result listener, builds an UpdateChecker from two decoded strings and shows its dialog. The
 * dialog reports back through loginListener: onError reports code 2 to the listener and posts an
 * event, and onUpdate fills a copy of the current user and a social-account record with the
 * returned token, then calls submitLogin. performLogin exchanges a profile's access token and
 * province with the SDK user manager, using the sid info held by LoginManager2, and always ends in
 * handleResponse.
 */
package app.login4;

import app.core3.AppManager;
import app.factory.LoginManager2;
import app.factory.LoginConfig;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;
import app.text.TextBuilder;

import android.app.Activity;
import android.content.Intent;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.nio.charset.StandardCharsets;

public class LoginHandler extends BaseLoginFlow {

    public Activity activity3 = null;
    /**
     * Replaced on every launch. setCallback can only reach it after launch has run, so a state
     * listener set earlier is dropped.
     */
    public UpdateChecker loginTask = null;
    /**
     * The profile built in onUpdate and passed to submitLogin.
     */
    public UserProfile loginData = null;

    public LoginHandler() {
        // Type code 105 marks this flow. onUpdate copies this object into loginData, and
        // performLogin passes the same number to handleResponse.
        loginType = new ILoginRunner.LOGIN_TYPE(105);
    }


    @Override
    public void launch(Activity activity, UserProfile userData, ResultCallback listener2, boolean isLink) {
        // The base launch runs first, and the activity and listener are then set again on this
        // instance.
        super.launch(activity, userData, listener2, isLink);
        this.activity3 = activity;
        this.listener = listener2;
        Object instagramSDKClass = UpdateChecker.className;
        byte[] paramData = {};
        byte[] paramKey = {-45, -27};
        // Each byte is XORed with the two-byte key, and the key index wraps back to 0 after 1, so
        // data bytes 0, 1, 2 and 3 use key bytes 0, 1, 0 and 1.
        for (int pos = 0, keyPos = 0; pos < 32; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            paramData[pos] ^= paramKey[keyPos];
        }
        String loginParam = new String(paramData, StandardCharsets.UTF_8);
        byte[] extraData = {};
        byte[] extraKey = {-30, 11};
        for (int pos = 0, keyPos = 0; pos < 32; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            extraData[pos] ^= extraKey[keyPos];
        }
        String loginExtraParam = new String(extraData, StandardCharsets.UTF_8);
        loginTask = new UpdateChecker(this.activity3, loginParam, loginExtraParam, "");
        // Attached before showDialog, so every result the dialog delivers goes to loginListener.
        loginTask.callback = loginListener;
        loginTask.showDialog();
    }


    @Override
    public void performLogin(final UserProfile data) {
        int errorCode;
        final String accessToken = data.accessToken;
        final String _region = data.province;
        GraphRawObject user = null;
        // With no sid info the SDK is not called at all. The user stays null and errorCode becomes
        // -1, which handleResponse still receives.
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
        try {
            user = sidInfo != null ? UserManagerImpl.getInstance(AppManager.getAppContext()).instagramLoginWithExtra(sidInfo.thirdSid, sidInfo.thirdSidSig, accessToken, _region, LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId) : null;
            // A non-null response supplies its own ret code, and a missing response maps to -1.
            errorCode = user != null ? user.getRet() : -1;
        } catch (LiveLoginSdkException e2) {
            e2.printStackTrace();
            // When the SDK throws, the cached sid info is cleared, the exception's ret code
            // becomes errorCode and handleError is told of the failure. Control then still falls
            // through to handleResponse with a null user.
            LoginManager2.instance.clearSidInfo();
            errorCode = e2.getExceptionRet();
            int status = LoginConfig.mode;
            byte[] errorData = {};
            byte[] errorKey = {-118, 120};
            for (int pos = 0, keyPos = 0; pos < errorData.length; pos++, keyPos++) {
                if (keyPos >= errorKey.length) {
                    keyPos = 0;
                }
                errorData[pos] ^= errorKey[keyPos];
            }
            new String(errorData, StandardCharsets.UTF_8);
            handleError(data, false, e2);
        }
        byte[] sourceData = {};
        byte[] sourceKey = {55, 33};
        for (int pos = 0, keyPos = 0; pos < sourceData.length; pos++, keyPos++) {
            if (keyPos >= sourceKey.length) {
                keyPos = 0;
            }
            sourceData[pos] ^= sourceKey[keyPos];
        }
        // Reached on success and on failure alike, with channel 105, the errorCode worked out
        // above and an empty fifth argument.
        handleResponse(user, 105, errorCode, data, "", new String(sourceData, StandardCharsets.UTF_8));
    }


    @Override
    public void onActivityResult(int requestCode, int i, Intent intent) {
    }

    @Override
    public void setCallback(UpdateChecker.StateListener stateBack) {
        // Does nothing until launch has created loginTask.
        if (loginTask != null) {
            loginTask.stateListener = stateBack;
        }
    }

    /**
     * Callback for the dialog's outcome, shared with loginTask in launch. It reads listener and
     * loginType from the enclosing flow.
     */
    public UpdateChecker.ResultListener loginListener = new UpdateChecker.ResultListener() {


        @Override
        public void onError(String errorMsg) {
            // Result code 2 goes to the caller only when a listener is set.
            if (listener != null) {
                byte[] resultData = {};
                byte[] resultKey = {108, -12};
                for (int pos = 0, keyPos = 0; pos < 5; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    resultData[pos] ^= resultKey[keyPos];
                }
                listener.onResult(2, new String(resultData, StandardCharsets.UTF_8));
            }
            byte[] eventData = {};
            byte[] eventKey = {20, -76};
            for (int pos = 0, keyPos = 0; pos < 6; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                eventData[pos] ^= eventKey[keyPos];
            }
            // The event is posted even with no listener, and it carries errorMsg after a decoded
            // prefix.
            AppManager.postEvent(500, 5, new String(eventData, StandardCharsets.UTF_8) + errorMsg);
        }


        @Override
        public void onUpdate(String accessToken, String region, String passwordd, String name) {
            // Starts from clone() of the current user, then blanks nickname and avatar and stamps
            // this flow's login type and the new token.
            loginData = UserManager.instance.getCurrentUser().clone();
            loginData.nickname = "";
            loginData.avatar = "";
            loginData.loginType = loginType;
            loginData.accessToken = accessToken;
            loginData.accessToken = accessToken;
            final SnsAccountBO sns = new SnsAccountBO();
            byte[] platformData = {};
            byte[] platformKey = {-116, 45};
            for (int pos = 0, keyPos = 0; pos < platformData.length; pos++, keyPos++) {
                if (keyPos >= platformKey.length) {
                    keyPos = 0;
                }
                platformData[pos] ^= platformKey[keyPos];
            }
            sns.platform = new String(platformData, StandardCharsets.UTF_8);
            sns.region = region;
            // The third callback argument becomes both the account and, after a decoded prefix,
            // the end of displayName.
            sns.account = passwordd;
            StringBuilder builder = new StringBuilder();
            byte[] prefixData = {};
            byte[] prefixKey = {38, -46};
            for (int pos = 0, keyPos = 0; pos < prefixData.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefixData[pos] ^= prefixKey[keyPos];
            }
            sns.displayName = TextBuilder.appendStrings(builder, new String(prefixData, StandardCharsets.UTF_8), passwordd);
            sns.token = accessToken;
            // snsAccount is set before submitLogin runs, so the account record is in place when
            // loginData is submitted.
            snsAccount = sns;
            submitLogin(loginData);
        }
    };
}
