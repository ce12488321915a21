/*
 * Phone-and-password login screen that prefills country, code and account, then signs in through a
 * login flow from LoginRunnerFactory. The fields are filled by overwriting in rising priority:
 * first the device country, then the saved last login, then launch extras. A login click validates
 * the fields and passes a clone of the current user with the entered credentials to the flow, with
 * a LoginCallback2 bound to this activity. Outcome messages reach messageCallback on a main-looper
 * handler. On success it switches the session, saves the fields and routes on. A result for
 * request 2305 can replace the country, and two buttons open PhoneVerifyActivity in different
 * modes.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Button;

import app.crash.ViewUtils;
import app.dialog15.DebugFlags;
import app.dialog19.BackPressCallbackZ;
import app.dialog19.PasswordLoginListener;
import app.dialog19.RegisterBackListener;
import app.download4.AppConfig;
import app.error2.CountryUtils;
import app.error2.SessionManager;
import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.support2.Preferences;
import app.ui.GradientButton;
import app.ui.InfoItemView;
import app.ui.LoginHeaderView;
import app.ui.PhoneLoginView;
import app.ui.TitleBar;
import app.util.CryptoTables;
import app.util.CommandHandler;
import analytics.Analytics;
import app.session.ApiClient;
import app.request11.BaseLoginFlow;
import codec.StringCodec;
import prompt.ErrorPrompt;
import ui.statusbar.StatusBarHelper;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public final class PhoneLoginActivity3 extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Keys shared by start, readLaunchFlag and the saved-state methods. They are decoded once at
     * class load, so the sender and the receiver read identical strings.
     */
    public static final String EXTRA_COUNTRY_NAME;
    public static final String EXTRA_COUNTRY_CODE;
    public static final String EXTRA_ACCOUNT;

    /**
     * Header item whose icon, title and valueView are set in onCreate; valueView shows the phone
     * number with a colour span.
     */
    public InfoItemView titleBar;
    public PhoneLoginView phoneInput;
    /**
     * Created in onCreate from factory id 104; attemptLogin skips the launch entirely while it is
     * null.
     */
    public BaseLoginFlow loginPresenter;

    static {
        StringCodec codec = CryptoTables.codec;
        EXTRA_COUNTRY_NAME = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_COUNTRY_CODE = codec.decode(new byte[]{}, new byte[]{});
        EXTRA_ACCOUNT = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * A null context makes this a no-op. loginMode goes under its own decoded key, which this
     * class's readLaunchFlag override does not read.
     */
    public static void start(Context context, String countryName, String countryCode, String account, int loginMode) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(context, PhoneLoginActivity3.class);
        intent.putExtra(EXTRA_COUNTRY_NAME, countryName);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(xorDecode(new byte[]{}, new byte[]{-124, -63}), loginMode);
        context.startActivity(intent);
    }

    /**
     * Pending launch or restored values. onCreate applies each non-empty one over the earlier
     * sources and then clears it.
     */
    public String countryName = "";
    public String countryCode = "";
    public String account = "";

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra yields null for an absent extra, so these may become null; the
            // TextUtils.isEmpty checks in onCreate treat null as empty.
            countryName = intent.getStringExtra(EXTRA_COUNTRY_NAME);
            countryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
            account = intent.getStringExtra(EXTRA_ACCOUNT);
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs);
        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
        // The extras must be in the fields before the prefill steps below read them.
        readLaunchFlag();
        titleBar = findViewById(R.id.fag);
        titleBar.icon.setImageResource(R.drawable.fhj);
        titleBar.titleView.setText(R.string.jgt);

        GradientButton btn_login = findViewById(R.id.acz);
        // Starts disabled; afterwards this class only passes the button to RegisterBackListener.
        btn_login.setEnabled(false);
        btn_login.setBtnText(ResourceProvider.getInstance().getString(R.string.flh));
        btn_login.setOnClickListener(this);

        LoginHeaderView header_view = findViewById(R.id.mbt);
        LMTextView tvp_forgetPwd = findViewById(R.id.lkp);
        tvp_forgetPwd.setVisibility(View.VISIBLE);
        tvp_forgetPwd.setOnClickListener(this);

        TitleBar titlebar = findViewById(R.id.fhu);
        titlebar.closeBtn.setVisibility(View.VISIBLE);
        titlebar.rightBtn.setVisibility(View.GONE);
        titlebar.setTitleClickListener(new BackPressCallbackZ(this));

        phoneInput = findViewById(R.id.ffd);
        // Password mode: the phone row is hidden and not clickable, so the country cannot be
        // changed from that row here.
        phoneInput.setPasswordVisibility(false);
        phoneInput.setPhoneLayoutVisibility(View.GONE);
        phoneInput.setPhoneLayoutClickable(false);
        phoneInput.setOnPhoneListener(new RegisterBackListener(this, btn_login));
        phoneInput.setWidgetStateListener(new PasswordLoginListener(this));

        // Lowest-priority source; each later block below overwrites what it sets.
        Pair<String, String> country = CountryUtils.getCountryInfo();
        phoneInput.setCountryName(country.first);
        phoneInput.setCountryCode(country.second);

        String value = Preferences.getInstance(this).getLastPhoneLogin();
        if (!TextUtils.isEmpty(value)) {
            // String.split treats the decoded separator as a regex. Only a result of exactly three
            // parts is used, as name, code and account in that order; any other count keeps the
            // device country.
            String[] array = value.split(xorDecode(new byte[] {73}, new byte[] {100, -80}));
            if (array.length == 3) {
                phoneInput.setCountryName(array[0]);
                phoneInput.setCountryCode(array[1]);
                phoneInput.setAccount(array[2]);
            }
        }

        if (!TextUtils.isEmpty(countryName)) {
            phoneInput.setCountryName(countryName);
            // Cleared once applied, so onSaveInstanceState stores empty values rather than
            // reapplying the launch value later.
            countryName = "";
        }

        if (!TextUtils.isEmpty(countryCode)) {
            phoneInput.setCountryCode(countryCode);
            countryCode = "";
        }


        if (!TextUtils.isEmpty(account)) {
            phoneInput.setAccount(account);
            account = "";
        }

        // An empty result leaves the header value untouched.
        String phone = CommandHandler.formatLogMessage(phoneInput.getCountryCode(), phoneInput.getAccount());
        if (!TextUtils.isEmpty(phone)) {
            String text = ResourceProvider.getInstance().getFormattedString(R.string.hdk, phone);
            // start is -1 when the formatted text does not contain the phone. The fifth argument
            // clamps that to 0, while the second passes it unchanged.
            int start = text.indexOf(phone);
            SpannableString ss = new SpannableString(text);
            ViewUtils.setColorSpan(phone, start, ss, new ForegroundColorSpan(Color.parseColor(xorDecode(new byte[]{}, new byte[]{0, -85}))), start < 0 ? 0 : start, 33);
            titleBar.valueView.setText(ss);
        }

        Button btn_phone = findViewById(R.id.jbt);
        btn_phone.setOnClickListener(this);

        // Main-looper handler whose messages go to messageCallback below.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);

        loginPresenter = LoginRunnerFactory.create(104);
        pendingLoad = false;

        addTouchExemptView(phoneInput);

        // Page-open event (1, 0); the clicks and back press report (1, 1) to (1, 4).
        ApiClient.report(1, 0);

        Analytics.track(104);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The platform calls this after onCreate and onStart, so values restored here are not
            // applied to the fields by this instance's onCreate.
            countryName = savedInstanceState.getString(EXTRA_COUNTRY_NAME);
            countryCode = savedInstanceState.getString(EXTRA_COUNTRY_CODE);
            account = savedInstanceState.getString(EXTRA_ACCOUNT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(EXTRA_COUNTRY_NAME, countryName);
            outState.putString(EXTRA_COUNTRY_CODE, countryCode);
            outState.putString(EXTRA_ACCOUNT, account);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loading is dismissed for every result, including requests this screen does not handle.
        dismissLoading();
        if (requestCode != 2305) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // -1 is Activity.RESULT_OK; any other result code leaves the fields unchanged.
        if (resultCode == -1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String str1 = bundle.getString(xorDecode(new byte[]{}, new byte[]{-9, -19}));
                String str2 = bundle.getString(xorDecode(new byte[]{}, new byte[]{52, -104}));
                // Both values are required; if either is missing, the current country stays.
                if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
                    return;
                }
                phoneInput.setCountryName(str2);
                phoneInput.setCountryCode(str1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back-press event (1, 3) is reported before the base class handles the back press.
        ApiClient.report(1, 3);

        Analytics.track(104);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rejects a click too soon after the last accepted one, but still tracks it, because both
        // paths call trackViewOnClick.
        if (CommonsSDK.isFastClick(lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Only accepted clicks move the timestamp, so a burst of clicks is measured from its first
        // click.
        lastTimestamp = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.acz:
                ApiClient.report(1, 1);

                attemptLogin();

                LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.LOGIN);
                break;
            case R.id.jbt:
                ApiClient.report(1, 4);

                LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.SELECT_PHONE_VERIFI);
                // Both verify buttons pass the current field values and the inherited mode and
                // differ only in the last argument: SMS retry here, password reset for
                // forgot-password.
                PhoneVerifyActivity.start(this, phoneInput.getCountryName(), phoneInput.getCountryCode(), phoneInput.getAccount(), mode, PhoneVerifyActivity.MODE_SMS_RETRY);

                break;
            case R.id.lkp:
                Analytics.track(104);
                ApiClient.report(1, 2);

                LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.LOST_PWD);
                PhoneVerifyActivity.start(this, phoneInput.getCountryName(), phoneInput.getCountryCode(), phoneInput.getAccount(), mode, PhoneVerifyActivity.MODE_PASSWORD);

                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Loading is dismissed for every message, even when the activity is finishing and the
            // message is then dropped.
            dismissLoading();
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 1:
                    Object result = msg.obj;
                    // Message 1 means success and must carry a UserProfile. With DebugFlags.debug
                    // anything else throws; otherwise the message is dropped.
                    if (result == null || !(result instanceof UserProfile)) {
                        if (DebugFlags.debug) {
                            throw new IllegalArgumentException(xorDecode(new byte[] {}, new byte[] {-83, -14}));
                        }
                        return true;
                    }

                    UserProfile user = (UserProfile) result;
                    SessionManager.switchUser(user);

                    // Joins name, code and account with decoded separators, giving the three-part
                    // layout that onCreate's split accepts.
                    String value = phoneInput.getCountryName()
                            + xorDecode(new byte[] {73}, new byte[] {100, 61})
                            + phoneInput.getCountryCode()
                            + xorDecode(new byte[] {-24}, new byte[] {-59, 73})
                            + phoneInput.getAccount();
                    Preferences.getInstance(PhoneLoginActivity3.this).putString(Preferences.KEY_LAST_PHONE_LOGIN, value);

                    // Navigation after login depends on the inherited mode.
                    AppConfig.route(PhoneLoginActivity3.this, mode);
                    break;
                case 101:
                    // Message 101 reruns the whole attempt with the fields' current values, so
                    // validation and the loading view happen again.
                    attemptLogin();

                    break;
                case 102:
                    // Message 102 shows the prompt for code 12018; every other code falls to the
                    // generic prompt with -1.
                    ErrorPrompt.show(12018, ErrorCodeHandler.getInstance(), R.string.eo);
                    break;
                default:
                    ErrorPrompt.show(-1, ErrorCodeHandler.getInstance(), R.string.iyk);
                    break;
            }
            return true;
        }
    };

    /**
     * Ends a login attempt that did not succeed: the loading view goes and the tip dialog for the
     * page the attempt came from is offered.
     */
    public void onLoginEnd(int sourceFrom, int sourceTo) {
        // DismissRunnable calls this with 203 and 5.
        dismissLoading();
        showTipDialog(sourceFrom, sourceTo);
    }

    public final void attemptLogin() {
        // The view's own validation runs first. An empty code, account or password then also stops
        // here, before the keyboard is hidden or loading shown.
        if (!phoneInput.validateInput()) return;

        String countryCode = phoneInput.getCountryCode();
        String account = phoneInput.getAccount();
        String password = phoneInput.getPassword();
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }

        hideKeyboard();
        showLoading();

        if(loginPresenter != null){
            // Starts from a clone of the current user, overriding login type from the flow and the
            // credentials from the fields.
            UserProfile userProfile = UserManager.instance.getCurrentUser().clone();
            userProfile.loginType = loginPresenter.loginType;
            userProfile.countryCode = phoneInput.getCountryCode();
            userProfile.account = phoneInput.getAccount();
            userProfile.password = phoneInput.getPassword();
            // The outcome returns through LoginCallback2, which exposes this activity as its
            // activity field.
            loginPresenter.launch(this, userProfile, new LoginCallback2(this), false);
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    static String xorDecode(byte[] data, byte[] key) {
        // Example: data {1,2,3} with key {5,6} gives 1^5=4, 2^6=4, 3^5=6, so {4,4,6}. The caller's
        // array is altered. With non-empty data the key must be non-empty, because key[0] is read
        // after the reset.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
