/*
 * Holds the phone-number and password fields of a login form and keeps a PhoneInputListener told
 * about their state. Edits, focus changes and the masking checkbox are handled by helper listeners
 * that are given this view. validateInput, setAccount, setCountryCode, setCountryName and
 * setPassword all end in notifyError, often through refreshState, which then also runs
 * updateValidState. Results are kept in validationFlags, errorResId and lastValidState, so
 * onValidChanged fires only when validity changes. refreshState and updateValidState do nothing
 * until setOnPhoneListener has been called.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;

import app.dialog.InputClearWatcher;
import app.dialog.InputClearClickListener;
import app.dialog.NoSpaceFilter;
import app.dialog6.TextValidator;
import app.letter.service.DeviceInfo2;
import app.live.ui2.UiUtils;
import app.params.ViewHelper;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util.ViewUtil;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/*
 * Phone number and password input panel of the login screen.
 */
public class PhoneLoginView extends FrameLayout implements View.OnClickListener {
    public Context context;
    public ViewGroup phoneLayout;
    public ViewGroup passwordLayout;
    public LinearLayout countryCodeLayout;
    public LMTextView countryCodeText;
    public SafeImageView countryFlagView;
    public LMTextView underLineText;
    public LMTextView phoneHintText;
    public BitmapGuardImageView clearPhoneButton;
    public BitmapGuardImageView phoneStatusIcon;
    public LMTextView passwordTitle;
    public LMEditText phoneInput;
    public LMEditText passwordInput;
    public CheckBox passwordVisibleCheckBox;

    /**
     * When false, neither updateValidState nor setAccount touches the phone status icon.
     */
    public boolean showStatusIcon = true;
    /**
     * Both flags start true and are cleared only by setPhoneLayoutVisibility and
     * setPasswordLayoutVisibility; nothing in this class sets them back to true.
     */
    public boolean phoneLayoutVisible = true;
    public boolean passwordLayoutVisible = true;
    // bit 1: phone number invalid, bit 2: password invalid
    public byte validationFlags = 0;
    /**
     * Last string resource sent to onError, or 0 when no error is shown; it lets notifyError skip
     * sending another onError(0) when nothing was shown.
     */
    public int errorResId;
    /**
     * Starts false, so onValidChanged(false) is never sent before the account has been reported
     * valid at least once.
     */
    public boolean lastValidState;
    /**
     * Stays empty until setCountryName is called, and is passed to TextValidator.validateAccount
     * along with the country code.
     */
    public String countryName = "";

    public WidgetStateListener widgetStateListener;
    public PhoneInputListener phoneListener;
    public NextButtonListener nextListener;
    public PasswordToggleListener togglePwdListener;
    public TextView spaceView;

    /**
     * Index 0 is shown for an invalid phone number and index 1 for a valid one.
     */
    public static final int[] STATUS_ICONS = {R.drawable.hdd, R.drawable.hdc};

    public PhoneLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.boo, this);

        this.phoneLayout = (ViewGroup) findViewById(R.id.ffc);
        this.passwordLayout = (ViewGroup) findViewById(R.id.ffb);
        this.countryCodeLayout = (LinearLayout) findViewById(R.id.fam);
        this.countryCodeText = (LMTextView) findViewById(R.id.kfy);
        this.countryFlagView = (SafeImageView) findViewById(R.id.bbg);
        this.underLineText = (LMTextView) findViewById(R.id.ley);
        this.phoneHintText = (LMTextView) findViewById(R.id.kwa);
        this.clearPhoneButton = (BitmapGuardImageView) findViewById(R.id.ega);
        this.phoneStatusIcon = (BitmapGuardImageView) findViewById(R.id.ete);
        this.passwordTitle = (LMTextView) findViewById(R.id.lex);
        this.phoneInput = (LMEditText) findViewById(R.id.bvg);
        this.passwordInput = (LMEditText) findViewById(R.id.bve);
        this.passwordVisibleCheckBox = (CheckBox) findViewById(R.id.air);
        this.spaceView = (TextView) findViewById(R.id.lbx);

        // The checkbox is also routed to onClick, but only for tracking; the masking change is
        // made by the CheckedStateListener attached below.
        this.countryCodeLayout.setOnClickListener(this);
        this.passwordVisibleCheckBox.setOnClickListener(this);

        this.phoneInput.setOnFocusChangeListener(new PanelFocusListener(this));
        this.phoneInput.addTextChangedListener(new InputClearWatcher(this));
        this.clearPhoneButton.setOnClickListener(new InputClearClickListener(this));

        this.passwordInput.setOnFocusChangeListener(new PanelLabelFocusListener(this));
        this.passwordInput.setFilters(new InputFilter[]{new NoSpaceFilter(this, 20)});
        this.passwordInput.setTypeface(Typeface.SANS_SERIF);
        this.passwordInput.addTextChangedListener(new TextChangeWatcher(this));

        this.passwordVisibleCheckBox.setOnCheckedChangeListener(new CheckedStateListener(this));
        // Applies the checkbox's starting state so the password field's input type matches it
        // before any click.
        this.setPasswordMasked(this.passwordVisibleCheckBox.isChecked());
    }

    /**
     * The phone error outranks the password error. For example, flags 3 reports R.string.hdc, and
     * flags 2 reports R.string.et. When neither bit is set, onError(0) is sent only if an error
     * was reported before, and errorResId goes back to 0.
     */
    public final void notifyError() {
        if ((1 == (this.validationFlags & 1))) {
            this.errorResId = R.string.hdc;
            this.phoneListener.onError(R.string.hdc);
        } else if (2 == (this.validationFlags & 2)) {
            this.errorResId = R.string.et;
            this.phoneListener.onError(R.string.et);
        } else if (this.errorResId == 0) {
            return;
        } else {
            this.errorResId = 0;
            this.phoneListener.onError(0);
        }
    }

    /**
     * The status icon is updated only while the phone field has focus, and it is hidden when the
     * trimmed account is empty.
     */
    public final void updateValidState() {
        if (this.phoneListener == null) {
            return;
        }
        String trimmedAccount;
        String countryName = this.countryName;
        String trimmedCode;
        boolean isValid = false;
        boolean isBothHidden = !this.phoneLayoutVisible && !this.passwordLayoutVisible;
        trimmedCode = this.countryCodeText.getText().toString().trim();
        trimmedAccount = UiUtils.getTrimmedText(this.phoneInput);
        // isValid can be true only when both layout flags have been cleared and the account passes
        // validateAccount for the current country name and code. The non-short-circuit & runs
        // validateAccount even when the first operand is false.
        if (isBothHidden & TextValidator.validateAccount(countryName, trimmedCode, trimmedAccount)) {
            isValid = true;
        }

        if (this.phoneStatusIcon != null && this.showStatusIcon && this.phoneInput.isFocused()) {
            if (TextUtils.isEmpty(trimmedAccount)) {
                this.phoneStatusIcon.setVisibility(4);
            } else {
                this.phoneStatusIcon.setVisibility(0);
                this.phoneStatusIcon.setImageResource(isValid ? STATUS_ICONS[1] : STATUS_ICONS[0]);
            }
        }
        // Only a change from the last reported value reaches onValidChanged, so repeated calls
        // with the same result stay quiet.
        if (lastValidState == isValid) {
            return;
        }
        this.lastValidState = isValid;
        this.phoneListener.onValidChanged(isValid);
    }

    /**
     * Error reporting runs before the validity check, so the listener gets onError before any
     * onValidChanged from the same update.
     */
    public final void refreshState() {
        if (this.phoneListener == null) {
            return;
        }
        notifyError();
        updateValidState();
    }

    /**
     * Checks the phone part first and returns false before looking at the password when it fails.
     * A hidden layout counts as passing and clears its bit. If both fields are empty, all flags
     * are reset to 0 and the result is false. Each phase calls notifyError in a finally block, so
     * the listener hears the current error even if a check throws.
     */
    public boolean validateInput() {
        boolean phoneOk = false;
        try {
            if (this.phoneLayout.getVisibility() != VISIBLE) {
                this.validationFlags = (byte) (this.validationFlags & ~1);
                phoneOk = true;
            } else {
                String countryName = this.countryName;
                String countryCode = this.countryCodeText.getText().toString().trim();
                String phone = this.phoneInput.getText().toString().trim();
                String password = this.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(password)) {
                    this.validationFlags = 0;
                } else if (TextValidator.validateAccount(countryName, countryCode, phone)) {
                    this.validationFlags = (byte) (this.validationFlags & ~1);
                    phoneOk = true;
                } else {
                    this.validationFlags = (byte) (this.validationFlags | 1);
                }
            }
        } finally {
            notifyError();
        }

        if (!phoneOk) {
            return false;
        }

        boolean passwordOk = false;
        try {
            if (this.passwordLayout.getVisibility() != VISIBLE) {
                this.validationFlags = (byte) (this.validationFlags & ~2);
                passwordOk = true;
            } else {
                String phone = this.phoneInput.getText().toString().trim();
                String password = this.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(password)) {
                    this.validationFlags = 0;
                } else if (TextValidator.validatePassword(password)) {
                    this.validationFlags = (byte) (this.validationFlags & ~2);
                    passwordOk = true;
                } else {
                    this.validationFlags = (byte) (this.validationFlags | 2);
                }
            }
        } finally {
            notifyError();
        }
        return passwordOk;
    }

    /**
     * Input type 144 is the visible-password variation and 128 the hidden-password one, both
     * combined with the text class 1, so true shows the characters. The typeface is set again
     * because changing the input type can replace it, and the cursor is then moved to the end of
     * the text.
     */
    public void setPasswordMasked(boolean masked) {
        this.passwordInput.setInputType((masked ? 144 : 128) | 1);
        this.passwordInput.setTypeface(Typeface.SANS_SERIF);
        LMEditText editText = this.passwordInput;
        editText.setSelection(editText.length());
    }

    public String getAccount() {
        return UiUtils.getTrimmedText(this.phoneInput);
    }

    public String getCountryCode() {
        return this.countryCodeText.getText().toString().trim();
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getPassword() {
        return UiUtils.getTrimmedText(this.passwordInput);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the country code area reaches the listener, as onNext; other clicks, such as the
        // checkbox, are just tracked.
        if (view.getId() == R.id.fam) {
            PhoneInputListener listener = this.phoneListener;
            if (listener != null) {
                listener.onNext();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * An empty account is ignored. If the account is not valid as given but starts with the
     * country code, that prefix is removed and the rest is tried. For example, with code "44",
     * "4412345" becomes "12345" if that validates. When neither form validates, the field keeps
     * its old text.
     */
    public void setAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String countryName = this.countryName;
        String countryCode = this.countryCodeText.getText().toString().trim();
        if (TextValidator.validateAccount(countryName, countryCode, account)) {
            this.phoneInput.setText(account);
            // Focus and cursor placement move to the phone field only while the password layout is
            // hidden.
            if (this.passwordLayout.getVisibility() != VISIBLE) {
                this.phoneInput.requestFocus();
                this.phoneInput.setSelection(account.length());
            }
        } else if (account.startsWith(countryCode)) {
            String stripped = account.substring(countryCode.length(), account.length());
            if (TextValidator.validateAccount(countryName, countryCode, stripped)) {
                this.phoneInput.setText(stripped);
                if (this.passwordLayout.getVisibility() != VISIBLE) {
                    this.phoneInput.requestFocus();
                    this.phoneInput.setSelection(stripped.length());
                }
            }
        }
        // Unlike updateValidState, this status icon refresh does not require the phone field to
        // have focus, and it uses validateAccount on its own without the layout flags.
        refreshState();
        if (this.phoneStatusIcon != null && this.showStatusIcon) {
            String entered = UiUtils.getTrimmedText(this.phoneInput);
            boolean isValid = TextValidator.validateAccount(countryName, countryCode, entered);
            if (TextUtils.isEmpty(entered)) {
                this.phoneStatusIcon.setVisibility(4);
            } else {
                this.phoneStatusIcon.setVisibility(0);
                this.phoneStatusIcon.setImageResource(isValid ? STATUS_ICONS[1] : STATUS_ICONS[0]);
            }
        }
    }

    public void setCountryCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            this.countryCodeText.setAppText(countryCode);
            this.phoneInput.requestFocus();
            refreshState();
        }
    }

    /**
     * A non-empty name is saved to Preferences under a key made from the current user token and a
     * fixed suffix. It is then kept in countryName, used to load the flag image through
     * DeviceInfo2.buildKey, and followed by focusing the phone field and refreshing the state.
     */
    public void setCountryName(String countryName) {
        if (!TextUtils.isEmpty(countryName)) {
            Preferences preferences = Preferences.getInstance(this.context);
            StringBuilder keyBuilder = f0_2.i(preferences, UserManager.instance.getToken());
            byte[] suffix = {-94};
            byte[] suffixKey = {-3, -41};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                suffix[i] ^= suffixKey[k];
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder prefixed = keyBuilder.append(new String(suffix, charset));
            byte[] encoded = {};
            byte[] encodedKey = {-76, 7};
            for (int i = 0, k = 0; i < 24; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= encodedKey[k];
            }
            ViewHelper.appendAndStore(
                    prefixed,
                    new String(encoded, charset),
                    preferences,
                    countryName
            );
            this.countryName = countryName;
            this.countryFlagView.loadUrlWithFallback(DeviceInfo2.buildKey(countryName), 0);
            this.phoneInput.requestFocus();
            refreshState();
        }
    }

    /**
     * When enabled, the password field accepts only the characters in string resource ijv and
     * reports input type 128, the hidden-password variation. When disabled, its key listener is
     * set to null. A null passwordInput is skipped in both cases.
     */
    public void setFilter(boolean enable) {
        if (enable) {
            LMEditText editText = this.passwordInput;
            if (editText != null) {
                editText.setKeyListener(new DigitsKeyListener() {
                    @Override
                    public char[] getAcceptedChars() {
                        return ResourceProvider.getInstance().getString(R.string.ijv).toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return 128;
                    }
                });
            }
        } else {
            LMEditText editText2 = this.passwordInput;
            if (editText2 != null) {
                editText2.setKeyListener(null);
            }
        }
    }

    public void setNeedShowPhoneStatusIcon(boolean showIcon) {
        this.showStatusIcon = showIcon;
    }

    public void setNextBtnListenerPwd(NextButtonListener listener) {
        this.nextListener = listener;
    }

    public void setOnPhoneListener(PhoneInputListener listener) {
        this.phoneListener = listener;
    }

    public void setPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            this.passwordInput.setText(password);
            refreshState();
        }
    }

    public void setPasswordHint(String hint) {
        this.passwordInput.setAppHint(hint);
    }

    /**
     * Only a non-visible value changes passwordLayoutVisible; passing VISIBLE shows the layout but
     * leaves the flag as it was.
     */
    public void setPasswordLayoutVisibility(int visibility) {
        ViewUtil.setVisibilityIfChanged(this.passwordLayout, visibility);
        if (visibility != VISIBLE) {
            this.passwordLayoutVisible = false;
            if (this.phoneListener == null) {
                return;
            }
            updateValidState();
        }
    }

    public void setPasswordVisibility(boolean visible) {
        // Changing the checked state triggers the CheckedStateListener set in the constructor,
        // which is how the masking gets applied.
        this.passwordVisibleCheckBox.setChecked(visible);
    }

    /**
     * Enables or disables the phone field, the clear button and the country code area together,
     * then sets new text colors for the country code, phone input and phone hint.
     */
    public void setPhoneLayoutClickable(boolean clickable) {
        this.phoneInput.setEnabled(clickable);
        this.clearPhoneButton.setEnabled(clickable);
        this.countryCodeLayout.setEnabled(clickable);
        if (clickable) {
            this.countryCodeText.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
            this.phoneInput.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
            this.phoneHintText.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
        } else {
            this.countryCodeText.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
            this.phoneInput.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
            this.phoneHintText.setTextColor(Color.parseColor(CryptoTables.xorCodec.decode(new byte[0], new byte[0])));
        }
    }

    /**
     * Works like setPasswordLayoutVisibility: hiding the layout clears phoneLayoutVisible and,
     * when a listener is set, recomputes validity, which can now become true.
     */
    public void setPhoneLayoutVisibility(int visibility) {
        ViewUtil.setVisibilityIfChanged(this.phoneLayout, visibility);
        if (visibility != VISIBLE) {
            this.phoneLayoutVisible = false;
            if (this.phoneListener == null) {
                return;
            }
            updateValidState();
        }
    }

    public void setSpaceViewVisibility(int visibility) {
        TextView textView = this.spaceView;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setTogglePwdListener(PasswordToggleListener listener) {
        this.togglePwdListener = listener;
    }

    public void setUnderLineVisibility(int visibility) {
        TextView textView = this.underLineText;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    public void setWidgetStateListener(WidgetStateListener listener) {
        this.widgetStateListener = listener;
    }

    public interface NextButtonListener {
    }

    public interface PasswordToggleListener {
    }

    /**
     * onError gets a string resource id, or 0 to clear the shown error.
     */
    public interface PhoneInputListener {
        void onValidChanged(boolean valid);

        void onNext();

        void onError(int messageResId);
    }

    public interface WidgetStateListener {
        void onActivated();

        void onDeactivated();
    }
}
