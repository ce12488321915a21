/*
 * Runs a sign-in through LINE and then through the app's own account backend. launch starts the
 * LINE authentication activity with request code 16 and keeps the listener and activity.
 * onActivityResult reads the LineLoginResult. On success it builds a proxied API client and queues
 * ProfileTask, which fetches the profile and a refreshed access token, copies them into a clone of
 * the current user and passes it to submitLogin. performLogin sends that token, with cached sid
 * info, to the backend and forwards the return code to handleResponse. Cancels and errors report
 * code 2 with a string resource to the listener and post an event.
 */
package line.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import a70.ClientInvocationHandler;
import a70.LineApiClientImpl;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;
import com.plusme.live.R;

import app.media2.ResultCallback;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import app.request11.BaseLoginFlow;

import app.crypto.XorCodec;

import app.res.ResourceProvider;

import app.factory.LoginApi;
import app.factory.LoginManager2;

import app.async.AsyncExecutors;

import line.response.ApiResponse;

import app.core3.AppManager;

import w60.SdkInitializer;
import w60.TokenStore;

import x60.ApiServiceClient;
import x60.AuthServiceClient;

import app.util4.BitFormatter;

import app.line.LineAuthApi;

public class LineLoginHandler extends BaseLoginFlow {
    /**
     * Holds the activity from the most recent launch call.
     */
    public Activity activity4;
    /**
     * Stays null until a successful LINE result builds it, and ProfileTask reads it, so the task
     * must only be queued after that point.
     */
    public LineAuthApi apiClient = null;

    static {
        decode(new byte[]{}, new byte[]{14, 4}, 21);
        decode(new byte[]{}, new byte[]{105, -25}, 15);
    }

    public LineLoginHandler() {
        // The same type code 110 is passed to handleResponse in performLogin.
        this.loginType = new ILoginRunner.LOGIN_TYPE(110);
    }

    // XOR-decodes the first count bytes of data with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        int i = 0;
        int k = 0;
        while (i < count) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Applies the key across the whole data array.
     */
    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    @Override
    public void launch(Activity activity, UserProfile userProfile, ResultCallback listener, boolean isSwitch) {
        super.launch(activity, userProfile, listener, isSwitch);
        // The LINE channel id for the config comes from the decode helper.
        LineAuthenticationConfig log = new LineAuthenticationConfig.Builder(decode(new byte[]{}, new byte[]{61, 72}, 10)).build();
        List<String> asList = Collections.emptyList();
        SdkInitializer.initialize(activity);
        Intent intent = new Intent(activity, LineAuthenticationActivity.class);
        intent.putExtra("authentication_config", log);
        // The empty list turns into a zero-length String array, so the permissions extra is set
        // but requests nothing.
        intent.putExtra("permissions", (String[]) asList.toArray(new String[asList.size()]));
        // For a non-null Activity the instanceof test is always true, so the check only skips a
        // finishing activity. The listener and activity are still stored below.
        if ((activity instanceof Activity) && !activity.isFinishing()) {
            // Request code 16 must match the check at the top of onActivityResult.
            activity.startActivityForResult(intent, 16);
        }
        this.listener = listener;
        this.activity4 = activity;
    }

    @Override
    public void performLogin(UserProfile userProfile) {
        int i;
        GraphRawObject graphRawObject = null;
        String str = userProfile.accessToken;
        String str2 = userProfile.province;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            // Without sid info the backend is never called, graphRawObject stays null, and the
            // code becomes -1.
            if (sidInfo != null) {
                graphRawObject = UserManagerImpl.getInstance(AppManager.application.getApplicationContext()).LineLoginWithExtra(sidInfo.thirdSid, sidInfo.thirdSidSig, str, str2, LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId);
            }
            i = graphRawObject != null ? graphRawObject.getRet() : -1;
        } catch (LiveLoginSdkException e2) {
            // On an SDK failure the cached sid info is dropped, the exception's own return code is
            // used, and handleError runs. handleResponse below still runs with a null object and
            // that code.
            LoginManager2.instance.clearSidInfo();
            e2.printStackTrace();
            i = e2.getExceptionRet();
            int allocateLoginToken = LoginApi.DEFAULT_VALUE;
            decode(new byte[]{}, new byte[]{87, 87});
            handleError(userProfile, false, e2);
        }
        handleResponse(graphRawObject, 110, i, userProfile, "", decode(new byte[]{}, new byte[]{-106, -70}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are only logged as event 500/6 with the code
        // appended.
        if (requestCode != 16) {
            decode(new byte[]{}, new byte[]{-64, 100}, 26);
            AppManager.postEvent(500, 6, decode(new byte[]{}, new byte[]{88, 89}, 14) + requestCode);
            return;
        }
        LineLoginResult lineLoginResult;
        // A null intent or a missing result extra becomes an INTERNAL_ERROR result with code -1,
        // so the switch below always has a value.
        if (data == null) {
            lineLoginResult = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(-1, "Callback intent is null"));
        } else {
            lineLoginResult = (LineLoginResult) data.getParcelableExtra("authentication_result");
            if (lineLoginResult == null) {
                lineLoginResult = new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(-1, "Authentication result is not found."));
            }
        }
        switch (lineLoginResult.c) {
            case SUCCESS:
                decode(new byte[]{}, new byte[]{-44, 36}, 8);
                Context applicationContext = AppManager.application.getApplicationContext();
                String encryptWithRegister = decode(new byte[]{}, new byte[]{-125, -30}, 10);
                Context applicationContext2 = applicationContext.getApplicationContext();
                // A blank channel id stops the flow with an exception before any client is built.
                if (TextUtils.isEmpty(encryptWithRegister)) {
                    throw new IllegalArgumentException("channel id is empty");
                }
                // The auth client and the API client share this base URI.
                Uri uri = Uri.parse("https://access.line.me/v2");
                SdkInitializer.initialize(applicationContext2);
                AuthServiceClient authClient = new AuthServiceClient(applicationContext2, uri);
                ApiServiceClient serviceClient = new ApiServiceClient(applicationContext2, uri);
                TokenStore tokenStore = new TokenStore(applicationContext2, encryptWithRegister);
                // The token store is keyed by the same channel id that the client is given.
                LineApiClientImpl clientImpl = new LineApiClientImpl(encryptWithRegister, authClient, serviceClient, tokenStore);
                // API client calls go through a dynamic proxy around the implementation
                this.apiClient = (LineAuthApi) Proxy.newProxyInstance(LineApiClientImpl.class.getClassLoader(), new Class[]{LineAuthApi.class},
                        new ClientInvocationHandler(clientImpl, (byte) 0));
                saveUserName(decode(new byte[]{}, new byte[]{109, 22}, 3));
                // The profile fetch runs on a background executor, and the flow continues in
                // ProfileTask.run.
                AsyncExecutors.execute2(new ProfileTask());
                return;
            case CANCEL:
                // CANCEL and every other non-success code are handled the same way: the result
                // code is stored as the user name and the listener gets code 2 with the flf
                // string.
                saveUserName("" + resultCode);
                if (this.listener != null) {
                    this.listener.onResult(2, ResourceProvider.getInstance().getString(R.string.flf));
                }
                AppManager.postEvent(500, 6, decode(new byte[]{}, new byte[]{-111, -44}, 9) + lineLoginResult.toString());
                decode(new byte[]{}, new byte[]{-49, 86}, 36);
                return;
            default:
                saveUserName("" + resultCode);
                if (this.listener != null) {
                    this.listener.onResult(2, ResourceProvider.getInstance().getString(R.string.flf));
                }
                byte[] bArr = new byte[0];
                XorCodec xorCodec = BitFormatter.cipherB;
                AppManager.postEvent(500, 6, xorCodec.decode(bArr, new byte[]{}) + lineLoginResult.toString());
                xorCodec.decode(new byte[]{}, new byte[]{});
                xorCodec.decode(new byte[]{}, new byte[]{});
                lineLoginResult.f.toString();
                return;
        }
    }

    /**
     * Runs off the main thread and uses the outer handler's apiClient, so apiClient must be set
     * before this task runs.
     */
    public class ProfileTask implements Runnable {
        @Override
        public void run() {
            // Edits a clone, so the current user is not changed until submitLogin receives the
            // copy.
            UserProfile clone = UserManager.instance.getCurrentUser().clone();
            String picturePath = "";
            // The picture fields are cleared first so that a profile with no picture URI leaves
            // them empty. The avatar is never filled in again.
            clone.picturePath = "";
            clone.avatar = "";
            ApiResponse<LineProfile> response = LineLoginHandler.this.apiClient.getProfile();
            ApiResponse refreshAccessToken = LineLoginHandler.this.apiClient.refreshAccessToken();
            // The access token comes from the refresh response, not from the login result.
            String str = ((LineAccessToken) refreshAccessToken.getResponseData()).c;
            clone.accessToken = str;
            clone.accessToken = str;
            LineProfile lineProfile = response.getResponseData();
            Uri uri = lineProfile.e;
            // The picture path is a decoded prefix plus the URI's encoded path, and it is built
            // only when the profile has a picture URI.
            if (uri != null) {
                picturePath = decode(new byte[]{}, new byte[]{-65, 11}, 29) + uri.getEncodedPath();
            }
            clone.picturePath = picturePath;
            clone.userId = lineProfile.c;
            clone.nickname = lineProfile.d;
            // Hands the filled clone back to the base flow to continue the login.
            LineLoginHandler.this.submitLogin(clone);
        }
    }
}
