/*
 * Screen where the user confirms an email account: the form field is prefilled from the launch
 * extras, and the confirm button sends a clone of the current user, with the entered address in
 * hometown, to the login flow for verification. Results come back as Message codes on a
 * main-looper Handler built in onCreate. That handler clears the loading indicator and shows
 * either a text dialog whose button runs finishFlow or a resource dialog carrying an error code.
 * finishFlow picks the exit from entryMode: mode 1 hands off or sends a message, then closes this
 * screen and every tracked activity still alive; any other mode closes only this screen with a
 * transition. Account and mode survive recreation through the saved-state Bundle, under the same
 * keys as the intent extras.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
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

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.LoginFormView;
import app.ui.GradientButton;

import app.live.ui2.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.live.room.BaseActivity;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.LaunchContext;
import app.crash.ViewUtils;
import app.factory.LoginRunnerFactory;
import app.factory.ErrorCodeHandler;
import app.res.ResourceProvider;
import app.login.listener.AccountBackPressCallback;
import app.dialog19.LoginErrorHandler;
import app.dialog19.PhonePanelStateListener;
import app.dialog19.ResultMessageHandler;
import app.dialog20.DialogHelper;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import login.mail.SendMailTask;
import ui.statusbar.StatusBarHelper;

public final class EmailAccountActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Keys are computed once in the static block below, so they are ready before start,
     * readLaunchFlag or the state callbacks use them.
     */
    public static final String EXTRA_ACCOUNT;
    public static final String EXTRA_ACCOUNT_TEXT;
    public static final String EXTRA_MODE;
    /**
     * Set from the launch intent or saved state, so it can become null when the extra is absent.
     * finishFlow tests it with TextUtils.isEmpty, which treats null and "" the same.
     */
    public String account;
    public LoginFormView emailInput;
    /**
     * Holds at most one dialog: each dialog case dismisses and clears the previous one before
     * creating the next, so dialogs never stack.
     */
    public Dialog messageDialog;
    /**
     * Value 1 selects the full-exit branch of finishFlow; 0 is both the constructor default and
     * the fallback when the extra is missing.
     */
    public int entryMode;
    /**
     * Runs on the main looper through mainHandler. Every message dismisses loading first, even
     * codes with no case, and returns true so the message counts as handled.
     */
    public Handler.Callback messageHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            EmailAccountActivity.this.dismissLoading();
            switch (message.what) {
                // Codes 101 and 102 both show a text dialog whose button runs finishFlow. They
                // differ in the string, and only 101 also calls showTipDialog(302, 6).
                case 101:
                    Dialog dialog = EmailAccountActivity.this.messageDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        EmailAccountActivity.this.messageDialog = null;
                    }
                    EmailAccountActivity.this.messageDialog = DialogHelper.showTextDialogWithButton(EmailAccountActivity.this, ResourceProvider.getInstance().getString(R.string.cay), new ResultCallback() {
                        @Override
                        public void onResult(int i, Object obj) {
                            EmailAccountActivity.finishFlow(EmailAccountActivity.this);
                        }
                    });
                    // The dialog helper's result is null-checked, and nothing is shown once the
                    // activity is finishing, so no window is added to a closing screen.
                    if (EmailAccountActivity.this.messageDialog != null && !EmailAccountActivity.this.isFinishing()) {
                        EmailAccountActivity.this.messageDialog.show();
                    }
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 102:
                    Dialog dialog2 = EmailAccountActivity.this.messageDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                        EmailAccountActivity.this.messageDialog = null;
                    }
                    EmailAccountActivity.this.messageDialog = DialogHelper.showTextDialogWithButton(EmailAccountActivity.this, ResourceProvider.getInstance().getString(R.string.inv), new ResultCallback() {
                        @Override
                        public void onResult(int i, Object obj) {
                            EmailAccountActivity.finishFlow(EmailAccountActivity.this);
                        }
                    });
                    if (EmailAccountActivity.this.messageDialog != null && !EmailAccountActivity.this.isFinishing()) {
                        EmailAccountActivity.this.messageDialog.show();
                    }
                    break;
                // Codes 103 to 109 each show a resource dialog with a fixed error code in
                // ErrorCodeHandler's current context, then the same tip dialog. For example, 104
                // passes 12018 and 106 passes -1.
                case 103:
                    UiUtils.showResourceDialog(12009, ErrorCodeHandler.currentContext(), R.string.fnb);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 104:
                    UiUtils.showResourceDialog(12018, ErrorCodeHandler.currentContext(), R.string.er);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 105:
                    UiUtils.showResourceDialog(12000, ErrorCodeHandler.currentContext(), R.string.caq);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 106:
                    UiUtils.showResourceDialog(-1, ErrorCodeHandler.currentContext(), R.string.iyk);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 107:
                    UiUtils.showResourceDialog(12012, ErrorCodeHandler.currentContext(), R.string.fmr);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 108:
                    UiUtils.showResourceDialog(12013, ErrorCodeHandler.currentContext(), R.string.fml);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                case 109:
                    UiUtils.showResourceDialog(12025, ErrorCodeHandler.currentContext(), R.string.fmq);
                    EmailAccountActivity.this.showTipDialog(302, 6);
                    break;
                // Unknown codes only end the loading indicator.
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Built in onCreate with factory code 108; onClick uses it to verify the entered account.
     */
    public BaseLoginFlow presenter;

    static {
        // EXTRA_ACCOUNT_TEXT and EXTRA_MODE serve as both intent-extra keys and saved-state keys.
        // EXTRA_ACCOUNT is only passed on in finishFlow.
        XorCodec xorCodec = CryptoTables.tableI;
        EXTRA_ACCOUNT = xorCodec.encode(new byte[]{-114, 12}, new byte[]{});
        EXTRA_ACCOUNT_TEXT = xorCodec.encode(new byte[]{}, new byte[]{});
        EXTRA_MODE = xorCodec.encode(new byte[]{}, new byte[]{});
    }

    /**
     * Starting from "" and 0 means finishFlow takes the plain-exit branch if no extras are ever
     * read.
     */
    public EmailAccountActivity() {
        this.account = "";
        this.entryMode = 0;
    }

    /**
     * Static so the dialog callbacks can call it with the activity. With mode 1 and an account, it
     * opens LoginEmailActivity with that account and the inherited mode field. With mode 1 and no
     * account, it builds a message for ViewUtils.appendAndSend instead.
     */
    public static void finishFlow(EmailAccountActivity emailAccountActivity) {
        if (emailAccountActivity.entryMode == 1) {
            if (!TextUtils.isEmpty(emailAccountActivity.account)) {
                LoginEmailActivity.launch(emailAccountActivity, emailAccountActivity.account, emailAccountActivity.mode);
            } else {
                String extraAccount = EXTRA_ACCOUNT;
                StringBuilder sb = new StringBuilder();
                // XOR-decodes the message bytes in place
                byte[] messageBytes = {};
                byte[] mask = {-88, 103};
                int i = 0;
                int i2 = 0;
                while (i < 26) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    messageBytes[i] ^= mask[i2];
                    i++;
                    i2++;
                }
                // The built text, the inherited mode and EXTRA_ACCOUNT go to
                // ViewUtils.appendAndSend only when there is no account to hand over.
                ViewUtils.appendAndSend(sb.append(new String(messageBytes, StandardCharsets.UTF_8)), emailAccountActivity.mode, extraAccount);
            }
            // This screen is finished first. Then each tracked activity that is neither finishing
            // nor destroyed is finished too. For example, with three tracked activities and one
            // already destroyed, this makes two finish calls.
            emailAccountActivity.finish();
            ArrayList<Activity> activities = LaunchContext.instance.activityTracker.getActivities("");
            for (int i5 = 0; i5 < activities.size(); i5++) {
                Activity activity = activities.get(i5);
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        } else {
            // For any entryMode other than 1, only this screen closes.
            emailAccountActivity.finishWithTransition();
        }
    }

    /**
     * Does nothing for a null profile. Otherwise it queues a SendMailTask on the shared background
     * executor, using the profile's hometown as the address with arguments 3 and 0, and reports to
     * a LoginErrorHandler bound to this activity.
     */
    public static void requestLogin(EmailAccountActivity emailAccountActivity, UserProfile userProfile) {
        if (userProfile != null) {
            BaseLoginFlow.backgroundExecutor.execute(new SendMailTask(userProfile.hometown, 3, 0, new LoginErrorHandler(emailAccountActivity)));
        }
    }

    /**
     * str goes under EXTRA_ACCOUNT_TEXT and is read back as account; i2 goes under EXTRA_MODE and
     * is read back as entryMode. i is stored under a key decoded in place, which readLaunchFlag
     * here does not read.
     */
    public static void start(Context context, String str, int i, int i2) {
        Intent intentCreateIntent = BaseActivity.createIntent(context, EmailAccountActivity.class);
        intentCreateIntent.putExtra(EXTRA_ACCOUNT_TEXT, str);
        // XOR-decodes the key of the int extra in place
        byte[] keyBytes = {};
        byte[] mask = {110, 21};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 16) {
            if (i4 >= 2) {
                i4 = 0;
            }
            keyBytes[i3] ^= mask[i4];
            i3++;
            i4++;
        }
        intentCreateIntent.putExtra(new String(keyBytes, StandardCharsets.UTF_8), i);
        intentCreateIntent.putExtra(EXTRA_MODE, i2);
        context.startActivity(intentCreateIntent);
    }

    /**
     * Always returns true. A null intent leaves the constructor defaults, and a missing string
     * extra sets account to null.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        this.account = intent.getStringExtra(EXTRA_ACCOUNT_TEXT);
        this.entryMode = intent.getIntExtra(EXTRA_MODE, 0);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps inside the fast-click window of lastTimestamp are tracked and then ignored.
        if (CommonsSDK.isFastClick(this.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Only accepted taps move lastTimestamp, so a burst of taps is measured from the last
        // accepted one.
        this.lastTimestamp = System.currentTimeMillis();
        // Proceeds only for the confirm button, and only while the form reports valid input.
        if (view.getId() == R.id.afp && this.emailInput.isInputValid()) {
            UserProfile userProfileClone = UserManager.instance.getCurrentUser().clone();
            userProfileClone.hometown = this.emailInput.getAccount();
            // An empty address stops here before any loading is shown, so no request is started.
            if (!TextUtils.isEmpty(userProfileClone.hometown)) {
                hideKeyboard();
                showLoading();
                this.presenter.verifyAccount(userProfileClone, new ResultMessageHandler(this, userProfileClone));
            }
        }
        // Tracking runs on every path, including ignored taps.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ap);
        StatusBarHelper.applyStatusBarStyle(this, true, ResourceProvider.getInstance().getColor(R.color.sj));
        // Extras are read before the form is set up, so setAccount below shows the launch account.
        readLaunchFlag();
        InfoItemView infoItemView = (InfoItemView) findViewById(R.id.fag);
        infoItemView.icon.setImageResource(R.drawable.fhj);
        infoItemView.titleView.setText(2131892538);
        infoItemView.valueView.setText(R.string.iny);
        GradientButton gradientButton = (GradientButton) findViewById(R.id.afp);
        // The confirm button starts disabled; PhonePanelStateListener receives the button along
        // with the email events.
        gradientButton.setEnabled(false);
        gradientButton.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        gradientButton.setOnClickListener(this);
        LoginHeaderView loginHeaderView = (LoginHeaderView) findViewById(R.id.mbt);
        LMTextView lMTextView = (LMTextView) findViewById(R.id.ljt);
        TitleBar titleBar = (TitleBar) findViewById(R.id.fhu);
        // View.VISIBLE (0) shows the close button; View.GONE (8) hides the right button.
        titleBar.closeBtn.setVisibility(0);
        titleBar.rightBtn.setVisibility(8);
        titleBar.setTitleClickListener(new AccountBackPressCallback(this));
        this.emailInput = (LoginFormView) findViewById(R.id.fbe);
        this.emailInput.setEmailLayoutClickable(false);
        // GONE hides the password row, leaving only the email field.
        this.emailInput.setPasswordLayoutVisibility(8);
        this.emailInput.setNeedShowStatusIcon(false);
        this.emailInput.setOnEmailListener(new PhonePanelStateListener(this, gradientButton));
        this.emailInput.setAccount(this.account);
        // Bound to the main looper, so messageHandler builds its dialogs on the UI thread whatever
        // thread posts the result.
        this.mainHandler = new Handler(Looper.getMainLooper(), this.messageHandler);
        this.presenter = LoginRunnerFactory.create(108);
    }

    /**
     * Android calls this after onCreate, so the form already shows the intent value. The restored
     * account and mode affect only finishFlow.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle == null) {
            return;
        }
        this.account = bundle.getString(EXTRA_ACCOUNT_TEXT);
        this.entryMode = bundle.getInt(EXTRA_MODE);
    }

    /**
     * Writes under the intent keys, so onRestoreInstanceState reads back the same names.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle == null) {
            return;
        }
        bundle.putString(EXTRA_ACCOUNT_TEXT, this.account);
        bundle.putInt(EXTRA_MODE, this.entryMode);
    }
}
