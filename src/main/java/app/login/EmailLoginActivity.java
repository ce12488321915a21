/*
 * Runs the email login entry screen. It fills the email field, submits it to the login flow of
 * type 108, and routes the outcome arriving on mainHandler. onCreate chooses the prefilled account
 * from an intent extra, the saved account, or UserHelper's account email, in that order. onClick
 * throttles, reports the step, validates, and passes a cloned profile with the address in hometown
 * to verifyAccount with a LoginResultHandler. messageHandler then handles message codes on the
 * main looper: 101 opens LoginEmailActivity, 102 opens SetPasswordActivity, and 103 to 105 show an
 * error with a tip dialog. Progress is reported through ApiClient.report codes of the form (2,
 * step, detail).
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.session.UserManager;
import app.session.UserProfile;
import app.session.UserHelper;

import app.core.MainApplication;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.LoginFormView;
import app.ui.GradientButton;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.dialog19.BackPressCallbackD;
import app.dialog19.EmailPanelStateListener;
import app.dialog19.EmailReportListener;
import app.dialog19.LoginResultHandler;

import app.session.ApiClient;
import analytics.Analytics;
import app.res.ResourceProvider;
import ui.statusbar.StatusBarHelper;
import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.support2.Preferences;
import app.request11.BaseLoginFlow;

public class EmailLoginActivity extends BaseDialogActivity implements View.OnClickListener {
    public BaseLoginFlow loginPresenter;
    public LoginFormView emailInputView;
    public static final int defaultValue = 0;

    /**
     * Opens the email entry page in the given login mode; a non-empty account fills the email
     * field in place of the stored one.
     */
    public static void start(Context context, String account, int mode) {
        // The account travels under LoginEmailActivity.ACCOUNT_KEY, the same key onCreate reads
        // back. The mode goes under MODE_KEY.
        Intent intent = BaseActivity.createIntent(context, EmailLoginActivity.class);
        intent.putExtra(MODE_KEY, mode);
        intent.putExtra(LoginEmailActivity.ACCOUNT_KEY, account);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports (2, 4, 0) and records analytics event 5 before the base class
        // handles the press.
        ApiClient.report(2, 4, 0, "");
        Analytics.record(5);
        super.onBackPressed();
    }

    /**
     * Runs on the main looper through mainHandler and returns true for every message, including
     * what values that match no case.
     */
    public Handler.Callback messageHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Loading is cleared before the isFinishing check, so the indicator goes away even
            // when the screen is already closing and nothing else runs.
            dismissLoading();
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 101:
                    // With defaultValue at 0, this reports (2, 1, 3). It then forwards the typed
                    // account and this screen's mode to LoginEmailActivity.
                    ApiClient.report(defaultValue + 2, defaultValue + 1, defaultValue + 3, "");
                    LoginEmailActivity.launch(EmailLoginActivity.this, emailInputView.getAccount(), mode);
                    break;
                case 102:
                    // Reports (2, 1, 2) followed by (2, 2, 0) before opening the password setup
                    // screen.
                    ApiClient.report(defaultValue + 2, defaultValue + 1, defaultValue + 2, "");
                    ApiClient.report(defaultValue + 2, defaultValue + 2, defaultValue + 0, "");
                    String email = emailInputView.getAccount();
                    Intent intent = BaseActivity.createIntent(EmailLoginActivity.this, SetPasswordActivity.class);
                    // xor-decode the extra key for the mode
                    byte[] extraKey = {};
                    byte[] extraKeyMask = {76, 80};
                    int keyIndex = 0;
                    int maskIndex = 0;
                    while (keyIndex < 16) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        extraKey[keyIndex] ^= extraKeyMask[maskIndex];
                        keyIndex++;
                        maskIndex++;
                    }
                    // This screen's mode goes under the key built by the loop above. The typed
                    // email goes under SetPasswordActivity.KEY_ACCOUNT.
                    intent.putExtra(new String(extraKey, StandardCharsets.UTF_8), EmailLoginActivity.this.mode);
                    intent.putExtra(SetPasswordActivity.KEY_ACCOUNT, email);
                    EmailLoginActivity.this.startActivity(intent);
                    break;
                case 103:
                    // Cases 103 and 105 show string iyk and case 104 shows caq. Each wraps
                    // msg.arg1 in ErrorCode2 and then calls showTipDialog(300, 6).
                    ErrorCodeHandler.getINSTANCE().show(R.string.iyk, new ErrorCodeHandler.ErrorCode2(msg.arg1));
                    showTipDialog(300, 6);
                    break;
                case 104:
                    ErrorCodeHandler.getINSTANCE().show(R.string.caq, new ErrorCodeHandler.ErrorCode2(msg.arg1));
                    showTipDialog(300, 6);
                    break;
                case 105:
                    ErrorCodeHandler.getINSTANCE().show(R.string.iyk, new ErrorCodeHandler.ErrorCode2(msg.arg1));
                    showTipDialog(300, 6);
                    break;
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
        readLaunchFlag();

        InfoItemView infoGuideView = findViewById(R.id.fag);
        infoGuideView.icon.setImageResource(R.drawable.fhk);
        infoGuideView.titleView.setText(R.string.jhh);
        infoGuideView.valueView.setText(R.string.cbw);

        GradientButton loginButton = findViewById(R.id.acz);
        // Disabled until EmailPanelStateListener, which is given this button, enables it.
        loginButton.setEnabled(false);
        loginButton.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        loginButton.setOnClickListener(this);

        LoginHeaderView loginHeader = findViewById(R.id.mbt);
        TitleBar titleBar = findViewById(R.id.fhu);
        titleBar.closeBtn.setVisibility(View.VISIBLE);
        titleBar.rightBtn.setVisibility(View.GONE);
        titleBar.setTitleClickListener(new BackPressCallbackD(this));

        emailInputView = findViewById(R.id.fbd);
        emailInputView.setPasswordLayoutVisibility(View.GONE);
        emailInputView.setNeedShowStatusIcon(false);
        emailInputView.setOnEmailListener(new EmailPanelStateListener(this, loginButton));
        // Focus changes on the email field are passed to EmailReportListener.
        emailInputView.setOnEmailFocusChangeListener(new EmailReportListener(this));

        String passedAccount = getIntent() == null ? null : getIntent().getStringExtra(LoginEmailActivity.ACCOUNT_KEY);
        if (!TextUtils.isEmpty(passedAccount)) {
            emailInputView.setAccount(passedAccount);
        } else if (TextUtils.isEmpty(Preferences.getInstance(MainApplication.instance).getSavedAccount())) {
            emailInputView.setAccount(UserHelper.getAccountEmail(MainApplication.instance));
        } else {
            emailInputView.setAccount(Preferences.getInstance(MainApplication.instance).getSavedAccount());
        }


        // Binds messageHandler to the main looper, so handleMessage always runs on the UI thread
        // no matter which thread sends the message.
        mainHandler = new Handler(Looper.getMainLooper(), messageHandler);
        // Same factory type, 108, as EmailCodeActivity2.
        loginPresenter = LoginRunnerFactory.create(108);
        pendingLoad = true;

        addTouchExemptView(emailInputView);
        // Opening the screen reports (2, 0, 0) and records the same analytics event 5 as the back
        // press.
        ApiClient.report(defaultValue + 2, defaultValue + 0, defaultValue + 0, "");
        Analytics.record(5);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (CommonsSDK.w(lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return; // 快速点击
        } else {
            lastTimestamp = System.currentTimeMillis();
        }

        if (view.getId() == R.id.acz) {
            // Reports (2, 1, 0) for every accepted button click before validation. Invalid input
            // adds (2, 1, 1) and returns without showing loading.
            ApiClient.report(defaultValue + 2, defaultValue + 1, defaultValue + 0, "");
            LoginRegisterNewReportUtils.a(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL
            , LoginRegisterNewReportUtils.ButtonName.LOGIN_EMAIL_NEXT);
            if (!emailInputView.isInputValid()) {
                ApiClient.report(defaultValue + 2, defaultValue + 1, defaultValue + 1, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            hideKeyboard();
            showLoading();
            UserProfile profile = UserManager.instance.getCurrentUser().clone();
            profile.hometown = emailInputView.getAccount();
            // LoginResultHandler receives both this activity and the same profile object that was
            // sent to verifyAccount.
            loginPresenter.verifyAccount(profile, new LoginResultHandler(EmailLoginActivity.this, profile));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
