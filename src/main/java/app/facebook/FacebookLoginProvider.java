/*
 * Runs a Facebook login. launch builds a FacebookLoginHelper whose callback receives the outcome,
 * initializes the Facebook SDK if needed, logs out any earlier session, starts a read-permission
 * login and registers a fresh CallbackManager on the shared FacebookLoginManager. onActivityResult
 * hands activity results to the helper, which feeds that CallbackManager; the events then pass
 * through LoginCallbackHandler to the helper's callback. performLogin sends the Facebook id,
 * together with the stored sid info, through the user manager and reports the outcome through
 * handleResponse. initialize drops the helper so that later results are not forwarded.
 */
package app.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core3.AppManager;
import app.factory.LoginConfig;
import app.factory.LoginManager2;
import app.facebook.auth.FacebookLoginManager;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserProfile;
import app.text.TextBuilder;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import app.login.ui.LoginResultCallback;
public class FacebookLoginProvider extends BaseLoginFlow {

    /**
     * Created anew on each launch and set to null by initialize; onActivityResult forwards only
     * while it is non-null.
     */
    public FacebookLoginHelper helper;


    public FacebookLoginProvider() {
        // Tags this flow with login type 101. Every profile it submits carries this type, and
        // handleResponse receives the same code.
        this.loginType = new ILoginRunner.LOGIN_TYPE(101);
    }

    @Override
    public void launch(Activity context, UserProfile request, final ResultCallback listener, final boolean retry) {
        super.launch(context, request, listener, retry);
        this.listener = listener;
        this.helper = new FacebookLoginHelper();
        // Result code 1 takes the success path, which casts data to UserProfile and submits it.
        // Any other code is saved by its number and reported to the listener as code 2 with the
        // original data.
        helper.callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    saveUserName(decode(new byte[]{}, new byte[]{-34, -34}));
                    UserProfile profile = (UserProfile) data;
                    profile.loginType = loginType;
                    submitLogin(profile);
                } else {
                    saveUserName(resultCode + "");
                    UserProfile profile = new UserProfile();
                    profile.loginType = loginType;
                    // Reads the listener field at call time, so a listener set by a later launch
                    // is the one that receives the failure.
                    ResultCallback currentListener = FacebookLoginProvider.this.listener;
                    if(currentListener != null){
                        currentListener.onResult(2, data);
                    }
                }
            }
        };
        Objects.requireNonNull(helper);
        FacebookLoginManager loginManager = FacebookLoginManager.getInstance();
        Context appContext = AppManager.getAppContext();
        Objects.requireNonNull(loginManager);
        // Initializes the SDK with the application context. A failure is only printed, and the
        // later isInitialized checks then skip the logout, the login and the callback
        // registration.
        if (!FacebookSdk.isInitialized()) {
            try {
                FacebookSdk.sdkInitialize(appContext);
                FacebookSdk.setAutoLogAppEventsEnabled(true);
                AppEventsLogger.activateApp(AppManager.application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Objects.requireNonNull(this.helper);
        Objects.requireNonNull(FacebookLoginManager.getInstance());
        if (FacebookSdk.isInitialized()) {
            // Logging out first clears any cached Facebook session. A failure is posted as event
            // 500/2 with the exception message, and the login still goes ahead.
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                StringBuilder builder = TextBuilder.newBuilder(e);
                AppManager.postEvent(500, 2, builder.append(decode(new byte[]{}, new byte[]{-94, -125}, 9))
                        .append(e.getMessage()).toString());
            }
            LoginManager facebookLoginManager = LoginManager.getInstance();
            // Requests exactly one read permission.
            String[] permissions = new String[1];
            permissions[0] = decode(new byte[]{}, new byte[]{4, -64}, 14);
            facebookLoginManager.logInWithReadPermissions(context, Arrays.asList(permissions));
        }

        FacebookLoginHelper loginHelper = this.helper;
        Objects.requireNonNull(loginHelper);
        // Passing true makes LoginCallbackHandler use its login branch, which reports code 2
        // rather than 5 for event 3.
        LoginCallbackHandler callbackHandler = new LoginCallbackHandler(loginHelper, true);
        FacebookLoginManager manager = FacebookLoginManager.getInstance();
        Objects.requireNonNull(manager);
        if (FacebookSdk.isInitialized()) {
            // Each launch gets a new CallbackManager that replaces any earlier one, so only the
            // latest registration receives results. Registering it after the login call still
            // works, because the result only arrives later through onActivityResult.
            manager.callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(manager.callbackManager,
                    new FacebookLoginManager.LoginCallback(true, callbackHandler));
        }
    }

    @Override
    public void initialize(Context context) {
        // Dropping the helper stops results from an earlier launch from being dispatched.
        if (helper != null) {
            Objects.requireNonNull(helper);
            helper = null;
        }
    }

    @Override
    public void performLogin(UserProfile profile) {
        // The Facebook id is taken from openId and the name from the province field of the
        // profile.
        final String facebookId = profile.openId;
        final String newName = profile.province;
        GraphRawObject object = null;
        // ret stays -1 when no sid info is stored or the call returns null, so handleResponse
        // receives a failure code.
        int ret = -1;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            if (sidInfo != null) {
                UserManagerImpl mUserManagerimpl = UserManagerImpl.getInstance(AppManager.application
                        .getApplicationContext());
                object = mUserManagerimpl.facebookLoginWithExtra(sidInfo.thirdSid, sidInfo.thirdSidSig, facebookId,
                        newName, LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId);
            }
            ret = object == null ? -1 : object.getRet();
        } catch (LiveLoginSdkException e) {
            // On an SDK error the stored sid info is cleared, the exception's own code replaces
            // ret and handleError runs. handleResponse is still called afterwards, with a null
            // object.
            LoginManager2.instance.clearSidInfo();
            e.printStackTrace();
            ret = e.getExceptionRet();
            // read and decoded but never used
            int mode = LoginConfig.mode;
            decode(new byte[]{}, new byte[]{-112, -49});
            handleError(profile, false, e);

        }
        handleResponse(object, 101, ret, profile, "", decode(new byte[]{}, new byte[]{-18, 18}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (helper != null) {
            helper.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    // XOR-decodes data with a repeating key
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    // XOR-decodes the first length bytes of data with a repeating key
    private static String decode(byte[] data, byte[] key, int length) {
        int keyIndex = 0;
        for (int i = 0; i < length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
