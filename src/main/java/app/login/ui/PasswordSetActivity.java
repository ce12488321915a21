package app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.login.BaseDialogActivity;
import app.login.listener.CancelCallback;
import login.PasswordToggleControl;
import app.login.listener.EmptyVerifyCallback;
import app.login.listener.LoginClickListener;
import app.login.listener.RegisterStepCallback;
import app.login.listener.VerifyErrorCallback;
import app.ui.PhoneLoginView;
import app.ui.TitleBar;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * The step of the phone login and register flow in which the user sets a password. The account
 * and verify code come from the launch intent; the type (mode4) tells register (3), reset after
 * a verified code (4) or a bind (1, 2), and the flow type where the page continues.
 */
public class PasswordSetActivity extends BaseDialogActivity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_VERIFY_CODE = "verify_code";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MODE = "mode";

    public int mode4;
    public int flowType;
    public String phone;
    public String token;
    public String extra;
    public PhoneLoginView passwordView;
    public LMTextView nextButton;

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            mode4 = intent.getIntExtra(EXTRA_TYPE, 3);
            flowType = intent.getIntExtra(EXTRA_MODE, mode);
            mode = flowType;
            // The verify step passes country name, country code and account under these keys
            // (see PhoneLoginAction); the account goes on as the profile's coverUrl.
            token = intent.getStringExtra(EXTRA_ACCOUNT);
            phone = intent.getStringExtra(EXTRA_PASSWORD);
            extra = intent.getStringExtra(EXTRA_VERIFY_CODE);
        }
        return super.readLaunchFlag();
    }

    public final void handleBack() {
        setResult(RESULT_CANCELED);
        finishWithTransition();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        readLaunchFlag();

        TitleBar titleBar = findViewById(R.id.fhu);
        titleBar.setTitleClickListener(new CancelCallback(this));

        passwordView = findViewById(R.id.eym);
        passwordView.setPhoneLayoutVisibility(View.GONE);
        passwordView.setPasswordLayoutVisibility(View.VISIBLE);
        passwordView.setOnPhoneListener(new VerifyErrorCallback(this));
        passwordView.setTogglePwdListener(new PasswordToggleControl(this));
        passwordView.setNextBtnListenerPwd(new EmptyVerifyCallback(this));
        passwordView.setWidgetStateListener(new RegisterStepCallback(this));

        nextButton = findViewById(R.id.lkq);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new LoginClickListener(this));
    }
}
