/*
 * Phone login screen: the user enters a number and a verification code, can request a new code,
 * and submits both to the login request. Text watchers and the agree checkbox feed
 * updateSubmitButton, which enables submit only while isFormValid holds. Requesting a code starts
 * a 60-second countdown shown on the send button; countingDown blocks further requests until it
 * ends. A saved auth phone, if present, is split and shown as a hint.
 */
package app.chat8;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.media3.exoplayer.analytics.k_2;

import app.chat.util.ChatUtils;
import app.dialog6.TextValidator;
import app.group.CheckChangeListener;
import app.group.CodeInputWatcher;
import app.group.PhoneInputWatcher;
import app.group.SpaceBlockingLengthFilter;
import app.net.request7.AuthRequest;
import app.im.bridge.ViewUtils;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.res.ResourceProvider;
import app.support2.Preferences;
import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String loginApi;
    public static final String sendCodeApi;
    public ShapeImageView backButton;
    public AppCompatCheckBox agreeCheckBox = null;
    public LMAppCompatTextView phoneTip = null;
    public LMEditText phoneInput = null;
    public LMEditText codeInput = null;
    public LMAppCompatTextView sendCodeButton = null;
    public boolean codeSendable = true;
    public boolean countingDown = false;
    public CountdownTimer countDownTimer = null;
    /**
     * Shared by each countdown the activity starts. Ticks write whole seconds left plus a decoded
     * suffix; the finish restores the label and colour and allows a new request.
     */
    public CountdownTimer.TickListener timerCallback = new CountdownTimer.TickListener() {
        @Override
        @SuppressLint({""})
        public void onTick(long millisUntilFinished) {
            if (PhoneLoginActivity.this.sendCodeButton != null) {
                // XOR-decoded suffix
                byte[] suffixData = {35};
                byte[] suffixKey = {80, 48};
                // Each data byte is XORed with the key byte at the same position, and the key
                // index wraps to 0 when the key runs out.
                for (int i = 0, k = 0; i < suffixData.length; i++, k++) {
                    if (k >= suffixKey.length) {
                        k = 0;
                    }
                    suffixData[i] ^= suffixKey[k];
                }
                // Whole seconds come from integer division, so 59999 ms shows as 59.
                PhoneLoginActivity.this.sendCodeButton.setText("" + (millisUntilFinished / 1000) + new String(suffixData, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onFinish() {
            // Clearing the flag is what lets the send button request a code again.
            PhoneLoginActivity.this.countingDown = false;
            if (PhoneLoginActivity.this.sendCodeButton != null) {
                UiUtils.setTextFromResource(R.string.iyy, PhoneLoginActivity.this.sendCodeButton);
                ViewUtils.setTextColorRes(R.color.ft, PhoneLoginActivity.this.sendCodeButton);
            }
        }
    };
    public LMAppCompatTextView submitButton = null;

    static {
        // XOR-decoded request names
        byte[] sendCodeData = {};
        byte[] sendCodeKey = {-121, 96};
        for (int i = 0, k = 0; i < sendCodeData.length; i++, k++) {
            if (k >= sendCodeKey.length) {
                k = 0;
            }
            sendCodeData[i] ^= sendCodeKey[k];
        }
        sendCodeApi = new String(sendCodeData, StandardCharsets.UTF_8);
        byte[] loginData = {};
        byte[] loginKey = {47, 17};
        for (int i = 0, k = 0; i < loginData.length; i++, k++) {
            if (k >= loginKey.length) {
                k = 0;
            }
            loginData[i] ^= loginKey[k];
        }
        loginApi = new String(loginData, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are dropped, though they are still tracked.
        if (ChatUtils.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == this.backButton) {
            finish();
        } else if (v == this.submitButton) {
            // Submit does nothing unless the phone and code pass the same checks that enable the
            // button.
            if (!isFormValid()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            CharSequence phone = this.phoneInput.getText();
            CharSequence code = this.codeInput.getText();
            String api = loginApi;
            HttpManager.getInstance().send(new AuthRequest(api, phone.toString(), code.toString(), new k_2(this, api, 10)));
        } else if (v == this.sendCodeButton) {
            // While a countdown runs, taps on the send button make no new request.
            if (this.countingDown) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String api = sendCodeApi;
            HttpManager.getInstance().send(new AuthRequest(api, "", "", new k_2(this, api, 10)));
            // The flag is set right after the request is sent, without waiting for its result.
            this.countingDown = true;
            CountdownTimer countdownTimer = this.countDownTimer;
            if (countdownTimer != null) {
                // The old timer's listener is detached before it is cancelled, so a late tick
                // cannot overwrite the new countdown label.
                countdownTimer.listener = null;
                this.countDownTimer.cancel();
                this.countDownTimer = null;
            }
            // The timer runs for 60,000 ms and ticks every 1,000 ms, so the label counts down
            // about 60 steps.
            CountdownTimer timer = new CountdownTimer(60000L, 1000L);
            this.countDownTimer = timer;
            timer.listener = this.timerCallback;
            this.countDownTimer.start();
            ViewUtils.setTextColorRes(R.color.es, this.sendCodeButton);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Static so the input watchers can call it with the activity. Valid input gives the enabled
     * style; anything else gives the disabled style and blocks taps.
     */
    public static void updateSubmitButton(PhoneLoginActivity activity) {
        if (activity.isFormValid()) {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setBackgroundResource(R.drawable.baw);
            ViewUtils.setTextColorRes(R.color.adl, activity.submitButton);
            return;
        }
        activity.submitButton.setBackgroundResource(R.drawable.bax);
        ViewUtils.setTextColorRes(R.color.fw, activity.submitButton);
        activity.submitButton.setEnabled(false);
    }

    public boolean isFormValid() {
        if (this.phoneInput == null || this.codeInput == null) {
            return false;
        }
        Editable phone = this.phoneInput.getText();
        Editable code = this.codeInput.getText();
        // The phone text must be exactly 4 characters long. The trimmed code must also pass
        // TextValidator; the code text is never trimmed before it is sent.
        if (TextUtils.isEmpty(phone) || phone.length() != 4 || TextUtils.isEmpty(code) || !TextValidator.isValid(code.toString().trim())) {
            return false;
        }
        return true;
    }

    public void setPasswordVisible(boolean visible) {
        // 144: visible password, 128: hidden password, on top of the text class (1)
        this.codeInput.setInputType((visible ? 144 : 128) | 1);
        LMEditText editText = this.codeInput;
        // The cursor is moved to the end of the code text after the input type is changed.
        editText.setSelection(editText.length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.et);
        this.backButton = (ShapeImageView) findViewById(R.id.dpc);
        this.phoneTip = (LMAppCompatTextView) findViewById(R.id.khf);
        this.phoneInput = (LMEditText) findViewById(R.id.bur);
        this.codeInput = (LMEditText) findViewById(R.id.bve);
        this.sendCodeButton = (LMAppCompatTextView) findViewById(R.id.kfh);
        this.agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.air);
        this.submitButton = (LMAppCompatTextView) findViewById(R.id.ktb);
        this.backButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        // The checkbox uses this click handler too, but onClick has no branch for it, so its taps
        // are only tracked.
        this.agreeCheckBox.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.codeInput.setTypeface(Typeface.SANS_SERIF);
        UiUtils.setTextFromResource(R.string.iyy, this.sendCodeButton);
        this.sendCodeButton.setTextColor(ResourceProvider.getInstance().getColor(R.color.ft));
        String authPhone = Preferences.getInstance(this).getAuthPhone();
        if (!TextUtils.isEmpty(authPhone)) {
            try {
                // XOR-decoded separator
                byte[] separatorData = {98};
                byte[] separatorKey = {79, -26};
                for (int i = 0, k = 0; i < separatorData.length; i++, k++) {
                    if (k >= separatorKey.length) {
                        k = 0;
                    }
                    separatorData[i] ^= separatorKey[k];
                }
                // The saved value is expected to split into at least three parts: the prefix in
                // index 1 and the number in index 2.
                String[] arr = authPhone.split(new String(separatorData, StandardCharsets.UTF_8));
                // drop the prefix arr[1] from the number if it is repeated there
                String phoneNumber = arr[2].startsWith(arr[1]) ? arr[2].substring(arr[1].length()) : arr[2];
                // XOR-decoded prefix
                byte[] prefixData = {-82};
                byte[] prefixKey = {-123, -68};
                for (int i = 0, k = 0; i < prefixData.length; i++, k++) {
                    if (k >= prefixKey.length) {
                        k = 0;
                    }
                    prefixData[i] ^= prefixKey[k];
                }
                // Any failure above, such as fewer than three parts, is caught, and the hint keeps
                // its layout text.
                this.phoneTip.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.iyx, new String(prefixData, StandardCharsets.UTF_8) + arr[1] + " " + phoneNumber));
            } catch (Exception e) {
            }
        }
        // The code field gets a filter built with this activity and the length 20.
        this.codeInput.setFilters(new InputFilter[]{new SpaceBlockingLengthFilter(this, 20)});
        this.phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        this.codeInput.addTextChangedListener(new CodeInputWatcher(this));
        this.agreeCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        // The code field starts hidden.
        setPasswordVisible(false);
        StatsReporter.report(ChatUtils.decoderE.decode(new byte[0], new byte[0]), ChatUtils.decoderE.decode(new byte[0], new byte[0]), ChatUtils.decoderE.decode(new byte[0], new byte[0]), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached and the timer cancelled so no tick reaches views after the
        // screen is destroyed.
        CountdownTimer countdownTimer = this.countDownTimer;
        if (countdownTimer != null) {
            countdownTimer.listener = null;
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }
}
