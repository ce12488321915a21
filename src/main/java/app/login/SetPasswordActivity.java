/*
 * Collects an email account and password for email registration, hands a profile built from them
 * to a login flow, and turns the result into dialogs or navigation. A tap on the next button or
 * message 100 runs submitRegistration, which gives the flow a RegisterCallback. That callback
 * posts a ResultRunnable to mainHandler, and some results come back here as messages for
 * messageCallback. pendingAccount carries an account from the launching intent or saved state into
 * the form, stored under KEY_ACCOUNT.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import account.AccountStore;
import analytics.Analytics;
import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.request11.BaseLoginFlow;
import app.dialog19.ActivityHolderCallback;
import app.dialog19.RegisterEmailReportListener;
import app.dialog19.SecondaryBackPressCallback;
import app.dialog19.ToggleErrorListener;
import app.share3.ErrorReporter;
import app.res.ResourceProvider;
import app.session.UserHelper;
import app.session.UserManager;
import app.session.UserProfile;
import app.session.ApiClient;
import ui.statusbar.StatusBarHelper;
import app.live.ui2.UiUtils;
import app.ui.GradientButton;
import app.ui.InfoItemView;
import app.ui.LoginFormView;
import app.ui.LoginHeaderView;
import app.ui.TitleBar;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetPasswordActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Built once by the static initializer at the bottom of the class and used as the intent extra
     * name and the bundle key for pendingAccount.
     */
    public static final String KEY_ACCOUNT;
    public LoginFormView accountView = null;
    public BaseLoginFlow presenter = null;
    /**
     * Runs on the main looper through mainHandler. Every message first dismisses the loading
     * indicator and is then dropped if the activity is finishing. ResultRunnable sends 101 for
     * server codes 12005 or 12006, 102 for 4051, 104 for 12000 and 105 for 12045.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissLoading();
            if (isFinishing()) {
                return true;
            }

            switch (message.what) {
                case 100:
                    submitRegistration();
                    break;
                case 101:
                    // Both 12005 and 12006 arrive here and are shown with the fixed code 12006.
                    UiUtils.showResourceDialog(12006, ErrorCodeHandler.getInstance(), R.string.ep);
                    showTipDialog(302, 6);
                    break;
                case 102:
                    // Moves on to email code entry with the typed account and password and the
                    // current mode.
                    EmailCodeActivity.launch(SetPasswordActivity.this, accountView.getAccount(), accountView.getPassword(), mode, false);
                    break;
                case 103:
                    // Unlike the other cases, the code shown here is taken from the message's
                    // arg1.
                    ErrorCodeHandler.getInstance().show(R.string.iyk, new ErrorCodeHandler.ErrorCode(message.arg1));
                    showTipDialog(302, 6);
                    break;
                case 104:
                    UiUtils.showResourceDialog(12000, ErrorCodeHandler.getInstance(), R.string.caq);
                    showTipDialog(302, 6);
                    break;
                case 105:
                    UiUtils.showResourceDialog(12045, ErrorCodeHandler.getInstance(), R.string.bsm);
                    showTipDialog(302, 6);
                    break;
                default:
                    break;
            }

            return true;
        }
    };

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            pendingAccount = intent.getStringExtra(KEY_ACCOUNT);
        }
        return super.readLaunchFlag();
    }

    /**
     * Returns without showing anything when the form reports invalid input or the password is
     * empty. Otherwise it shows the loading indicator, which messageCallback or a failed
     * ResultRunnable later dismisses, and launches the flow with a new RegisterCallback holding
     * the same profile.
     */
    public final void submitRegistration() {
        if (!accountView.isInputValid()) {
            return;
        }
        if (TextUtils.isEmpty(accountView.getPassword())) {
            return;
        }

        hideKeyboard();
        showLoading();
        if (presenter != null) {
            // Works on what clone() returns rather than on the current user itself. The typed
            // account goes into hometown and the password into headUrl, and ResultRunnable later
            // reads hometown back to remember the account.
            UserProfile load = UserManager.INSTANCE.getCurrentUser().clone();
            load.hometown = accountView.getAccount();
            load.password = accountView.getPassword();
            UserProfile profile = load;
            profile.loginType = presenter.loginType;
            presenter.launch(this, profile, new RegisterCallback(this, profile), false);
        }

    }

    @Override
    public void onBackPressed() {
        ApiClient.report(2, 2);
        Analytics.record(5);
        AtomicBoolean isEnabled = Analytics.enabled;
        super.onBackPressed();
    }
    public String pendingAccount = "";

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rejects a tap that isFastClick judges too close to lastTimestamp. The timestamp is
        // refreshed only for accepted taps, and click tracking runs on both paths.
        long lastTime = lastTimestamp;
        String str = ErrorReporter.appTag;
        if (CommonsSDK.isFastClick(lastTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        lastTimestamp = System.currentTimeMillis();
        if (view.getId() == R.id.aeg) {
            ApiClient.report(2, 1);
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT);
            submitRegistration();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ao);

        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));

        // Must run before the pendingAccount check below, so that an account from the intent
        // replaces the stored email set on the form.
        readLaunchFlag();

        InfoItemView view = (InfoItemView) findViewById(R.id.fag);
        view.icon.setImageResource(R.drawable.fhj);
        view.titleView.setText(R.string.jhm);
        view.valueView.setText(R.string.hxo);

        GradientButton button = (GradientButton) findViewById(R.id.aeg);
        // Starts disabled, and the button is handed to ToggleErrorListener below.
        button.setEnabled(false);
        button.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        button.setOnClickListener(this);

        LoginHeaderView view2 = (LoginHeaderView) findViewById(R.id.mbt);

        TitleBar bar = (TitleBar) findViewById(R.id.fhu);
        bar.closeBtn.setVisibility(View.VISIBLE);
        bar.rightBtn.setVisibility(View.GONE);
        bar.setTitleClickListener(new SecondaryBackPressCallback(this));

        accountView = (LoginFormView) findViewById(R.id.fbd);
        accountView.setEmailLayoutClickable(false);
        accountView.setPasswordVisibility(true);
        accountView.setPasswordShown(true);
        accountView.setNeedShowStatusIcon(false);
        accountView.setTogglePwdListener(new ActivityHolderCallback(this));
        accountView.setOnEmailListener(new ToggleErrorListener(this, button));
        accountView.setOnEmailFocusChangeListener(new RegisterEmailReportListener(this));
        accountView.setAccountHint(ResourceProvider.getInstance().getString(R.string.cbx));
        String accountKey = AccountStore.KEY;
        // A non-empty pendingAccount overrides this prefill and is then cleared, so it is applied
        // only once.
        accountView.setAccount(UserHelper.getAccountEmail(this));
        accountView.setFilter(true);

        if (!TextUtils.isEmpty(pendingAccount)) {
            accountView.setAccount(pendingAccount);
            pendingAccount = "";
        }

        // Must exist before any submission, because RegisterCallback posts to it and
        // ResultRunnable obtains messages for it.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        // submitRegistration skips the launch while this is null.
        presenter = LoginRunnerFactory.create(0x6d);

        pendingLoad = true;
        addTouchExemptView(accountView);
        ApiClient.report(2, 0);
        Analytics.record(5);
        AtomicBoolean isEnabled = Analytics.enabled;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        if (bundle != null) {
            // Reads back the value onSaveInstanceState wrote under the same key.
            pendingAccount = bundle.getString(KEY_ACCOUNT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (bundle != null) {
            bundle.putString(KEY_ACCOUNT, pendingAccount);
        }
    }

    static {
        byte[] buff = {-26, -22, -19, -20, -28, -6, -6, -28, -8, -28, -25, -6, -17, -24, -21, -20, -26};
        byte[] me = {-86, -91};
        int size = buff.length;
        // The key index j wraps to 0 at the key's length, so byte i is XORed with me[i % 2]: bytes
        // 0, 2 and 4 use me[0], and bytes 1, 3 and 5 use me[1].
        int size2 = me.length;
        // XOR-decode with a repeating key
        for (int i = 0, j = 0; i < size; i++, j++) {
            if (j >= size2) {
                j = 0;
            }
            buff[i] ^= me[j];
        }
        KEY_ACCOUNT = new String(buff, StandardCharsets.UTF_8);
    }
}
