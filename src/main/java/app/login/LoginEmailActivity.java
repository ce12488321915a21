/*
 * Email-and-password login screen. The account field is filled from the device account email, the
 * stored last login account, or an account passed by intent or saved state. On login it clones the
 * current user with the typed credentials and hands it to the flow created by LoginRunnerFactory.
 * Results come back through LoginCallback and LoginResultRunnable as messages 100 to 104 on a
 * main-looper handler built in onCreate. messageCallback turns those messages into a session
 * switch, the delete-account dialog, the email code screen or error dialogs. emailView,
 * mainHandler and loginHelper are set only in onCreate, so login must not be attempted before it.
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

import app.session.UserHelper;
import app.session.UserManager;
import app.session.UserProfile;

import com.beldetia.live.login.view.DeleteAccountTipDialog;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.GradientButton;
import app.ui.InfoItemView;
import app.ui.LoginFormView;
import app.ui.LoginHeaderView;
import app.ui.TitleBar;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;

import app.request11.BaseLoginFlow;

import mq.AppReport;

import analytics.Analytics;

import ui.statusbar.StatusBarHelper;

import app.dialog15.DebugFlags;

import app.res.ResourceProvider;

import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;

import app.dialog19.LoginEmailReportListener;
import app.dialog19.PrimaryBackPressCallback;
import app.dialog19.ToggleStateListener;

import app.download4.AppConfig;

import app.util3.HandlerThreads;

import app.error2.SessionManager;

import app.support2.Preferences;

public final class LoginEmailActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Built once in the static block and used as the key by launch, readLaunchFlag and both
     * instance-state methods, so the account travels the same way on launch and on recreation.
     */
    public static final String ACCOUNT_KEY;
    public String tempAccount;
    public LoginFormView emailView;
    public BaseLoginFlow loginHelper;
    /**
     * Account handed in by intent or saved state. onCreate applies it over any stored account and
     * then resets it to the empty string, so it is applied once.
     */
    public String pendingEmail;
    /**
     * Becomes mainHandler's callback in onCreate, so every result is handled on the UI thread
     * whichever thread sent it. Each message first dismisses loading.
     */
    public Handler.Callback messageCallback;

    public LoginEmailActivity() {
        super();
        this.emailView = null;
        this.loginHelper = null;
        this.pendingEmail = "";
        this.messageCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                LoginEmailActivity.this.dismissLoading();
                // A result can arrive after the user has left. Views and screens are then left
                // alone, but true still marks the message as handled.
                if(LoginEmailActivity.this.isFinishing()) {
                    return true;
                }

                // Message codes: 100 is a login result object, 101 retries login, 102 and 104 are
                // error dialogs, 103 opens the email code screen. Any other code is ignored.
                switch(message.what) {
                    case 100: {
                        Object object = message.obj;
                        // Only a UserProfile payload counts as success; a null or other payload
                        // falls through to the debug check below.
                        if(object != null && (object instanceof UserProfile)) {
                            UserProfile userProfile = (UserProfile)object;
                            // An accountStatus of 1 stops the login: the session is not switched.
                            // The delete tip dialog shows the profile's deleteTip, with a k_2
                            // built from this activity, the profile and 5 as its confirm action.
                            if(userProfile.accountState == 1) {
                                LoginEmailActivity activity1 = LoginEmailActivity.this;
                                DeleteAccountTipDialog dialog = new DeleteAccountTipDialog(activity1);
                                androidx.media3.exoplayer.analytics.k_2 callback = new androidx.media3.exoplayer.analytics.k_2(LoginEmailActivity.this, userProfile, 5);
                                String tip = userProfile.deleteTip;
                                dialog.onConfirm = callback;
                                dialog.message = tip;
                                dialog.showDialog();
                                return true;
                            }
                            else {
                                // The session switches first, then the typed account is stored
                                // under KEY_LOGIN_ACCOUNT so the next visit pre-fills it, then
                                // success handling runs with the activity's mode.
                                SessionManager.switchUser(userProfile);
                                Preferences.getInstance(LoginEmailActivity.this).putString(Preferences.KEY_LOGIN_ACCOUNT, LoginEmailActivity.this.emailView.getAccount());
                                AppConfig.route(LoginEmailActivity.this, LoginEmailActivity.this.mode);
                                return true;
                            }
                        }

                        // With DebugFlags.enabled, a payload that is not a profile throws;
                        // otherwise it is silently dropped.
                        if(DebugFlags.enabled) {
                            byte[] data = new byte[]{-92, 75, -95, 121, -86, 91, -86, 68, -21, 64, -72, 9, -91, 70, -65, 9, -119, 120, -97};
                            int keyIndex = 0;
                            byte[] key = new byte[]{-53, 41};
                            int dataLength = data.length;
                            int keyLength = key.length;
                            int index;
                            // XOR-decode the string with a repeating key
                            for(index = 0; index < dataLength; ++index) {
                                data[index] = (byte)(data[index] ^ key[keyIndex % keyLength]);
                                ++keyIndex;
                            }

                            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
                        }

                        return true;
                    }
                    case 101: {
                        // Goes back through attemptLogin, which checks the input again and shows
                        // loading again.
                        LoginEmailActivity.this.attemptLogin();
                        break;
                    }
                    case 102: {
                        BaseDialogActivity activity = LoginEmailActivity.this;
                        ErrorCodeHandler errorCodeHandler = ErrorCodeHandler.INSTANCE;
                        // Code 12018 with string eo; LoginResultRunnable sends message 102 for
                        // that server code.
                        UiUtils.showResourceDialog(12018, ErrorCodeHandler.getInstance(), R.string.eo);
                        activity.showTipDialog(300, 1);
                        break;
                    }
                    case 103: {
                        // Passes the typed account and password on to the code screen, with the
                        // mode and false.
                        EmailCodeActivity.launch(LoginEmailActivity.this, LoginEmailActivity.this.emailView.getAccount(), LoginEmailActivity.this.emailView.getPassword(), LoginEmailActivity.this.mode, false);
                        break;
                    }
                    case 104: {
                        ErrorCodeHandler errorCodeHandler2 = ErrorCodeHandler.INSTANCE;
                        // arg1 holds the server code that LoginResultRunnable put there, for
                        // example 12000, wrapped for the caq message.
                        ErrorCodeHandler.getInstance().showError(R.string.caq, new ErrorCodeHandler.ErrorCode(message.arg1));
                        LoginEmailActivity.this.showTipDialog(300, 1);
                        break;
                    }
                    default: {
                        return true;
                    }
                }

                return true;
            }
        };
    }

    static {
        // Decoded once at class load, in the same way as the other strings: byte i uses xorKey[i %
        // 2].
        byte[] keyBytes = new byte[]{111, -74, 100, -80, 109, -90, 115, -72, 113, -72, 110, -90, 102, -76, 98, -80, 111};
        int keyIndex = 0;
        byte[] xorKey = new byte[]{35, -7};
        int partLen = keyBytes.length;
        int xorLen = xorKey.length;
        int i;
        // XOR-decode the string with a repeating key
        for(i = 0; i < partLen; ++i) {
            keyBytes[i] = (byte)(keyBytes[i] ^ xorKey[keyIndex % xorLen]);
            ++keyIndex;
        }

        ACCOUNT_KEY = new String(keyBytes, StandardCharsets.UTF_8);
    }

    /**
     * Starts this screen with the mode as an int extra under a decoded key and the account under
     * ACCOUNT_KEY. A null context does nothing.
     */
    public static void launch(Context context, String account, int mode) {
        if(context == null) {
            return;
        }

        Intent intent = BaseActivity.createIntent(context, LoginEmailActivity.class);
        byte[] sbPart1 = new byte[]{102, -12, 109, -14, 100, -28, 122, -6, 120, -6, 103, -28, 108, -23, 101, -10};
        int index = 0;
        byte[] xorData = new byte[]{42, -69};
        int partLen = sbPart1.length;
        int xorLen = xorData.length;
        int i = 0;
        // XOR-decode the extra key with a repeating key
        for(i = 0; i < partLen; ++i) {
            sbPart1[i] = (byte)(sbPart1[i] ^ xorData[index % xorLen]);
            ++index;
        }

        intent.putExtra(new String(sbPart1, StandardCharsets.UTF_8), mode);
        // A null account is still put. readLaunchFlag then reads back null, and onCreate's isEmpty
        // check skips it.
        intent.putExtra(LoginEmailActivity.ACCOUNT_KEY, account);
        context.startActivity(intent);
    }

    /**
     * Captures the account extra before the base class reads its own launch flag.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent intent = this.getIntent();
        if(intent != null) {
            // Overwrites pendingEmail, with null when the extra is absent; TextUtils.isEmpty in
            // onCreate treats null like empty.
            this.pendingEmail = intent.getStringExtra(LoginEmailActivity.ACCOUNT_KEY);
        }

        return super.readLaunchFlag();
    }

    /**
     * Does nothing until the form reports valid input. Loading is shown before the flow starts,
     * and the result handlers dismiss it.
     */
    public final void attemptLogin() {
        if(!this.emailView.isInputValid()) {
            return;
        }

        this.hideKeyboard();
        this.showLoading();
        if(this.loginHelper != null) {
            UserManager manager = UserManager.instance;
            // Credentials and the flow's loginType are set on a clone of the current user. The
            // LoginCallback bound to this activity routes the outcome back through mainHandler.
            UserProfile user = manager.getCurrentUser().clone();
            user.account = this.emailView.getAccount();
            user.password = this.emailView.getPassword();
            BaseLoginFlow helper = this.loginHelper;
            user.loginType = helper.loginType;
            this.loginHelper.launch(this, user, new LoginCallback(this), false);
        }
    }

    @Override
    public void onBackPressed() {
        int number = 2;
        // Reports the back action as AppReport (2, 3) and Analytics 5 before the base back
        // handling.
        AppReport.report(number, 3);
        Analytics.track(5);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap inside CommonsSDK's fast-click window after the last accepted click is dropped,
        // though it is still passed to the Sensors tracker.
        if(CommonsSDK.isFastClick(this.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Stamped only for accepted clicks, so the window counts from the last click that acted.
        this.lastTimestamp = System.currentTimeMillis();
        int id = v.getId();
        // aeg is the login button set up in onCreate and lkp the second clickable view. Each sends
        // its own AppReport code before acting.
        if(id == R.id.aeg) {
            AppReport.report(2, 1);
            this.attemptLogin();
        }
        else if(id == R.id.lkp) {
            Analytics.track(108);
            AppReport.report(2, 2);
            LoginRegisterNewReportUtils.a(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOST_PWD);
            this.hideKeyboard();
            // Hides the keyboard, then hands the typed account, the mode and 0 to the next screen.
            EmailAccountActivity.start(this, this.emailView.getAccount(), this.mode, 0);
        }

        // Every path that passes the fast-click check, including unmatched view ids, ends with the
        // tracker call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.an);
        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
        // Must run before the account is filled in below, because it sets pendingEmail.
        this.readLaunchFlag();
        InfoItemView item = this.findViewById(R.id.fag);
        item.icon.setImageResource(R.drawable.fhj);
        item.titleView.setText(R.string.jgt);
        item.valueView.setText(R.string.cax);
        GradientButton loginButton = (GradientButton)this.findViewById(R.id.aeg);
        // Starts disabled; ToggleStateListener, given this button, is registered below as the
        // email listener.
        loginButton.setEnabled(false);
        loginButton.setBtnText(ResourceProvider.getInstance().getString(R.string.flh));
        loginButton.setOnClickListener(this);
        LoginHeaderView mbt = this.findViewById(R.id.mbt);
        TitleBar bar = this.findViewById(R.id.fhu);
        bar.closeBtn.setVisibility(0);
        bar.rightBtn.setVisibility(8);
        PrimaryBackPressCallback callback = new PrimaryBackPressCallback(this);
        bar.setTitleClickListener(callback);
        this.emailView = this.findViewById(R.id.fbd);
        this.emailView.setEmailLayoutClickable(false);
        this.emailView.setPasswordVisibility(false);
        this.emailView.setNeedShowStatusIcon(false);
        this.emailView.setOnEmailListener(new ToggleStateListener(this, loginButton));
        this.emailView.setOnEmailFocusChangeListener(new LoginEmailReportListener(this));
        // Account precedence from lowest to highest: device account email, stored login account,
        // then pendingEmail. A stored account A and an extra B end with B in the field.
        if(TextUtils.isEmpty(Preferences.getInstance(this).getLoginAccount())) {
            this.emailView.setAccount(UserHelper.getAccountEmail(this));
        }
        else {
            this.emailView.setAccount(Preferences.getInstance(this).getLoginAccount());
        }

        if(!TextUtils.isEmpty(this.pendingEmail)) {
            this.emailView.setAccount(this.pendingEmail);
            // Cleared after use, so onSaveInstanceState then stores the empty string.
            this.pendingEmail = "";
        }

        this.findViewById(R.id.lkp).setOnClickListener(this);
        // Focus goes to the account input only when every source was empty.
        if(TextUtils.isEmpty(this.emailView.getAccount())) {
            this.emailView.accountInput.requestFocus();
        }

        // Binds messageCallback to the main looper; LoginCallback and LoginResultRunnable send and
        // post through this handler.
        this.mainHandler = new Handler(Looper.getMainLooper(), this.messageCallback);
        // Flow 108; attemptLogin copies its loginType onto the user it sends.
        this.loginHelper = LoginRunnerFactory.create(108);
        this.pendingLoad = true;
        this.addTouchExemptView(this.emailView);
        AppReport.report(2, 0);
        // Reports the screen as shown: AppReport (2, 0) and Analytics 5.
        Analytics.track(5);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if(bundle != null) {
            // Reads back what onSaveInstanceState stored under the same key.
            this.pendingEmail = bundle.getString(LoginEmailActivity.ACCOUNT_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if(bundle != null) {
            // Saves pendingEmail, which is empty once onCreate has applied it.
            bundle.putString(LoginEmailActivity.ACCOUNT_KEY, this.pendingEmail);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // tempAccount is reset on the secondary handler thread, not inline.
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                LoginEmailActivity.this.tempAccount = "";
            }
        });
    }
}
