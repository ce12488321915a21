/*
 * Runs Google sign-in as one login type of the base login flow. launch builds a
 * GoogleSignInHelper, signs out first when forceLogin is set, and starts the sign-in activity with
 * request code 1. The hosting activity's result reaches onActivityResult, which copies the
 * account's token, email, name, id and a rewritten photo URL into a clone of the current user and
 * passes it to submitLogin. performLogin sends a profile's ID token with stored sid data to the
 * login SDK and hands the outcome to handleResponse. Failures are reported to the listener with
 * code 2 and posted as event 500/3.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import app.request11.BaseLoginFlow;
import app.media2.ResultCallback;
import app.util4.BitFormatter;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.text.BuilderUtils;
import app.log.AppLog;
import app.core3.AppManager;
import app.factory.LoginManager2;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * <p>谷歌登陆</p>
 */
public class GoogleLoginHandler extends BaseLoginFlow implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Target activity for connection-failure resolution; set by launch, or by initialize when it
     * is given an Activity.
     */
    public Activity activity2 = null;
    /**
     * Replaced on each launch; onActivityResult requires it and throws NullPointerException if no
     * launch has set it.
     */
    public GoogleSignInHelper signInHelper = null;

    public GoogleLoginHandler() {
        // The same 102 is passed to handleResponse in performLogin, so the two values stay equal.
        loginType = new ILoginRunner.LOGIN_TYPE(102);
    }

    /**
     * XORs the data in place with the repeating key and decodes it as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            // The key index wraps so the key repeats; 3 data bytes with a 2-byte key use key[0],
            // key[1], key[0]. An empty key with non-empty data throws
            // ArrayIndexOutOfBoundsException.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // The caller's array is changed in place, so decoding the same array twice restores
            // the original bytes.
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void launch(Activity activity, UserProfile userProfile, ResultCallback listener, boolean forceLogin) {
        // Base state is set before this class overrides the listener and stores the activity.
        super.launch(activity, userProfile, listener, forceLogin);
        activity2 = activity;
        this.listener = listener;
        signInHelper = new GoogleSignInHelper(activity);
        if (forceLogin) {
            // The sign-out runs as a task, and the sign-in intent below starts without waiting for
            // it to complete.
            signInHelper.signInClient.signOut().addOnCompleteListener(activity, new SignOutListener(signInHelper));
        }
        Intent signInIntent = signInHelper.signInClient.getSignInIntent();
        // Request code 1 is the value onActivityResult checks and onConnectionFailed reuses for
        // resolution.
        signInHelper.activity.startActivityForResult(signInIntent, 1);
    }

    @Override
    public void initialize(Context context) {
        // Non-Activity contexts leave activity2 unchanged.
        if (context != null && context instanceof Activity) {
            activity2 = (Activity) context;
        }
    }

    @Override
    public void performLogin(UserProfile userProfile) {
        // The SDK receives the profile's ID token with a decoded suffix appended.
        String authToken = userProfile.idToken + xorDecode(new byte[]{-105}, new byte[]{-21, -40});
        GraphRawObject map = null;
        // Stays -1 when there is no sid info or the SDK returns no object.
        int sdkRet = -1;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            // Without sid info the SDK is not called, so handleResponse gets a null map and -1.
            if (sidInfo != null) {
                map = UserManagerImpl.getInstance(AppManager.application).
                        googleLoginWithExtra(sidInfo.thirdSid, sidInfo.thirdSidSig, authToken,
                                "", LoginManager2.getDeviceId(),
                                LoginManager2.getSdkVersion(), deviceId);
            }
            if (map != null) {
                sdkRet = map.getRet();
            }
        } catch (LiveLoginSdkException e1) {
            e1.printStackTrace();
            sdkRet = e1.getExceptionRet();
            handleError(userProfile, false, e1);
        }
        handleResponse(map, 102, sdkRet, userProfile,
                "", xorDecode(new byte[]{}, new byte[]{74, 18}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent requestResult) {
        GoogleSignInAccount account = null;
        String scaledPhotoUrl = "";
        // Any other request code or result, including cancellation, goes to the error branch
        // below.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Objects.requireNonNull(signInHelper);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(requestResult);
            try {
                // An ApiException leaves account null, which leads to the failure message further
                // down.
                account = task.getResult(ApiException.class);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            // Saves a decoded constant on success, or the result code as text when no account was
            // read.
            if (account != null) {
                saveUserName(xorDecode(new byte[]{}, new byte[]{-80, 32}));
            } else {
                saveUserName("" + resultCode);
            }

            if (account != null) {
                // Fields are set on a clone, so the stored current user's fields are not
                // reassigned here.
                UserProfile userProfile = UserManager.instance.getCurrentUser().clone();
                userProfile.avatar = "";
                userProfile.avatar = "";
                userProfile.loginType = loginType;
                userProfile.idToken = account.getIdToken();
                // The account email is kept in the hometown field.
                userProfile.hometown = account.getEmail();
                userProfile.nickname = account.getDisplayName();
                userProfile.userId = account.getId();

                // With no photo URL the avatar stays empty.
                Uri userPhoto = account.getPhotoUrl();
                if (userPhoto != null) {
                    String photoUrl = userPhoto.toString();
                    XorCodec codec = BitFormatter.cipherB;
                    codec.decode(new byte[]{}, new byte[]{});
                    if (!TextUtils.isEmpty(photoUrl)) {
                        // The URL is rewritten around three decoded markers. If the first or the
                        // second (searched after the first) is missing, decoded text and the size
                        // 200 are appended. If the third is missing, everything from the second
                        // marker on is replaced. Otherwise only the span between the second and
                        // third markers becomes decoded text plus 200, and the rest is kept.
                        int lastIndex = photoUrl.lastIndexOf(codec.decode(new byte[]{}, new byte[]{}));
                        if (lastIndex == -1) {
                            StringBuilder builder = TextBuilder.startWith(photoUrl).append(codec.decode(new byte[]{}, new byte[]{}));
                            scaledPhotoUrl = BuilderUtils.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, 200);
                        } else {
                            int markerIndex = photoUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}), lastIndex);
                            if (markerIndex == -1) {
                                StringBuilder builder = TextBuilder.startWith(photoUrl).append(codec.decode(new byte[]{}, new byte[]{}));
                                scaledPhotoUrl = BuilderUtils.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, 200);
                            } else {
                                int endIndex = photoUrl.indexOf(codec.decode(new byte[]{}, new byte[]{}), markerIndex);
                                if (endIndex == -1) {
                                    StringBuilder builder = new StringBuilder().append(photoUrl.substring(0, markerIndex));
                                    scaledPhotoUrl = BuilderUtils.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, 200);
                                } else {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(photoUrl.substring(0, markerIndex));
                                    TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, builder, 200);
                                    scaledPhotoUrl = builder.append(photoUrl.substring(endIndex)).toString();
                                }
                            }
                        }
                    }
                    userProfile.avatar = scaledPhotoUrl;
                }
                // Only this path hands a profile on for login.
                submitLogin(userProfile);
            } else {
                // No account could be read: a decoded message is built and reported as a failure.
                byte[] messageData = {};
                byte[] messageKey = {104, 41};
                int index = 0;
                int keyIndex = 0;
                while (index < 33) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    messageData[index] ^= messageKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                String msg = new String(messageData, StandardCharsets.UTF_8);
                // The event is posted whether or not a listener is set.
                if (listener != null) listener.onResult(2, msg);
                AppManager.postEvent(500, 3, msg);
            }
        } else {
            // Failure details are reported only when the result intent carries extras; otherwise
            // no listener call is made.
            saveUserName("" + resultCode);
            Bundle extras = requestResult != null ? requestResult.getExtras() : null;
            if (extras != null) {
                XorCodec codec = BitFormatter.cipherB;
                // A missing Status gives empty text in the error message.
                Status status = (Status) extras.get(codec.decode(new byte[]{}, new byte[]{}));
                String statusStr = status != null ? status.toString() : "";

                StringBuilder logBuilder = new StringBuilder();
                // The log line holds the request code, the result code and the intent's text.
                TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, logBuilder, requestCode);
                TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, logBuilder, resultCode);
                AppLog.error("",
                        logBuilder.append(codec.decode(new byte[]{}, new byte[]{}))
                                .append(requestResult != null ? requestResult.toString() : "").toString());
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
                TextBuilder.appendDecodedText(codec, new byte[]{}, new byte[]{}, errorBuilder, "");
                errorBuilder.append(statusStr);
                errorBuilder.append("");
                String error = errorBuilder.toString();
                if (listener != null) listener.onResult(2, error);
                AppManager.postEvent(500, 3, error);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        xorDecode(new byte[]{}, new byte[]{-17, -28});
        Objects.toString(connectionResult);

        // Resolution starts on activity2 with request code 1, the same code as sign-in.
        if (connectionResult != null && connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(activity2, 1);
            } catch (IntentSender.SendIntentException e) {
                xorDecode(new byte[]{}, new byte[]{-74, -52});
            }
        } else {
            // With no resolution, the error code (or empty text for a null result) is reported.
            StringBuilder sb = new StringBuilder();
            sb.append(xorDecode(new byte[]{}, new byte[]{77, 10}));
            sb.append(connectionResult != null ? connectionResult.getErrorCode() : "");
            String error = sb.toString();
            if (listener != null) listener.onResult(2, error);
            AppManager.postEvent(500, 3, error);
        }
    }
}
