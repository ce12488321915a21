/*
 * Screen shown after a registration email is sent: it shows the address in a styled header and
 * offers three actions, activate, resend, and back to login. Activate sends a clone of the current
 * user, carrying the stored account and password, to the login flow with an ActivateResultHandler.
 * Resend queues a SendMailTask on the background executor. The login link clears the saved
 * registration email and password, sets the register state to 1, and opens the default login
 * screen. Activate is clicked automatically on create when the auto-submit extra is set, and again
 * on every restart; back presses are swallowed.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.GradientButton;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.crash.ViewUtils;
import app.factory.LoginRunnerFactory;
import app.res.ResourceProvider;
import app.support2.Preferences;
import app.core3.AppManager;
import app.login.listener.CodeBackPressCallback;
import app.request11.BaseLoginFlow;
import login.mail.SendMailTask;
import app.session.ApiClient;
import ui.statusbar.StatusBarHelper;

public class EmailCodeActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Computed once in the static block; the same keys serve the intent extras and the saved-state
     * Bundle.
     */
    public static final String EXTRA_ACCOUNT;
    public static final String EXTRA_AUTO_SUBMIT;
    public static final String EXTRA_PASSWORD;
    public GradientButton actionButton;
    public String account;
    public boolean autoSubmit;
    /**
     * Carried through the intent and saved state so the activate click can put it on the cloned
     * profile.
     */
    public String password;
    public BaseLoginFlow presenter;
    /**
     * Holds the info header whose value view receives the styled address text.
     */
    public InfoItemView titleBar;

    static {
        XorCodec xorCodec = CryptoTables.tableI;
        EXTRA_ACCOUNT = xorCodec.encode(new byte[]{}, new byte[]{});
        EXTRA_PASSWORD = xorCodec.encode(new byte[]{}, new byte[]{});
        EXTRA_AUTO_SUBMIT = xorCodec.encode(new byte[]{}, new byte[]{});
    }

    public EmailCodeActivity() {
        this.account = "";
        this.password = "";
    }

    /**
     * str is the account, str2 the password and z the auto-submit flag; i is stored under a key
     * decoded in place, which readLaunchFlag here does not read.
     */
    public static void launch(Context context, String str, String str2, int i, boolean z) {
        Intent intentCreateIntent = BaseActivity.createIntent(context, EmailCodeActivity.class);
        // XOR-decodes the key of the int extra in place
        byte[] keyBytes = {};
        byte[] mask = {19, -48};
        int i2 = 0;
        int i3 = 0;
        while (i2 < 16) {
            if (i3 >= 2) {
                i3 = 0;
            }
            keyBytes[i2] ^= mask[i3];
            i2++;
            i3++;
        }
        intentCreateIntent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), i);
        intentCreateIntent.putExtra(EXTRA_AUTO_SUBMIT, z);
        intentCreateIntent.putExtra(EXTRA_ACCOUNT, str);
        intentCreateIntent.putExtra(EXTRA_PASSWORD, str2);
        context.startActivity(intentCreateIntent);
    }

    /**
     * Missing string extras become null, which the isEmpty check in onCreate covers. The result
     * comes from the superclass.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            this.account = intent.getStringExtra(EXTRA_ACCOUNT);
            this.password = intent.getStringExtra(EXTRA_PASSWORD);
            this.autoSubmit = intent.getBooleanExtra(EXTRA_AUTO_SUBMIT, false);
        }
        return super.readLaunchFlag();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (CommonsSDK.isFastClick(this.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        this.lastTimestamp = System.currentTimeMillis();
        int id = view.getId();
        // Activate: reports event 1, shows loading, then gives the cloned profile with the stored
        // account and password to the login flow.
        if (id == R.id.aer) {
            ApiClient.report(1, 0);
            showLoading();
            UserProfile userProfileClone = UserManager.instance.getCurrentUser().clone();
            userProfileClone.hometown = this.account;
            userProfileClone.password = this.password;
            this.presenter.launch(this, userProfileClone, new ActivateResultHandler(this), false);
        } else if (id == R.id.lmr) {
            ApiClient.report(3, 0);
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN_HOME_JUMP);
            Preferences.getInstance(AppManager.application).putString(Preferences.KEY_REGISTER_EMAIL, "");
            Preferences.getInstance(AppManager.application).putString(Preferences.KEY_REGISTER_PASSWORD, "");
            Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_REGISTER_STATE, 1);
            LoginActivity2.startLoginDefault(this, 0, 6);
            finishWithTransition();
        } else if (id == R.id.lnw) {
            ApiClient.report(2, 0);
            LoginRegisterNewReportUtils.reportClick(LoginRegisterNewReportUtils.Position.REGISTER_EMAIL, LoginRegisterNewReportUtils.ButtonName.RE_EMAIL_CODE);
            showLoading();
            BaseLoginFlow.backgroundExecutor.execute(new SendMailTask(this.account, 0, 0, new LoginResultHandler(this)));
        }
        // Tracking runs on every path, including ignored taps.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aq);
        StatusBarHelper.applyStatusBarStyle(this, true, -1);
        // Extras must be read first, because the styled header below is built only when account is
        // non-empty.
        readLaunchFlag();
        this.titleBar = (InfoItemView) findViewById(R.id.fag);
        this.titleBar.icon.setImageResource(R.drawable.fhj);
        this.titleBar.titleView.setText(R.string.jhm);
        TitleBar titleBar = (TitleBar) findViewById(R.id.fhu);
        titleBar.closeBtn.setVisibility(8);
        titleBar.rightBtn.setVisibility(8);
        titleBar.setTitleClickListener(new CodeBackPressCallback(this));
        findViewById(R.id.lmr).setOnClickListener(this);
        findViewById(R.id.lnw).setOnClickListener(this);
        this.actionButton = (GradientButton) findViewById(R.id.aer);
        this.actionButton.setBtnText(ResourceProvider.getInstance().getString(R.string.bpb));
        this.actionButton.setOnClickListener(this);
        // Must stay before the autoSubmit performClick below, because that click calls
        // presenter.launch.
        this.presenter = LoginRunnerFactory.create(108);
        // With an empty or null account, the header value keeps its layout text.
        if (!TextUtils.isEmpty(this.account)) {
            String str = ResourceProvider.getInstance().getString(R.string.iti) + " ";
            String string = this.account;
            String suffix = ResourceProvider.getInstance().getString(R.string.koh);
            String strL = androidx.appcompat.view.menu.a_2.l(str, string, suffix);
            SpannableString spannableString = new SpannableString(strL);
            XorCodec xorCodec = CryptoTables.tableI;
            String prefixTypeface = xorCodec.encode(new byte[]{}, new byte[]{});
            spannableString.setSpan(new TypefaceSpan(prefixTypeface), 0, str.length() - 1, 33);
            String accountTypeface = xorCodec.encode(new byte[]{}, new byte[]{});
            spannableString.setSpan(new TypefaceSpan(accountTypeface), str.length(), (str + string).length(), 33);
            String suffixTypeface = xorCodec.encode(new byte[]{}, new byte[]{});
            spannableString.setSpan(new TypefaceSpan(suffixTypeface), (str + string).length(), (str + string + suffix).length(), 33);
            String highlightText = xorCodec.encode(new byte[]{}, new byte[]{});
            if (strL.contains(highlightText)) {
                int iIndexOf = strL.indexOf(highlightText);
                // The colour span is applied only when the highlight text is found after position
                // 0; a match at the very start is left uncoloured.
                if (iIndexOf > 0) {
                    ViewUtils.setColorSpan(highlightText, iIndexOf, spannableString, new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.kz)), iIndexOf, 33);
                }
            }
            this.titleBar.valueView.setText(spannableString);
            // LinkMovementMethod lets clickable spans in the text respond to touches.
            this.titleBar.valueView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Auto-submit goes through onClick, so the fast-click guard and the report still apply.
        if (this.autoSubmit) {
            this.actionButton.performClick();
        }
        // Event 0 is reported on every create, after any auto-submit click.
        ApiClient.report(0, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each return from the stopped state clicks activate again, subject to the fast-click
        // guard.
        this.actionButton.performClick();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A null bundle keeps the values that readLaunchFlag read from the intent.
        if (bundle != null) {
            this.account = bundle.getString(EXTRA_ACCOUNT);
            this.password = bundle.getString(EXTRA_PASSWORD);
            this.autoSubmit = bundle.getBoolean(EXTRA_AUTO_SUBMIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the intent keys, so onRestoreInstanceState reads the same names back.
        if (bundle != null) {
            bundle.putString(EXTRA_ACCOUNT, this.account);
            bundle.putString(EXTRA_PASSWORD, this.password);
            bundle.putBoolean(EXTRA_AUTO_SUBMIT, this.autoSubmit);
        }
    }

    // Back is blocked on this screen
    @Override
    public void onBackPressed() {
    }
}
