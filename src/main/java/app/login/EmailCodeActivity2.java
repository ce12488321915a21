/*
 * Shows an email entry screen whose single button submits the typed address through a login flow
 * built with type 108. onCreate sets up the info header, title bar and form. The button starts
 * disabled, and PhonePanelStateAltListener receives both this activity and the button. A click is
 * throttled against the inherited lastTimestamp. If the form validates, onClick hides the keyboard
 * and shows loading. It then passes a cloned current-user profile, with the address in its
 * hometown field, to verifyAccount with an AccountErrorCallback.
 */
package app.login;

import android.os.Bundle;
import android.view.View;

import app.session.UserProfile;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.LoginFormView;
import app.ui.GradientButton;

import java.nio.charset.StandardCharsets;

import app.dialog19.EmailCodeBackPressCallback;
import app.dialog19.PhonePanelStateAltListener;

import app.factory.LoginRunnerFactory;
import ui.statusbar.StatusBarHelper;
import app.res.ResourceProvider;
import app.request11.BaseLoginFlow;

public class EmailCodeActivity2 extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Built in onCreate by LoginRunnerFactory with type 108; onClick calls verifyAccount on it
     * once the form validates.
     */
    public BaseLoginFlow codeRequestPresenter;

    public LoginFormView emailInputView;

    public static final int defaultValue = 0;

    static {
        byte[] bytes = {-40, -93};
        byte[] mask = {-102, -18};
        int length = bytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // Pairs each byte with a mask entry in turn and restarts the mask at index 0 when it runs
        // out, so a two-byte mask repeats across longer data.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            bytes[i] ^= mask[j];
            i++;
            j++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);

        StatusBarHelper.applyStatusBarStyle(this,true, ResourceProvider.getInstance().getColor(R.color.sj));
        readLaunchFlag();

        String str = ResourceProvider.getInstance().getString(R.string.flk);
        InfoItemView infoGuideView = (InfoItemView) findViewById(R.id.fag);
        infoGuideView.icon.setImageResource(R.drawable.fhk);
        infoGuideView.titleView.setText(str);
        infoGuideView.valueView.setText(R.string.iny);

        GradientButton loginButton = (GradientButton) findViewById(R.id.acz);
        // Stays disabled until the listener attached to emailInputView, which is handed this
        // button below, enables it.
        loginButton.setEnabled(false);
        loginButton.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        loginButton.setOnClickListener(this);

        LoginHeaderView loginHeader = (LoginHeaderView) findViewById(R.id.mbt);
        TitleBar titleBar = (TitleBar) findViewById(R.id.fhu);
        titleBar.closeBtn.setVisibility(View.VISIBLE);
        titleBar.rightBtn.setVisibility(View.GONE);
        // Title clicks go to EmailCodeBackPressCallback, which holds this activity.
        titleBar.setTitleClickListener(new EmailCodeBackPressCallback(this));

        emailInputView = (LoginFormView) findViewById(R.id.fbd);
        // The password row is hidden, so the form collects only the account.
        emailInputView.setPasswordLayoutVisibility(View.GONE);
        emailInputView.setNeedShowStatusIcon(false);
        emailInputView.setOnEmailListener(new PhonePanelStateAltListener(this, loginButton));

        // Type 108 is the same value EmailLoginActivity passes to the factory.
        codeRequestPresenter = LoginRunnerFactory.create(108);
        pendingLoad = true;

        addTouchExemptView(emailInputView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When CommonsSDK.w reports true for the previous timestamp, the click is tracked and
        // dropped. Otherwise the current time becomes the new reference for the next click.
        if (CommonsSDK.w(lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return; // 快速点击
        } else {
            lastTimestamp = System.currentTimeMillis();
        }

        if (view.getId() == R.id.acz) {
            if (emailInputView.isInputValid()) {
                hideKeyboard();
                showLoading();

                // Works on the object returned by clone() rather than the one from getCurrentUser,
                // and stores the typed address in its hometown field.
                UserProfile profile = UserManager.instance.getCurrentUser().clone();
                profile.hometown = emailInputView.getAccount();
                codeRequestPresenter.verifyAccount(profile, new AccountErrorCallback(this));
            }
        }
        // The click is tracked on every path that reaches here, including ids other than the
        // button and input that fails validation.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
