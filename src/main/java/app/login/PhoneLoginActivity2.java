/*
 * Runs a phone-number entry screen that submits through a login flow of type 104. It prefills
 * country name and code from CountryUtils, then overrides them and the number with a saved
 * three-part record if one exists. A click is throttled and, for countries PhoneUtils flags,
 * checked as a formatted number, with a toast if the number is invalid. sendVerificationCode then
 * validates the view, shows loading and passes a cloned profile carrying country code and number
 * to verifyAccount. That callback posts a DispatchTask to mainHandler. A result for request code
 * 0x901 replaces the country fields.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.session.UserProfile;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;
import app.ui.TitleBar;
import app.ui.InfoItemView;
import app.ui.GradientButton;
import app.ui.PhoneLoginView;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

import app.dialog19.BackPressCallbackL;
import app.dialog19.RegisterStepListener;

import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.factory.PhoneUtils;
import app.factory.LoginRunnerFactory;
import app.util3.ToastUtils;
import ui.statusbar.StatusBarHelper;
import app.res.ResourceProvider;
import app.error2.CountryUtils;
import app.support2.Preferences;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.live.ui2.DispatchTask;
import app.request11.BaseLoginFlow;

public class PhoneLoginActivity2 extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set once in the static block and used as the FileLogger tag in onActivityResult.
     */
    public static final String logTag7;
    public PhoneLoginView phoneInputView;

    public LoginHeaderView loginHeader;

    public View countryPickerContainer;

    public BaseLoginFlow loginPresenter;

    static {
        // xor-decode the log tag
        byte[] tagBytes = {44, -13};
        byte[] tagMask = {110, -65};
        int length = tagBytes.length;
        int maskLength = tagMask.length;
        int i = 0;
        int j = 0;
        // Each byte is combined with the mask entry at the same position, and the mask index wraps
        // to 0 when it reaches the mask length.
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            tagBytes[i] ^= tagMask[j];
            i++;
            j++;
        }
        logTag7 = new String(tagBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.at);

        StatusBarHelper.applyStatusBarStyle(this,true, ResourceProvider.getInstance().getColor(R.color.sj));
        readLaunchFlag();

        String str = ResourceProvider.getInstance().getString(R.string.flk);
        InfoItemView infoGuideView = (InfoItemView) findViewById(R.id.fag);
        infoGuideView.icon.setImageResource(R.drawable.fhi);
        infoGuideView.titleView.setText(str);
        infoGuideView.valueView.setText(R.string.cvq);

        countryPickerContainer = findViewById(R.id.hjc);

        GradientButton loginButton = (GradientButton) findViewById(R.id.acz);
        loginButton.setEnabled(false);
        loginButton.setBtnText(ResourceProvider.getInstance().getString(R.string.gks));
        loginButton.setOnClickListener(this);

        loginHeader = (LoginHeaderView) findViewById(R.id.mbt);
        TitleBar titleBar = (TitleBar) findViewById(R.id.fhu);
        titleBar.closeBtn.setVisibility(View.VISIBLE);
        titleBar.rightBtn.setVisibility(View.GONE);
        titleBar.setTitleClickListener(new BackPressCallbackL(this));

        phoneInputView = (PhoneLoginView) findViewById(R.id.ffd);
        phoneInputView.setPasswordLayoutVisibility(View.GONE);
        phoneInputView.setNeedShowPhoneStatusIcon(false);
        phoneInputView.setOnPhoneListener(new RegisterStepListener(this, loginButton));

        // Defaults are applied first, so the CountryUtils country stays when no saved record
        // exists or the record does not split into three parts.
        Pair<String, String> ret = CountryUtils.getCountryInfo();
        phoneInputView.setCountryName(ret.first);
        phoneInputView.setCountryCode(ret.second);

        // A saved record is accepted only if it splits into exactly three parts: country name,
        // country code, then the number. A record that splits into two or four parts leaves the
        // defaults in place.
        String savedImage = Preferences.getInstance(AppManager.getAppContext()).getSavedAccountInfo();
        if (!TextUtils.isEmpty(savedImage)) {
            // xor-decode the separator
            byte[] separatorBytes = {-126};
            byte[] separatorMask = {-81, 33};
            int i = 0;
            int j = 0;
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                separatorBytes[i] ^= separatorMask[j];
                i++;
                j++;
            }
            // String.split treats the built separator as a regular expression.
            String[] tmp = savedImage.split(new String(separatorBytes, StandardCharsets.UTF_8));
            if (tmp.length == 3) {
                phoneInputView.setCountryName(tmp[0]);
                phoneInputView.setCountryCode(tmp[1]);
                phoneInputView.setAccount(tmp[2]);
            }
        }
        // Uses factory type 104, while the email screens use 108.
        loginPresenter = LoginRunnerFactory.create(104);
        pendingLoad = true;

        addTouchExemptView(phoneInputView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        String tag = logTag7;
        byte[] acode = {};
        XorCodec codec = CryptoTables.tableI;
        // Logs the request and result codes for every result before anything else. Loading is
        // dismissed for every request code, including those handed to the base class.
        FileLogger.logEvent(tag, codec.decode(acode, new byte[]{}) + requestCode + codec.decode(new byte[]{}, new byte[]{}) + resultCode);
        dismissLoading();
        switch (requestCode) {
            // Request code 0x901 (2305 in decimal). The country fields change only for RESULT_OK
            // with extras present and both values non-empty; otherwise they stay as they were.
            case 0x901:
                if (resultCode == RESULT_OK) {
                    Bundle extras = result.getExtras();
                    if (extras != null) {
                        String iso = extras.getString(codec.decode(new byte[]{}, new byte[]{}));
                        String countryName =
                                extras.getString(codec.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(iso) && !TextUtils.isEmpty(countryName)) {
                            phoneInputView.setCountryName(countryName);
                            phoneInputView.setCountryCode(iso);
                        }
                    }

                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onActivityResult(requestCode, resultCode, result);
                break;
        }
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
            // The PhoneUtils format check runs only for countries where requiresPhoneCheck is
            // true. Other countries go straight to sendVerificationCode, which still calls
            // validateInput.
            if (PhoneUtils.requiresPhoneCheck(phoneInputView.getCountryName())){
                String phone = PhoneUtils.formatPhone(phoneInputView.getCountryCode(), phoneInputView.getAccount());
                if (!PhoneUtils.isValidPhone(phone)){
                    // The toast depends on loginHeader, which onCreate assigns from R.id.mbt.
                    if (loginHeader != null) {
                        ToastUtils.showToast(this, R.string.hdc, Toast.LENGTH_SHORT);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            sendVerificationCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * verify
     */
    public final void sendVerificationCode() {
        // Invalid input returns here with no loading shown and no request sent.
        if (!(phoneInputView.validateInput())) {
            return;
        }
        hideKeyboard();
        showLoading();

        UserProfile profile = UserManager.instance.getCurrentUser().clone();
        // The country code goes into countryCode and the number into coverUrl on the object
        // returned by clone().
        profile.countryCode = phoneInputView.getCountryCode();
        profile.coverUrl = phoneInputView.getAccount();
        loginPresenter.verifyAccount(profile, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The callback does not touch views itself. It posts a DispatchTask with this
                // activity, the result code and 8 to mainHandler, and the data argument is not
                // used.
                mainHandler.post(new DispatchTask(PhoneLoginActivity2.this, code, 8));
            }
        });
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
