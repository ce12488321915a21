/*
 * Runs a phone-number login screen: the user picks a country and enters a number, and the login
 * button validates it and sends a verify-account request through a login flow object. The
 * request's result comes back through LoginCallback, which is posted onto mainHandler and then
 * turned into a Handler message (101, 102 or 103). messageCallback handles that message by opening
 * the next activity or showing an error. Two picker results feed the same input view: request 2003
 * (a Google phone-number hint) and request 2305 (a country selection). The field lastTimestamp
 * serves both as a double-click guard and as the start time for the login duration that is
 * reported. onCreate must run before any click, because it creates mainHandler and apiClient.
 */
package app.login;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.utils.CommonsSDK;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.GradientButton;
import app.ui.PhoneLoginView;
import app.ui.LoginEntryView;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.CryptoTables;

import app.dialog19.ReportingCallback;
import app.dialog19.TertiaryBackPressCallback;
import app.dialog19.ToggleNavigationListener;
import app.dialog19.DeferredInitTask;
import app.dialog19.MessageResultHandler;

import app.dialog20.DialogHelper;

import app.request11.BaseLoginFlow;
import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.connection.FileLogger;
import app.support2.Preferences;
import app.error2.CountryUtils;
import app.util3.ToastUtils;
import app.async.AsyncExecutors;
import app.res.ResourceProvider;
import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.factory.PhoneUtils;
import ui.statusbar.StatusBarHelper;
import app.session.ApiClient;
import analytics.Analytics;

/**
 * Only the login button (R.id.acz) is registered with this listener, so onClick acts on no other
 * view id.
 */
public class PhoneLoginActivity extends BaseRequestActivity implements View.OnClickListener{
    /**
     * Set once in the static block and used as the tag for every FileLogger event in this class.
     */
    public static final String LOG_TAG;

    /**
     * Holds the country name, country code and account that every login step and navigation reads.
     * It is filled from saved login info and from both picker results.
     */
    public PhoneLoginView phoneInputView;
    /**
     * Only checked for null before the invalid-number toast is shown.
     */
    public LoginHeaderView hintView;
    /**
     * Created in onCreate by the factory with code 104, the same code passed to Analytics.track
     * and reportLoginStats.
     */
    public BaseLoginFlow apiClient;
    public LoginEntryView loginPanel;
    /**
     * Built lazily on the first requestPhoneHint call and reused on later calls.
     */
    public GoogleApiClient credentialsClient;
    public View bottomView;
    /**
     * The number last filled in from the hint picker. When the submitted account still equals it,
     * onClick reports type 5 instead of 6.
     */
    public String lastAccount;

    /**
     * Runs on the main looper because mainHandler is built with it. It dismisses loading before
     * checking anything, so the spinner goes away even when the activity is finishing. Every
     * message, unknown ones included, is reported as handled.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissLoading();
            // A finishing activity skips navigation so that no new screen starts from a closing
            // one.
            if (isFinishing()) {
                return true;
            }
            switch (message.what) {
                // Result 101 (sent for codes 12005 and 12007) opens PhoneLoginActivity3 with the
                // current country name, country code, account and mode.
                case 101: {
                    ApiClient.report(1, 1, 3, "");
                    PhoneLoginActivity3.start(PhoneLoginActivity.this, phoneInputView.getCountryName(),
                            phoneInputView.getCountryCode(), phoneInputView.getAccount(), mode);
                    return true;
                }
                // Result 102 (sent for code 12018) reports two events and opens
                // PhoneVerifyActivity in SMS mode with the same inputs.
                case 102: {
                    ApiClient.report(1, 1, 2, "");
                    ApiClient.report(1, 2, 0, "");
                    PhoneVerifyActivity.start(PhoneLoginActivity.this, phoneInputView.getCountryName(),
                            phoneInputView.getCountryCode(), phoneInputView.getAccount(), mode,
                            PhoneVerifyActivity.MODE_SMS);
                    return true;
                }
                // Result 103 (sent for code -1) shows the error string and then a tip dialog with
                // arguments 200 and 5.
                case 103: {
                    UiUtils.showRetError(-1, ErrorCodeHandler.getInstance(), R.string.iyk);

                    showTipDialog(200, 5);
                    return true;
                }
                default:
                    break;
            }
            return true;
        }
    };

    static {
        // decode the XOR-obfuscated log tag
        byte[] tag = {(byte) 219, (byte) 231};
        byte[] tagKey = {(byte) 153, (byte) 173};
        // Each data byte is XORed with the key byte at i % key length, so the key repeats when it
        // is shorter than the data.
        for (int i = 0; i < tag.length; i++) {
            tag[i] ^= tagKey[i % tagKey.length];
        }
        LOG_TAG = new String(tag, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that the fast-click check rejects is still passed to the tracker but is
        // otherwise ignored.
        if(CommonsSDK.isFastClick(lastTimestamp)){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The timestamp is stamped before validation. LoginResultRunnable later subtracts it from
        // the current time to get the login duration.
        lastTimestamp=System.currentTimeMillis();
        int id = view.getId();
        switch (id) {
            case R.id.acz:{
                // The report type defaults to 6. It becomes 5 only when lastAccount is non-empty
                // and equals the account currently typed.
                int type=6;
                String account = phoneInputView != null ? phoneInputView.getAccount() : "";
                boolean hit = false;
                if (phoneInputView != null) {
                    String inputAccount = phoneInputView.getAccount();
                    if (!TextUtils.isEmpty(lastAccount) && TextUtils.equals(inputAccount, lastAccount)) {
                        hit = true;
                    }
                }
                if (hit) {
                    type = 5;
                }
                // At most the first six characters of the account are reported. For example,
                // "123456789" becomes "123456", "1234" is sent as is, and an empty account sends
                // "".
                ApiClient.report(1, 1,type,  (TextUtils.isEmpty(account) ? "" : account.length() <= 6 ? account : account.substring(0, 6)));
                // With a valid country, the full number built from the code and account must also
                // pass isPhoneValid; an invalid number only shows a toast. With an invalid
                // country, startLogin runs without the phone check.
                if (PhoneUtils.isCountryValid(phoneInputView.getCountryName())) {
                    if(!PhoneUtils.isPhoneValid(PhoneUtils.buildPhone(phoneInputView.getCountryCode(),
                            phoneInputView.getAccount()))){
                        if(hintView != null){
                            ToastUtils.showToast(this,
                                    R.string.hdc,0);
                        }
                    } else {
                        startLogin();
                    }
                    // This path tracks and returns here, so the click is tracked exactly once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // There is no break after this call, so control falls into default, which only
                // breaks, and the click is tracked at the end.
                startLogin();
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.br);
        StatusBarHelper.applyStatusBarStyle(this,  true, ResourceProvider.getInstance().getColor(R.color.sj));

        InfoItemView infoView = findViewById(R.id.fag);
        infoView.icon.setImageResource(R.drawable.fhk);
        infoView.titleView.setText(R.string.jhh);
        infoView.valueView.setText(R.string.ccb);

        bottomView = findViewById(R.id.hjc);

        loginPanel = findViewById(R.id.jsu);
        TextView userId = findViewById(R.id.nc);
        loginPanel.setOnLoginListener(new ReportingCallback(this));

        GradientButton phoneLoginBtn = findViewById(R.id.acz);
        // The button starts disabled, and the same button is handed to the phone listener below.
        phoneLoginBtn.setEnabled(false);
        phoneLoginBtn.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        phoneLoginBtn.setOnClickListener(this);

        hintView = findViewById(R.id.mbt);

        TitleBar titleBar = findViewById(R.id.fhu);
        titleBar.closeBtn.setVisibility(View.VISIBLE);
        titleBar.rightBtn.setVisibility(View.GONE);
        titleBar.setTitleClickListener(new TertiaryBackPressCallback(this));

        phoneInputView = findViewById(R.id.ffd);
        phoneInputView.setPasswordLayoutVisibility(View.GONE);
        phoneInputView.setNeedShowPhoneStatusIcon(false);
        phoneInputView.setOnPhoneListener(new ToggleNavigationListener(this, phoneLoginBtn));

        // The default country comes from CountryUtils. Saved login info may overwrite it just
        // below.
        Pair<String, String> countryInfo = CountryUtils.getCountryInfo();
        phoneInputView.setCountryName(countryInfo.first);
        phoneInputView.setCountryCode(countryInfo.second);

        String loginInfo = Preferences.get(this).getLoginInfo();
        if (!TextUtils.isEmpty(loginInfo)) {
            // decode the XOR-obfuscated separator
            byte[] separator = {(byte) 189};
            // Only the first key byte is used, because the separator is one byte long.
            byte[] separatorKey = {(byte) 144, (byte) 4};
            for (int i = 0; i < separator.length; i++) {
                separator[i] ^= separatorKey[i % separatorKey.length];
            }
            String[] infoParts =
                    loginInfo.split(new String(separator, StandardCharsets.UTF_8));
            // The saved value is applied only when it splits into exactly three parts: country
            // name, country code and account. A value with two or four parts leaves the defaults
            // in place.
            if (infoParts.length == 3) {
                phoneInputView.setCountryName(infoParts[0]);
                phoneInputView.setCountryCode(infoParts[1]);
                phoneInputView.setAccount(infoParts[2]);
            }
        }

        // LoginCallback posts to this handler and LoginResultRunnable sends messages to it, so all
        // result handling reaches messageCallback on the main thread.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        apiClient = LoginRunnerFactory.create(104);

        // The deferred task runs on a background executor, and pendingLoad is set right after it
        // is queued.
        AsyncExecutors.execute2(new DeferredInitTask(this));
        pendingLoad = true;

        addTouchExemptView(phoneInputView);
        ApiClient.report(1, 0, 0,  "");
        Analytics.track(104);

    }
    /**
     * Logs the current credentialsClient, which is null on the first call, and builds it with the
     * Credentials API only once. It then asks for a phone-number hint with prompt setting 2 and
     * launches the picker with request code 2003, whose result onActivityResult handles. If
     * sending the intent fails, the error is logged and the number field stays unchanged.
     */
    public static void requestPhoneHint(PhoneLoginActivity activity) {
        byte[] message = {(byte) 8, (byte) 24, (byte) 1, (byte) 6, (byte) 36, (byte) 40, (byte) 6, (byte) 16, (byte) 32, (byte) 0, (byte) 85, (byte) 1, (byte) 10, (byte) 53, (byte) 32, (byte) 77, (byte) 28, (byte) 28, (byte) 89, (byte) 56, (byte) 56, (byte) 57, (byte) 95, (byte) 13, (byte) 15, (byte) 73, (byte) 125, (byte) 9, (byte) 4, (byte) 14, (byte) 10, (byte) 25, (byte) 38, (byte) 59, (byte) 27, (byte) 13, (byte) 21, (byte) 114};
        byte[] messageKey = {(byte) 45, (byte) 118};
        for (int i = 0; i < message.length; i++) {
            message[i] ^= messageKey[i % messageKey.length];
        }
        FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(message, StandardCharsets.UTF_8)).append(activity.credentialsClient)
                .toString());

        if(activity.credentialsClient == null){
            activity.credentialsClient = new GoogleApiClient.Builder(activity).addApi(Auth.CREDENTIALS_API).build();
        }

        HintRequest request = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setPrompt(2).build())
                .build();

        // Get an intent for the Hint Selector
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(activity.credentialsClient, request);
        try {
            activity.startIntentSenderForResult(intent.getIntentSender(),
                    2003,
                    null,
                    0,
                    0,
                    0
                    );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            byte[] errorMessage = {(byte) 76, (byte) 97, (byte) 17, (byte) 19, (byte) 19, (byte) 0, (byte) 83, (byte) 77, (byte) 68, (byte) 78, (byte) 66, (byte) 17, (byte) 89, (byte) 29, (byte) 17, (byte) 17, (byte) 3, (byte) 95, (byte) 19, (byte) 11, (byte) 69, (byte) 10};
            byte[] errorKey = {(byte) 200, (byte) 68};
            for (int i = 0; i < errorMessage.length; i++) {
                errorMessage[i] ^= errorKey[i % errorKey.length];
            }
            FileLogger.logEvent(LOG_TAG, new StringBuilder().append(new String(errorMessage, StandardCharsets.UTF_8)).append(e.getMessage())
                    .toString());

        }
    }

    /**
     * When validateInput fails, type 1 is reported and no loading is shown. Otherwise the keyboard
     * is hidden and loading starts. The country code and account are set on the object returned by
     * clone() of the current user; coverUrl is the field that carries the account. LoginCallback
     * later concatenates countryCode and coverUrl for the login stats, so both must be set before
     * verifyAccount is called.
     */
    public final void startLogin() {
        if (!this.phoneInputView.validateInput()) {
            ApiClient.report(1, 1, 1,  "");
            return;
        }
        hideKeyboard();
        showLoading();
        UserProfile userProfile = UserManager.instance.getCurrentUser().clone();
        userProfile.countryCode = phoneInputView.getCountryCode();
        userProfile.coverUrl = phoneInputView.getAccount();
        this.apiClient.verifyAccount(userProfile, new LoginCallback(this, userProfile));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecoded(codec, new byte[]{(byte) 32, (byte) 63, (byte) 76, (byte) 87, (byte) 85, (byte) 92, (byte) 72, (byte) 48, (byte) 123, (byte) 83, (byte) 71, (byte) 90, (byte) 94, (byte) 57, (byte) 77, (byte) 81, (byte) 72, (byte) 81}, new byte[]{}, builder, requestCode);
        FileLogger.logEvent(LOG_TAG, UiUtils.appendCipherAndIndex(codec, new byte[]{(byte) 103, (byte) 85, (byte) 53, (byte) 91, (byte) 72, (byte) 112, (byte) 74, (byte) 67, (byte) 64, (byte) 87, (byte) 74, (byte) 93, (byte) 78, (byte) 88},
                new byte[]{}, builder, resultCode));
        dismissLoading();
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the intent is read directly, so the picker is expected to return a
                // non-null data intent.
                Credential credential = (Credential) data.getParcelableExtra(codec.decode(new byte[]{}, new byte[]{}));
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    StringBuilder credentialLog = new StringBuilder();
                    TextBuilder.appendDecoded(codec, new byte[]{(byte) 46, (byte) 110, (byte) 14, (byte) 69, (byte) 94, (byte) 111, (byte) 112, (byte) 87, (byte) 42, (byte) 104, (byte) 39, (byte) 27, (byte) 23, (byte) 45, (byte) 64, (byte) 64, (byte) 32, (byte) 80, (byte) 30, (byte) 32, (byte) 94, (byte) 8, (byte) 42, (byte) 114, (byte) 52, (byte) 89, (byte) 88, (byte) 8},
                            new byte[]{}, credentialLog, requestCode);
                    TextBuilder.appendDecoded(codec, new byte[]{(byte) 103, (byte) 102, (byte) 116, (byte) 102, (byte) 51, (byte) 27, (byte) 68, (byte) 68, (byte) 30, (byte) 95},
                            new byte[]{}, credentialLog, resultCode);
                    FileLogger.logEvent(LOG_TAG, credentialLog
                            .append(codec.decode(new byte[]{(byte) 39, (byte) 112, (byte) 125, (byte) 85, (byte) 94, (byte) 52, (byte) 85, (byte) 63, (byte) 37, (byte) 53, (byte) 11, (byte) 28, (byte) 10, (byte) 70, (byte) 14, (byte) 113, (byte) 99, (byte) 86, (byte) 46, (byte) 19, (byte) 89, (byte) 23, (byte) 77}, new byte[]{}))
                            .append(credential.getId())
                            .append(codec.decode(new byte[]{(byte) 35, (byte) 84, (byte) 105, (byte) 57, (byte) 35, (byte) 47, (byte) 75, (byte) 57, (byte) 63, (byte) 123, (byte) 26, (byte) 60, (byte) 15, (byte) 67, (byte) 61}, new byte[]{}))
                            .toString());
                    if(phoneInputView != null){
                        String credentialId = credential.getId();
                        String accountId;
                        if (TextUtils.isEmpty(credentialId)) {
                            accountId = "";
                        } else {
                            // drop the leading prefix character of the picked number
                            byte[] prefix = {(byte) 217};
                            byte[] prefixKey = {(byte) 242, (byte) 41};
                            for (int i = 0; i < prefix.length; i++) {
                                prefix[i] ^= prefixKey[i % prefixKey.length];
                            }
                            // If the picked id begins with the one-character prefix, substring(1)
                            // keeps the rest; for example, an id of length 13 leaves 12
                            // characters. Otherwise the id is used unchanged.
                            accountId = credentialId.startsWith(new String(prefix, StandardCharsets.UTF_8))
                                    ? credentialId.substring(1) : credentialId;
                        }
                        // Remembering the picked number lets onClick tell whether the user
                        // submitted it unchanged.
                        lastAccount = accountId;
                        phoneInputView.setAccount(accountId);
                    }
                }
            }
        } else if (requestCode == 2305) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String selCountryCode = bundle.getString(codec.decode(new byte[]{(byte) 13, (byte) 19, (byte) 66, (byte) 3, (byte) 84, (byte) 77, (byte) 81, (byte) 82, (byte) 89, (byte) 10, (byte) 8, (byte) 89, (byte) 29, (byte) 0, (byte) 94, (byte) 80, (byte) 26, (byte) 8, (byte) 82, (byte) 92, (byte) 53, (byte) 72, (byte) 1, (byte) 0, (byte) 88, (byte) 19, (byte) 30, (byte) 42, (byte) 23, (byte) 7, (byte) 34, (byte) 55, (byte) 14, (byte) 53, (byte) 63}, new byte[]{}));
                    String selCountryName = bundle.getString(codec.decode(new byte[]{(byte) 7, (byte) 22, (byte) 59, (byte) 7, (byte) 93, (byte) 83, (byte) 83, (byte) 84, (byte) 107, (byte) 71, (byte) 48, (byte) 77, (byte) 83, (byte) 82, (byte) 70, (byte) 66, (byte) 86, (byte) 83, (byte) 95, (byte) 81, (byte) 127}, new byte[]{}));

                    // The country is replaced only when both the code and the name are non-empty,
                    // so a partial result leaves the previous selection in place.
                    if (!TextUtils.isEmpty(selCountryCode) && !TextUtils.isEmpty(selCountryName)) {
                        phoneInputView.setCountryName(selCountryName);
                        phoneInputView.setCountryCode(selCountryCode);
                    }
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the activity and the profile that was sent, so the result handler can reach
     * mainHandler, lastTimestamp and the submitted number.
     */
    private static class LoginCallback implements ResultCallback {

        private final PhoneLoginActivity activity;
        private final UserProfile userProfile;
        private Message pendingMessage;

        public LoginCallback(PhoneLoginActivity activity, UserProfile userProfile) {
            this.activity = activity;
            this.userProfile = userProfile;
        }

        @Override
        public void onResult(int result, Object data) {
            // The data argument is ignored. Only the result code is forwarded, and it is handled
            // later on the main looper.
            activity.mainHandler.post(new LoginResultRunnable(this, result));

        }

        /**
         * Maps each login result code to stats and a next step. Code -1 reports -1 and sends 103.
         * Codes 12005 and 12007 report 1 and send 101. Code 12018 reports 2 and sends 102. Code
         * 12001 only shows a message, with no stats and no dismissal. Any other code reports
         * itself, dismisses loading and shows a generic error.
         */
        private static class LoginResultRunnable implements Runnable {
            private final LoginCallback callback;
            private final int code;

            public LoginResultRunnable(LoginCallback listener, int code) {
                this.callback = listener;
                this.code = code;
            }

            @Override
            public void run() {
                switch (code) {
                    case -1: {
                        long now=System.currentTimeMillis();
                        // The reported duration is now minus the activity's lastTimestamp; a click
                        // at 10,000 ms with a result at 10,850 ms reports 850. A back press also
                        // updates that timestamp, which changes this value.
                        BaseLoginFlow.reportLoginStats(code, 104,now- callback.activity.lastTimestamp, callback.userProfile.countryCode + callback.userProfile.coverUrl, 51);
                        Analytics.track(104);
                        long realStartTime=System.currentTimeMillis();
                        long lastTimestamp=callback.activity.lastTimestamp;
                        AtomicBoolean flag = Analytics.flag;
                        // Message.obtain ties the message to mainHandler with the chosen what, and
                        // sendToTarget delivers it to messageCallback. That callback dismisses
                        // loading for this path.
                        callback.pendingMessage = android.os.Message.obtain(callback.activity.mainHandler, 103);
                        if (callback.pendingMessage != null) {
                            callback.pendingMessage.sendToTarget();
                        }
                        return;
                    }
                    // Unlike the other codes, nothing here dismisses loading or sends a handler
                    // message.
                    case 12001:
                        ErrorCodeHandler.getInstance().showMessage(R.string.hct,
                                new ErrorCodeHandler.ErrorCode2(
                                        code));

                        return;
                    case 12005: {
                        BaseLoginFlow.reportLoginStats(1, 104, System.currentTimeMillis() - callback.activity.lastTimestamp, callback.userProfile.countryCode + callback.userProfile.coverUrl, 51);
                        Analytics.track(104);
                        long realStartTime=System.currentTimeMillis();
                        long lastTimestamp=callback.activity.lastTimestamp;
                        AtomicBoolean flag = Analytics.flag;
                        callback.pendingMessage = android.os.Message.obtain(callback.activity.mainHandler, 101);
                        if (callback.pendingMessage != null) {
                            callback.pendingMessage.sendToTarget();
                        }

                        return;
                    }
                    case 12018: {
                        int resultCode = 2;
                        BaseLoginFlow.reportLoginStats(resultCode, 104, System.currentTimeMillis() -callback.activity.lastTimestamp, callback.userProfile.countryCode + callback.userProfile.coverUrl, 51);
                        Analytics.track(104);
                        long realStartTime1=System.currentTimeMillis();
                        long lastTimestamp1=callback.activity.lastTimestamp;
                        AtomicBoolean flag = Analytics.flag;

                        callback.pendingMessage = android.os.Message.obtain(callback.activity.mainHandler, 102);
                        if (callback.pendingMessage != null) {
                            callback.pendingMessage.sendToTarget();
                        }
                        return;
                    }
                    case 12007: {
                        int resultCode1 = 1;
                        BaseLoginFlow.reportLoginStats(resultCode1, 104, System.currentTimeMillis() - callback.activity.lastTimestamp, callback.userProfile.countryCode + callback.userProfile.coverUrl, 51);
                        Analytics.track(104);
                        long realStartTime2=System.currentTimeMillis();
                        long lastTimestamp2=callback.activity.lastTimestamp;
                        AtomicBoolean flag = Analytics.flag;

                        callback.pendingMessage = android.os.Message.obtain(callback.activity.mainHandler, 101);
                        if (callback.pendingMessage != null) {
                            callback.pendingMessage.sendToTarget();
                        }
                        return;
                    }
                    default: {
                        long now1=System.currentTimeMillis();
                        BaseLoginFlow.reportLoginStats(code, 104,now1- callback.activity.lastTimestamp, callback.userProfile.countryCode + callback.userProfile.coverUrl, 51);
                        Analytics.track(104);
                        long realStartTime3=System.currentTimeMillis();
                        long lastTimestamp3=callback.activity.lastTimestamp;
                        AtomicBoolean flag = Analytics.flag;
                        // Loading is dismissed directly here because no handler message is sent on
                        // this path.
                        callback.activity.dismissLoading();
                        ErrorCodeHandler.getInstance().showMessage(R.string.ej,
                                new ErrorCodeHandler.ErrorCode2(
                                        code));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The report and tracking run before the fast-click check, so every press is counted even
        // when it is ignored.
        ApiClient.report(1, 4,  0,  "");
        Analytics.track(104);
        if(CommonsSDK.isFastClick(lastTimestamp)){
            return;
        }
        lastTimestamp=System.currentTimeMillis();
        // super.onBackPressed is not called. Pressing back only opens the options dialog, and
        // MessageResultHandler decides what happens next.
        DialogHelper.showOptionsDialog(this, new MessageResultHandler(this))
                .show();
    }
}
