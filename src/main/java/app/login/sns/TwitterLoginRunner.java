/*
 * Runs a Twitter sign-in inside the shared login flow. launch sets up a process-wide SSO helper
 * and then starts either a native client activity whose signature matches (request 140) or
 * WebViewActivity (request 141). onActivityResult turns the native client's extras into a
 * ResultData for ssoCallback, or for the web flow sends an OkHttp form POST whose response goes to
 * an SsoResponseCallback. ssoCallback.onSuccess fills a profile and the static snsAccount and
 * calls submitLogin; onError reports through the listener and an app event. launch must run first,
 * because it stores the listener and installs ssoCallback as the helper's callback.
 */
package app.login.sns;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.factory.LoginApi;
import app.factory.LoginManager2;
import app.media2.ResultCallback;
import app.model13.ResultData;
import app.model13.SignatureChecker;
import app.model13.SsoCallback;
import app.model13.SsoIntentHelper;
import app.model13.SsoResponseCallback;
import netstrings.RequestStrings;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;
import app.settings.AppContext;
import app.settings.ServiceConfig;
import app.text.TextBuilder;
import app.util4.BitFormatter;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import web.WebViewActivity;

/**
 * Login type 103, set in the constructor, is also the type code that performLogin passes to
 * handleResponse.
 */
public class TwitterLoginRunner extends BaseLoginFlow {
    /**
     * The five constants are set once in the static block and fed to ServiceConfig in launch,
     * which installs that config only when all five resulting fields are non-empty.
     */
    public static final String appId;
    public static final String appSecret;
    public static final String redirectUri;
    public static final String scope;
    public static final String tokenUrl;

    /**
     * Held weakly so the runner does not keep the launching Activity reachable; launch reads it
     * right after setting it, while the activity parameter still holds the object.
     */
    public WeakReference<Activity> activityRef;
    /**
     * launch installs this as the SsoIntentHelper callback, and onActivityResult reaches it
     * through helper.callback rather than through this field.
     */
    public SsoCallback ssoCallback = new SsoCallback() {
        @Override
        public void onError(ResultData result, String message, int code) {
            // The numeric code is saved as text, so -102 becomes "-102"; this class passes -100
            // for a failed native client result, -101 for a non-OK web result and -102 when the
            // web token request was not sent.
            saveUserName("" + code);
            // The listener comes from launch and may be null; a null listener only skips the
            // result report, and the event below is still posted.
            ResultCallback callback = listener;
            if (callback != null) {
                byte[] bs = {};
                byte[] key = {-128, 58};
                int index = 0;
                int keyIndex = 0;
                while (index < 5) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                callback.onResult(2, new String(bs, StandardCharsets.UTF_8));
            }

            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {45, -71};
            int index = 0;
            int keyIndex = 0;
            while (index < 16) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                prefix[index] ^= prefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            StringBuilder messageBuilder = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(message);
            byte[] separator = {};
            byte[] separatorKey = {-83, 52};
            int separatorIndex = 0;
            int separatorKeyIndex = 0;
            while (separatorIndex < 16) {
                if (separatorKeyIndex >= 2) {
                    separatorKeyIndex = 0;
                }
                separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
                separatorIndex++;
                separatorKeyIndex++;
            }
            // Event 500/4 carries the caller's message followed by the numeric code, so the
            // failure is posted even when no listener is set.
            AppManager.postEvent(500, 4,
                    messageBuilder.append(new String(separator, StandardCharsets.UTF_8)).append(code).toString());
        }

        @Override
        public void onSuccess(ResultData result) {
            // All edits go to the profile returned by clone() of the current user, and that
            // profile only enters the login flow through submitLogin at the end.
            UserProfile profile = UserManager.instance.getCurrentUser().clone();
            int type = result.type;
            String token = result.token;
            // A missing token stops here with the same failure report as onError (saveUserName,
            // listener result 2, event 500/4) and never reaches submitLogin.
            if (TextUtils.isEmpty(token)) {
                BaseLoginFlow flow = TwitterLoginRunner.this;
                byte[] bs = {103};
                XorCodec codec = BitFormatter.cipherB;
                flow.saveUserName(codec.toUtf8String(bs, new byte[]{}));
                ResultCallback callback = listener;
                if (callback != null) {
                    callback.onResult(2, codec.toUtf8String(new byte[]{}, new byte[]{}));
                }
                AppManager.postEvent(500, 4, codec.toUtf8String(new byte[]{}, new byte[]{}));
                return;
            }
            String userId = "";
            String screenName;
            // Type 1 is what onActivityResult builds from the native client's extras, so userId,
            // screenName and secret come from that intent; userId is "0" when the long extra was
            // absent.
            if (type == 1) {
                userId = result.userId;
                screenName = result.screenName;
                String secret = result.secret;
                // openId takes the user id, and tokenSecret takes the screenName value, as the
                // code assigns them.
                profile.openId = userId;
                profile.tokenSecret = screenName;
                profile.loginType = loginType;
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                XorCodec codec = BitFormatter.cipherB;
                // accessToken is built in one builder as decoded text, token, decoded text,
                // secret, decoded text and userId, in that order; performLogin later sends this
                // whole string to the SDK.
                TextBuilder.appendDecoded(codec, bs, new byte[]{}, builder, token);
                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, secret);
                profile.accessToken = TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{},
                        builder, userId);
            } else {
                // Any type other than 1 or 2 gets the failure report and returns before snsAccount
                // is touched.
                if (type != 2) {
                    BaseLoginFlow flow = TwitterLoginRunner.this;
                    byte[] bs = {56};
                    XorCodec codec = BitFormatter.cipherB;
                    flow.saveUserName(codec.toUtf8String(bs, new byte[]{}));
                    ResultCallback callback = listener;
                    if (callback != null) {
                        callback.onResult(2, codec.toUtf8String(new byte[]{}, new byte[]{}));
                    }
                    AppManager.postEvent(500, 4, codec.toUtf8String(new byte[]{}, new byte[]{}));
                    return;
                }
                // Type 2 carries only a token: accessToken becomes a prefix plus the token, while
                // userId and screenName stay empty, so the account below gets neither.
                profile.loginType = loginType;
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {11, 95};
                int index = 0;
                int keyIndex = 0;
                while (index < 12) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                profile.accessToken = TextBuilder.appendToString(builder, new String(bs, StandardCharsets.UTF_8),
                        token);
                screenName = "";
            }

            // Each account field stays unset when its source is empty, so for type 2 only platform
            // and token are filled.
            SnsAccountBO account = new SnsAccountBO();
            byte[] bs = {};
            XorCodec codec = BitFormatter.cipherB;
            account.platform = codec.toUtf8String(bs, new byte[]{});
            if (!TextUtils.isEmpty(userId)) {
                account.userId = userId;
            }
            if (!TextUtils.isEmpty(screenName)) {
                account.userName = screenName;
                StringBuilder builder = new StringBuilder();
                account.displayName = TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{},
                        builder, screenName);
            }
            if (!TextUtils.isEmpty(token)) {
                account.token = token;
            }
            // Stored in a static field of BaseLoginFlow, so it is shared across flows and
            // overwritten each time this point is reached.
            BaseLoginFlow.snsAccount = account;
            saveUserName(codec.toUtf8String(new byte[]{}, new byte[]{}));
            // Hands the prepared profile to the base flow; nothing after this in onSuccess depends
            // on the outcome.
            submitLogin(profile);
        }
    };

    static {
        // Runs once at class load, so all five constants exist before any instance calls launch.
        byte[] bs = {};
        XorCodec codec = BitFormatter.cipherB;
        appId = codec.toUtf8String(bs, new byte[]{});
        appSecret = codec.toUtf8String(new byte[]{}, new byte[]{});
        redirectUri = codec.toUtf8String(new byte[]{}, new byte[]{});
        scope = codec.toUtf8String(new byte[]{}, new byte[]{});
        tokenUrl = codec.toUtf8String(new byte[]{}, new byte[]{});
    }

    /**
     * 103 marks this runner's login type, and performLogin passes the same number to
     * handleResponse.
     */
    public TwitterLoginRunner() {
        loginType = new ILoginRunner.LOGIN_TYPE(103);
    }

    @Override
    public void launch(Activity activity, UserProfile userProfile, ResultCallback callback, boolean isBack) {
        // Base launch runs first, then listener and activityRef take this call's values, so a
        // later launch sends results to the newer callback.
        super.launch(activity, userProfile, callback, isBack);
        listener = callback;
        activityRef = new WeakReference<>(activity);
        AppContext appContext = AppContext.getInstance();
        // The check below reads appKey, appSecret, channel, host and region from this new config;
        // if any is empty the singleton keeps its earlier settings, and if it was never
        // initialized launch starts nothing and never calls the listener.
        ServiceConfig config = new ServiceConfig(appId, appSecret, tokenUrl, redirectUri, scope);
        // Throws NullPointerException if the singleton is missing, before any settings are
        // written.
        Objects.requireNonNull(appContext);
        int result = 0;
        boolean valid = !TextUtils.isEmpty(config.appKey) && !TextUtils.isEmpty(config.appSecret)
                && !TextUtils.isEmpty(config.channel) && !TextUtils.isEmpty(config.host)
                && !TextUtils.isEmpty(config.region);
        if (valid) {
            appContext.settings = config;
            appContext.initialized = true;
            // Each valid launch creates a new SsoIntentHelper, replacing any earlier helper along
            // with its callback.
            appContext.session = new SsoIntentHelper(appContext.settings);
        }

        AppContext current = AppContext.getInstance();
        Activity target = activityRef.get();
        SsoCallback ssoListener = this.ssoCallback;
        // Read again through getInstance, so a context initialized by an earlier launch is still
        // used when this call's config was invalid.
        if (current.initialized && current.settings != null) {
            SsoIntentHelper helper = current.session;
            if (helper.serviceConfig != null) {
                // This has to be set before any activity starts, because onActivityResult reports
                // only through helper.callback.
                helper.callback = ssoListener;
                String extraKey = SignatureChecker.constantOne;
                PackageManager packageManager = target.getPackageManager();
                // Pick an installed client app whose signature matches
                String packageName = SignatureChecker.constantThree;
                // The first candidate is checked against constantSix, and only if that fails is
                // the second tried against constantSeven; if both fail, packageName is null.
                if (!SignatureChecker.checkSignature(packageManager, packageName, SignatureChecker.constantSix)) {
                    packageName = SignatureChecker.constantFour;
                    if (!SignatureChecker.checkSignature(packageManager, packageName,
                            SignatureChecker.constantSeven)) {
                        packageName = null;
                    }
                }
                if (!TextUtils.isEmpty(packageName)) {
                    ServiceConfig serviceConfig = helper.serviceConfig;
                    ComponentName name = new ComponentName(packageName, SignatureChecker.constantFive);
                    Intent intent = new Intent().setComponent(name);
                    // queryIntentActivities confirms the component resolves before it is started,
                    // so a package without that activity falls back to the web flow with result
                    // -1.
                    if (!target.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                        intent.putExtra(SignatureChecker.constantOne, serviceConfig.appKey)
                                .putExtra(SignatureChecker.constantTwo, serviceConfig.appSecret);
                        try {
                            // Request code 140 routes the reply to the native-client branch of
                            // onActivityResult; an exception while starting sets -100, which also
                            // triggers the web fallback.
                            target.startActivityForResult(intent, 140);
                        } catch (Exception e) {
                            result = -100;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                // Fall back to the web login flow
                if (result != 0) {
                    ServiceConfig serviceConfig = helper.serviceConfig;
                    String webExtraKey = WebViewActivity.firstExtraKey;
                    Intent intent = new Intent(target, WebViewActivity.class);
                    // The web view gets host and channel from the config, and request code 141
                    // routes its reply to the token-exchange branch of onActivityResult.
                    intent.putExtra(WebViewActivity.firstExtraKey, serviceConfig.host);
                    intent.putExtra(WebViewActivity.secondExtraKey, serviceConfig.channel);
                    target.startActivityForResult(intent, 141);
                }
            }
        }
    }

    @Override
    public void performLogin(UserProfile profile) {
        // accessToken is the composed string from ssoCallback.onSuccess; province is passed
        // through unchanged.
        String token = profile.accessToken;
        String province = profile.province;
        LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
        GraphRawObject object = null;
        int ret;
        try {
            // Without sid info no SDK call is made, object stays null and ret becomes -1.
            if (sidInfo != null) {
                object = UserManagerImpl.getInstance(AppManager.application.getApplicationContext())
                        .twitterLoginWithExtra(sidInfo.thirdSid, sidInfo.thirdSidSig, token, province,
                                LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId);
            }
            ret = object != null ? object.getRet() : -1;
        } catch (LiveLoginSdkException e) {
            e.printStackTrace();
            // An SDK exception clears the stored sid info, takes ret from the exception and calls
            // handleError; handleResponse still runs below, with a null object.
            LoginManager2.instance.clearSidInfo();
            ret = e.getExceptionRet();
            int defaultValue = LoginApi.DEFAULT_VALUE;
            byte[] bs = {};
            byte[] key = {26, 90};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(bs, StandardCharsets.UTF_8);
            handleError(profile, false, e);
        }
        byte[] bs = {};
        byte[] key = {30, -57};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // Reached on success, on a null result and after an exception alike; 103 matches the login
        // type set in the constructor.
        handleResponse(object, 103, ret, profile, "", new String(bs, StandardCharsets.UTF_8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless launch has initialized the context, so in that case no
        // callback fires for either request code.
        AppContext appContext = AppContext.getInstance();
        if (appContext.initialized && appContext.settings != null) {
            SsoIntentHelper helper = appContext.session;
            Objects.requireNonNull(helper);
            // For the web branch, -1 is the default: it stays -1 when token, secret or userId is
            // empty, becomes -2 when a config field is empty, and becomes 0 once the request is
            // queued.
            int errorCode = -1;
            int separatorKeyIndex = 0;
            if (requestCode == 140) {
                // -1 equals Activity.RESULT_OK; any other result code, cancel (0) included, goes
                // to onError with code -100, and the result code is passed to f0_2.g with the
                // text.
                if (resultCode == -1) {
                    String token = data.getStringExtra(SsoIntentHelper.EXTRA_MESSAGE);
                    String secret = data.getStringExtra(SsoIntentHelper.EXTRA_NAME);
                    String screenName = data.getStringExtra(SsoIntentHelper.EXTRA_SECRET);
                    // A missing user id extra defaults to 0, so result.userId becomes "0" rather
                    // than empty.
                    long userId = data.getLongExtra(SsoIntentHelper.EXTRA_USER_ID_LONG, 0L);
                    ResultData result = new ResultData();
                    result.type = 1;
                    result.token = token;
                    result.secret = secret;
                    result.screenName = screenName;
                    result.userId = String.valueOf(userId);
                    // The null check covers a helper whose callback was never assigned.
                    SsoCallback callback = helper.callback;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    SsoCallback callback = helper.callback;
                    if (callback != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] bs = {};
                        byte[] key = {39, -88};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 28) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            bs[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        String message = f0_2.g(builder, new String(bs, StandardCharsets.UTF_8), resultCode);
                        callback.onError(null, message, -100);
                    }
                }
            } else if (requestCode == 141) {
                if (resultCode == -1) {
                    String token = data.getStringExtra(SsoIntentHelper.EXTRA_ACCESS_TOKEN);
                    String secret = data.getStringExtra(SsoIntentHelper.EXTRA_ACCESS_SECRET);
                    String userId = data.getStringExtra(SsoIntentHelper.EXTRA_USER_ID);
                    // All three extras must be non-empty; the secret is only checked here and is
                    // not put into the form below.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)
                            && !TextUtils.isEmpty(userId)) {
                        ServiceConfig config = helper.serviceConfig;
                        String channel = config.channel;
                        String host = config.host;
                        String region = config.region;
                        // channel, host and region are checked again on the helper's own config,
                        // and an empty one sets errorCode -2 without sending anything.
                        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(region)) {
                            OkHttpClient client = new OkHttpClient();
                            byte[] urlBytes = {};
                            byte[] urlKey = {-13, 11};
                            int keyIndex = 0;
                            int index = 0;
                            while (index < 38) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                urlBytes[index] ^= urlKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            String url = new String(urlBytes, StandardCharsets.UTF_8);
                            StringBuilder builder = TextBuilder.newBuilderWith(host);
                            byte[] separator = {-47};
                            byte[] separatorKey = {-21, -117};
                            int separatorIndex = 0;
                            while (separatorIndex < 1) {
                                if (separatorKeyIndex >= 2) {
                                    separatorKeyIndex = 0;
                                }
                                separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
                                separatorIndex++;
                                separatorKeyIndex++;
                            }
                            // The bytes to encode are host, a one-character separator and region
                            // joined, converted with the platform default charset of getBytes().
                            byte[] bytes = builder.append(new String(separator, StandardCharsets.UTF_8))
                                    .append(region).toString().getBytes();

                            // Base64 encoding of the joined config values
                            StringBuffer buffer = new StringBuffer();
                            int length = bytes.length;
                            int position = 0;
                            // Each full pass turns three bytes into four alphabet characters: for
                            // 0x4D 0x61 0x6E the indices are 19 (0x4D>>>2), 22 (16|6), 5 (4|1) and
                            // 46 (0x6E&0x3f).
                            while (position < length) {
                                int second = position + 1;
                                int first = bytes[position] & 0xff;
                                // With one byte left, its six high bits and two low bits give two
                                // characters (0x4D gives indices 19 and 16), then a two-character
                                // padding suffix, and the loop ends.
                                if (second == length) {
                                    char[] alphabet = SsoIntentHelper.BASE64_ALPHABET;
                                    buffer.append(alphabet[first >>> 2]);
                                    buffer.append(alphabet[(first & 3) << 4]);
                                    byte[] padding = {29, 89};
                                    byte[] paddingKey = {32, 100};
                                    int paddingIndex = 0;
                                    int paddingKeyIndex = 0;
                                    while (paddingIndex < 2) {
                                        if (paddingKeyIndex >= 2) {
                                            paddingKeyIndex = 0;
                                        }
                                        padding[paddingIndex] ^= paddingKey[paddingKeyIndex];
                                        paddingIndex++;
                                        paddingKeyIndex++;
                                    }
                                    buffer.append(new String(padding, StandardCharsets.UTF_8));
                                    break;
                                }
                                int third = second + 1;
                                int secondByte = bytes[second] & 0xff;
                                if (third != length) {
                                    int thirdByte = bytes[third] & 0xff;
                                    char[] alphabet = SsoIntentHelper.BASE64_ALPHABET;
                                    buffer.append(alphabet[first >>> 2]);
                                    buffer.append(alphabet[(first & 3) << 4 | (secondByte & 0xf0) >>> 4]);
                                    buffer.append(alphabet[(secondByte & 0xf) << 2 | (thirdByte & 0xc0) >>> 6]);
                                    buffer.append(alphabet[thirdByte & 0x3f]);
                                    position = third + 1;
                                    continue;
                                }
                                // With two bytes left, three characters carry their sixteen bits,
                                // the last index having its low two bits zero, followed by a
                                // one-character padding suffix.
                                char[] alphabet = SsoIntentHelper.BASE64_ALPHABET;
                                buffer.append(alphabet[first >>> 2]);
                                buffer.append(alphabet[(first & 3) << 4 | (secondByte & 0xf0) >>> 4]);
                                buffer.append(alphabet[(secondByte & 0xf) << 2]);
                                byte[] padding = new byte[1];
                                int paddingKeyIndex = 0;
                                padding[0] = -10;
                                byte[] paddingKey = {-53, -15};
                                int paddingIndex = 0;
                                while (paddingIndex < 1) {
                                    if (paddingKeyIndex >= 2) {
                                        paddingKeyIndex = 0;
                                    }
                                    padding[paddingIndex] ^= paddingKey[paddingKeyIndex];
                                    paddingIndex++;
                                    paddingKeyIndex++;
                                }
                                buffer.append(new String(padding, StandardCharsets.UTF_8));
                                break;
                            }
                            String credentials = buffer.toString();

                            FormBody.Builder formBuilder = new FormBody.Builder();
                            byte[] formKey = {};
                            XorCodec codec = RequestStrings.cipher;
                            formBuilder.add(codec.toUtf8String(formKey, new byte[]{}),
                                    codec.toUtf8String(new byte[]{}, new byte[]{}));
                            // The form holds one fixed field plus token, channel, userId and host;
                            // every field name except the access-token key comes from
                            // RequestStrings.cipher.
                            formBuilder.add(SsoIntentHelper.EXTRA_ACCESS_TOKEN, token);
                            formBuilder.add(codec.toUtf8String(new byte[]{}, new byte[]{}), channel);
                            formBuilder.add(codec.toUtf8String(new byte[]{}, new byte[]{}), userId);
                            formBuilder.add(codec.toUtf8String(new byte[]{}, new byte[]{}), host);
                            FormBody form = formBuilder.build();
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(url);
                            requestBuilder.header(codec.toUtf8String(new byte[]{}, new byte[]{}),
                                    codec.toUtf8String(new byte[]{}, new byte[]{}));
                            String headerName = codec.toUtf8String(new byte[]{}, new byte[]{});
                            StringBuilder headerBuilder = new StringBuilder();
                            // This header's value is built around credentials, the encoded host
                            // and region.
                            requestBuilder.header(headerName,
                                    TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{},
                                            headerBuilder, credentials));
                            requestBuilder.post(form);
                            Call call = client.newCall(requestBuilder.build());
                            // The call runs asynchronously with the helper and token handed to
                            // SsoResponseCallback; errorCode 0 means this method reports nothing,
                            // however the request ends.
                            SsoResponseCallback responseCallback = new SsoResponseCallback(helper, token);
                            call.enqueue(responseCallback);
                            errorCode = 0;
                        } else {
                            errorCode = -2;
                        }
                    }
                    // errorCode -1 or -2 goes to the callback as code -102, with errorCode passed
                    // to f0_2.g for the message.
                    if (errorCode != 0) {
                        SsoCallback callback = helper.callback;
                        if (callback != null) {
                            StringBuilder builder = new StringBuilder();
                            byte[] bs = {};
                            byte[] key = {41, 50};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 26) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                bs[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            String message = f0_2.g(builder, new String(bs, StandardCharsets.UTF_8), errorCode);
                            callback.onError(null, message, -102);
                        }
                    }
                } else {
                    // A non-OK web result goes to onError as code -101, with the result code
                    // passed to f0_2.g for the message.
                    SsoCallback callback = helper.callback;
                    if (callback != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] bs = {};
                        byte[] key = {-101, 92};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 28) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            bs[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        String message = f0_2.g(builder, new String(bs, StandardCharsets.UTF_8), resultCode);
                        callback.onError(null, message, -101);
                    }
                }
            }
        }
    }

    /**
     * Does nothing; configuration happens in launch instead.
     */
    @Override
    public void initialize(Context context) {
    }
}
