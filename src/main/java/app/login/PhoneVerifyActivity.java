/*
 * Runs the phone-number verification screen, which asks the server for a verification code as soon
 * as it opens. The login mode and prefilled country and account come from the launch intent. Saved
 * login info and device country info fill the phone view first, and the intent values then replace
 * them. The request result is posted to the main thread: success starts a 60-second resend
 * countdown driven by countdownHandler message 1, and failure re-enables the send button and shows
 * an error prompt plus a tip dialog. In the two SMS modes the SMS Retriever client may be started,
 * and countdownHandler message 273 types a code into the code boxes. loginType picks the title,
 * the request argument, the back behaviour and which first argument (2, 1 or 3) ApiClient.report
 * receives.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.login.phone.PhoneLoginRunner;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.PhoneLoginView;
import app.ui.IdentifyingCodeView;
import app.ui.LoginEntryView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.live.room.BaseActivity;
import app.util.CryptoTables;
import app.util.CommandHandler;

import app.crypto.Strings;

import app.session.ApiClient;

import analytics.Analytics;

import app.media2.ResultCallback;

import ui.statusbar.StatusBarHelper;

import app.res.ResourceProvider;

import app.factory.ErrorCodeHandler;
import app.factory.PhoneUtils;

import app.text.TextBuilder;
import app.im.bridge.ViewUtils;
import span.SpanUtils;

import app.dialog19.DebouncedClickListener;
import app.dialog19.GmsResultListener;
import app.dialog19.OtherLoginMethodListener;
import app.dialog19.PhoneLoginAction;
import app.dialog19.BackPressCallback;
import app.dialog19.VerifyCallback;

import app.dialog20.DialogHelper;

import app.util3.ScreenUtils;

import app.error2.CountryUtils;

import app.support2.Preferences;

import prompt.ErrorPrompt;

/**
 * Phone registration activity.
 */
public class PhoneVerifyActivity extends BaseRequestActivity {

    /**
     * These keys are assigned once by the static block below. start(), readLaunchFlag() and the
     * instance-state methods all use the same key for a given value, so whatever one writes the
     * others read back.
     */
    public static final String TAG;
    public static final String EXTRA_LOGIN_TYPE;
    public static final String EXTRA_COUNTRY_NAME;
    public static final String EXTRA_COUNTRY_CODE;
    public static final String EXTRA_ACCOUNT;

    /**
     * The login modes are compared with == throughout. Any value other than these three gives an
     * empty title, sends no mode report and makes onBackPressed do nothing beyond tracking.
     */
    public static int MODE_PASSWORD = 1;
    public static int MODE_SMS = 2;
    public static int MODE_SMS_RETRY = 3;

    static {
        // Runs at class load, so the extra keys exist before start() or any lifecycle method uses
        // them.
        Strings decoder = CryptoTables.decoder;
        TAG = decoder.decode(new byte[]{-113, -116}, new byte[]{});
        EXTRA_LOGIN_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_COUNTRY_NAME = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_COUNTRY_CODE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_ACCOUNT = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * -1 means no timing is pending. The request callback tracks event 104 only when this holds
     * another value, and then sets it back to -1.
     */
    public long requestStartTime = -1;

    public LMTextView sendCodeView;
    public IdentifyingCodeView codeInputView;
    public PhoneLoginView phoneInputView;
    public InfoItemView titleBar;

    /**
     * These defaults apply when there is no launch intent. readLaunchFlag can still set the string
     * fields to null when the intent lacks an extra, so their readers go through
     * TextUtils.isEmpty.
     */
    public int loginType = MODE_SMS;
    public String countryName = "";
    public String countryCode = "";
    public String account = "";

    /**
     * Packs the arguments into intent extras and starts the screen. errorCode is stored under a
     * key that is built from a byte array at run time rather than under one of the constants
     * above.
     */
    public static void start(Context context, String countryName, String countryCode, String account,
                             int errorCode, int loginType) {
        Intent intent = BaseActivity.createIntent(context, PhoneVerifyActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        intent.putExtra(EXTRA_COUNTRY_NAME, countryName);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_ACCOUNT, account);
        byte[] keyBytes = {};
        byte[] keyMask = {-78, 69};
        int i = 0;
        int k = 0;
        while (i < 16) {
            if (k >= 2) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
            i++;
            k++;
        }
        intent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), errorCode);
        context.startActivity(intent);
    }

    /**
     * Set to 60 when a code is sent successfully and reduced by one on each message-1 tick. The
     * send button stays disabled while it is above zero.
     */
    public int countdownSeconds;
    /** When this verification page was opened, for the timing in the verification reports. */
    public long startTime;

    /**
     * Copies the launch extras into the fields only when an intent exists. A missing login type
     * falls back to MODE_SMS, while a missing string extra becomes null through getStringExtra.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent data = getIntent();
        if (data != null) {
            loginType = data.getIntExtra(EXTRA_LOGIN_TYPE, MODE_SMS);
            countryName = data.getStringExtra(EXTRA_COUNTRY_NAME);
            countryCode = data.getStringExtra(EXTRA_COUNTRY_CODE);
            account = data.getStringExtra(EXTRA_ACCOUNT);
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt);
        startTime = System.currentTimeMillis();
        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
        // Must run before the title is chosen below, because loginType decides the title and
        // everything later in onCreate that depends on the mode.
        readLaunchFlag();
        titleBar = findViewById(R.id.fag);
        String title;
        if (loginType == MODE_PASSWORD) {
            title = ResourceProvider.getInstance().getString(R.string.flk);
        } else if (loginType == MODE_SMS) {
            title = ResourceProvider.getInstance().getString(R.string.jhm);
        } else if (loginType == MODE_SMS_RETRY) {
            title = ResourceProvider.getInstance().getString(R.string.jgt);
        } else {
            title = "";
        }
        titleBar.icon.setImageResource(R.drawable.fhl);
        titleBar.titleView.setText(title);
        titleBar.subtitleView.setText("");

        // Each listener below receives this activity, and the listener classes call back into it.
        LoginEntryView otherLoginView = findViewById(R.id.jsu);
        otherLoginView.setOnLoginListener(new OtherLoginMethodListener(this));

        LoginHeaderView headerView = findViewById(R.id.mbt);


        codeInputView = findViewById(R.id.mdy);
        // The 48dp box size is converted to whole pixels before it is handed to the code view.
        codeInputView.setEtSize(ScreenUtils.dpToPixelsRounded(48.0F));
        // When all code boxes are filled, control passes to PhoneLoginAction.
        codeInputView.setInputCompleteListener(new PhoneLoginAction(this));

        TitleBar commonTitleBar = findViewById(R.id.fhu);
        commonTitleBar.closeBtn.setVisibility(View.VISIBLE);
        commonTitleBar.rightBtn.setVisibility(View.GONE);
        commonTitleBar.setTitleClickListener(new BackPressCallback(this));

        phoneInputView = findViewById(R.id.ffd);
        phoneInputView.setPasswordVisibility(false);
        phoneInputView.setPhoneLayoutClickable(false);
        phoneInputView.setOnPhoneListener(new VerifyCallback(this));
        phoneInputView.setPasswordLayoutVisibility(View.GONE);

        // The prefill is layered so that later steps win: device country info, then saved login
        // info, then non-empty intent values. For example, if the saved info gives name N, code C
        // and account A and the intent carries only a country code D, the view shows N, D and A.
        Pair<String, String> countryInfo = CountryUtils.getCountryInfo();
        phoneInputView.setCountryName(countryInfo.first);
        phoneInputView.setCountryCode(countryInfo.second);

        String phoneInfo = Preferences.of(this).getSavedLoginInfo();
        if (!TextUtils.isEmpty(phoneInfo)) {
            byte[] separatorBytes = {-14};
            byte[] separatorMask = {-33, -5};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                separatorBytes[i] ^= separatorMask[k];
                i++;
                k++;
            }
            // Saved info holds country name, country code and account
            String[] infos = phoneInfo.split(new String(separatorBytes, StandardCharsets.UTF_8));
            // A saved string that does not split into exactly three parts is ignored as a whole,
            // so the device country info stays in place.
            if (infos.length == 3) {
                phoneInputView.setCountryName(infos[0]);
                phoneInputView.setCountryCode(infos[1]);
                phoneInputView.setAccount(infos[2]);
            }
        }

        if (!TextUtils.isEmpty(countryName)) {
            phoneInputView.setCountryName(countryName);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            phoneInputView.setCountryCode(countryCode);
        }
        if (!TextUtils.isEmpty(account)) {
            phoneInputView.setAccount(account);
        }
        // Built from the view's final country code and account, after all overrides. An empty
        // result skips the highlighted info line entirely.
        String phoneNumber = CommandHandler.formatLogMessage(phoneInputView.getCountryCode(), phoneInputView.getAccount());
        if (!TextUtils.isEmpty(phoneNumber)) {
            String infoText = ResourceProvider.getInstance().getFormattedString(R.string.itu, phoneNumber);
            // indexOf returns -1 when the formatted text does not contain the number; the span
            // start is then clamped to 0.
            final int phoneIndex = infoText.indexOf(phoneNumber);
            SpannableString span = new SpannableString(infoText);
            byte[] colorBytes = {};
            byte[] colorMask = {90, -30};
            int k = 0;
            int i = 0;
            while (i < 7) {
                if (k >= 2) {
                    k = 0;
                }
                colorBytes[i] ^= colorMask[k];
                i++;
                k++;
            }
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            SpanUtils.setColorSpan(phoneNumber, phoneIndex, span, colorSpan, phoneIndex < 0 ? 0 : phoneIndex, 33);
            titleBar.valueView.setText(span);
        }
        // The send button starts disabled. Only the end of the countdown or a failed request
        // (result code 2) enables it again.
        sendCodeView = findViewById(R.id.lnw);
        sendCodeView.setEnabled(false);
        sendCodeView.setOnClickListener(new DebouncedClickListener(this));
        pendingLoad = true;

        addTouchExemptView(phoneInputView);
        addTouchExemptView(codeInputView);

        // The retriever starts only in the two SMS modes and when PhoneUtils.isAvailable() is
        // true. An exception while starting it is logged and swallowed, so the screen still opens
        // and report(1, 8) is still sent. The success and failure listeners are separate
        // GmsResultListener instances.
        if (((loginType == MODE_SMS) || (loginType == MODE_SMS_RETRY)) && PhoneUtils.isAvailable()) {
            try {
                Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
                task.addOnSuccessListener(new GmsResultListener(this));
                task.addOnFailureListener(new GmsResultListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                byte[] messageBytes = {};
                byte[] messageMask = {19, -100};
                int i = 0;
                int k = 0;
                while (i < 29) {
                    if (k >= 2) {
                        k = 0;
                    }
                    messageBytes[i] ^= messageMask[k];
                    i++;
                    k++;
                }
                TextBuilder.logError(new StringBuilder(), new String(messageBytes, StandardCharsets.UTF_8), e, TAG);
            }
            ApiClient.report(1, 8, "");
        }

        // Called on every onCreate, so the screen also requests a new code when it is recreated.
        // The per-mode report that follows uses the same first-argument mapping as the rest of the
        // class, with 0 as its second argument.
        sendVerifyCode();
        if (loginType == MODE_PASSWORD) {
            ApiClient.report(2, 0, "");
        } else if (loginType == MODE_SMS) {
            ApiClient.report(1, 0, "");
        } else if (loginType == MODE_SMS_RETRY) {
            ApiClient.report(3, 0, "");
        }
        Analytics.track(104);
        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PHONE,
                LoginRegisterNewReportUtils.ButtonName.EXPOSURE);
    }

    /**
     * Shows loading and puts the phone view's country code and account on the object returned by
     * clone() (the account goes into coverUrl). It then passes that object and a one-character
     * mode argument to PhoneLoginRunner. The else branch covers MODE_PASSWORD and any unknown
     * mode. All view changes in the callback go through mainHandler.
     */
    public final void sendVerifyCode() {
        showLoading();
        UserProfile user = UserManager.instance.getCurrentUser().clone();
        user.countryCode = phoneInputView.getCountryCode();
        user.coverUrl = phoneInputView.getAccount();
        String sub = "";
        if (loginType == MODE_SMS) {
            // Each byte is XOR-ed with the mask byte at index k, and k wraps to 0 at the mask's
            // length. With a one-byte array only the first mask byte is used.
            byte[] subBytes = {7};
            byte[] subMask = {50, -80};
            int i = 0;
            int k = 0;
            while (i < subBytes.length) {
                if (k >= subMask.length) {
                    k = 0;
                }
                subBytes[i] ^= subMask[k];
                i++;
                k++;
            }
            sub = new String(subBytes, StandardCharsets.UTF_8);
        } else if (loginType == MODE_SMS_RETRY) {
            byte[] subBytes = {-23};
            byte[] subMask = {-35, 25};
            int i = 0;
            int k = 0;
            while (i < subBytes.length) {
                if (k >= subMask.length) {
                    k = 0;
                }
                subBytes[i] ^= subMask[k];
                i++;
                k++;
            }
            sub = new String(subBytes, StandardCharsets.UTF_8);
        } else {
            byte[] subBytes = {-49};
            byte[] subMask = {-4, -77};
            int i = 0;
            int k = 0;
            while (i < subBytes.length) {
                if (k >= subMask.length) {
                    k = 0;
                }
                subBytes[i] ^= subMask[k];
                i++;
                k++;
            }
            sub = new String(subBytes, StandardCharsets.UTF_8);
        }
        PhoneLoginRunner.requestVerifyCode(user, sub, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1: any pending tick is removed before the count is reset to 60 so
                        // that two countdowns never overlap, and the first tick follows one second
                        // later. Codes other than 1, 2 and 13 change nothing on screen.
                        if (code == 1) {
                            dismissLoading();
                            codeInputView.resetViews();
                            countdownHandler.removeMessages(1);
                            countdownSeconds = 60;
                            countdownHandler.sendEmptyMessageDelayed(1, 1000);
                        } else if (code == 13) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showTipDialog(201, 5);
                                }
                            });
                        } else if (code == 2) {
                            // Code 2 stops the countdown and restores the send button with the
                            // same text it shows when the countdown ends. The error details are
                            // then read from the result.
                            dismissLoading();
                            countdownHandler.removeMessages(1);
                            sendCodeView.setEnabled(true);
                            ViewUtils.setTextFromId(R.string.inp, sendCodeView);
                            if (result instanceof GraphRawObject) {
                                Map<String, Object> map = ((GraphRawObject) result).asMap();
                                byte[] keyBytes = {};
                                byte[] keyMask = {-53, 83};
                                int k = 0;
                                int i = 0;
                                while (i < keyBytes.length) {
                                    if (k >= keyMask.length) {
                                        k = 0;
                                    }
                                    keyBytes[i] ^= keyMask[k];
                                    i++;
                                    k++;
                                }
                                Object codeObj = map.get(new String(keyBytes, StandardCharsets.UTF_8));
                                // The server code may arrive as a String or an Integer. Anything
                                // else, including a missing entry, becomes -1 and falls to the
                                // default case.
                                int loginCode;
                                if (codeObj instanceof String) {
                                    loginCode = Integer.parseInt((String) codeObj);
                                } else if (codeObj instanceof Integer) {
                                    loginCode = (Integer) codeObj;
                                } else {
                                    loginCode = -1;
                                }
                                // 50800, 50801 and 50802 each get their own message, and every
                                // other code, including -1, gets the generic one. All of these
                                // also open tip dialog (201, 5), while 50804 shows nothing at all.
                                switch (loginCode) {
                                    case 50800:
                                        ErrorPrompt.show(loginCode, ErrorCodeHandler.getInstance(), R.string.iol);
                                        showTipDialog(201, 5);
                                        break;
                                    case 50801:
                                        ErrorPrompt.show(loginCode, ErrorCodeHandler.getInstance(), R.string.ion);
                                        showTipDialog(201, 5);
                                        break;
                                    case 50802:
                                        ErrorPrompt.show(loginCode, ErrorCodeHandler.getInstance(), R.string.iom);
                                        showTipDialog(201, 5);
                                        break;
                                    case 50804:
                                        break;
                                    default:
                                        ErrorPrompt.show(loginCode, ErrorCodeHandler.getInstance(), R.string.cgr);
                                        showTipDialog(201, 5);
                                        break;
                                }
                                // The error code is reported as text with 5 as the second
                                // argument. For example, 50801 in MODE_SMS sends report(1, 5,
                                // "50801").
                                if (loginType == MODE_PASSWORD) {
                                    ApiClient.report(2, 5, "" + loginCode);
                                } else if (loginType == MODE_SMS) {
                                    ApiClient.report(1, 5, "" + loginCode);
                                } else if (loginType == MODE_SMS_RETRY) {
                                    ApiClient.report(3, 5, "" + loginCode);
                                }
                            } else {
                                // When the result is not a GraphRawObject, the callback's own code
                                // is wrapped and shown with the generic message.
                                ErrorCodeHandler.getInstance().showError(R.string.cgr, new ErrorCodeHandler.ErrorCode2(code));
                                showTipDialog(201, 5);
                            }
                        }
                    }
                });
                // Runs directly in onResult rather than inside the posted Runnable, so it does not
                // wait for the UI updates above.
                if (requestStartTime != -1) {
                    Analytics.track(104);
                    requestStartTime = -1;
                }
            }
        });
    }

    // Message 1 ticks the resend countdown, message 273 carries a received verification code
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages once the activity is finishing or destroyed. onDestroy removes only
            // pending message-1 ticks, so this check is what stops a queued 273 message from
            // touching views.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg == null) {
                return;
            }
            Strings decoder = CryptoTables.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{58}, new byte[]{});
            switch (msg.what) {
                // The count is decremented before it is checked. Starting from 60, the first tick
                // shows 59, and the tick that reaches 0 enables the button, shows the tip dialog
                // and schedules no further message, which ends the countdown.
                case 1:
                    countdownSeconds--;
                    if (countdownSeconds <= 0) {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setAppText(ResourceProvider.getInstance().getString(R.string.inp));
                        showTipDialog(201, 5);
                    } else {
                        sendCodeView.setEnabled(false);
                        sendCodeView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.ins, countdownSeconds));
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 273:
                    // The boxes are cleared and then fed one character per setText call, so a
                    // four-digit code makes four calls. The report is sent with first argument 1
                    // whatever the mode, and only when the code is non-empty.
                    String verifyCode = (String) msg.obj;
                    if (!TextUtils.isEmpty(verifyCode)) {
                        if (codeInputView != null) {
                            codeInputView.clearInput();
                            for (int i = 0; i < verifyCode.length(); i++) {
                                codeInputView.setText(String.valueOf(verifyCode.charAt(i)));
                            }
                        }
                        ApiClient.report(1, 9, "");
                    }
                    break;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(EXTRA_LOGIN_TYPE, loginType);
            outState.putString(EXTRA_COUNTRY_NAME, countryName);
            outState.putString(EXTRA_COUNTRY_CODE, countryCode);
            outState.putString(EXTRA_ACCOUNT, account);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, and 0 matches no login mode.
            loginType = savedInstanceState.getInt(EXTRA_LOGIN_TYPE);
            countryName = savedInstanceState.getString(EXTRA_COUNTRY_NAME);
            countryCode = savedInstanceState.getString(EXTRA_COUNTRY_CODE);
            account = savedInstanceState.getString(EXTRA_ACCOUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only pending ticks are removed here. Queued 273 messages are left for the finishing
        // check in handleMessage.
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onBackPressed() {
        Analytics.track(104);
        if (!CommonsSDK.isFastClick(this.lastTimestamp)) {
            lastTimestamp = System.currentTimeMillis();
            if (loginType == MODE_PASSWORD) {
                ApiClient.report(2, 4, "");
                this.finishWithTransition();
            } else if (loginType == MODE_SMS) {
                ApiClient.report(1, 4, "");
                DialogHelper.showOptionsDialog(this, new GmsResultListener(this)).show();
            } else if (loginType == MODE_SMS_RETRY) {
                ApiClient.report(3, 4, "");
                this.finishWithTransition();
            }

        }
    }

}
