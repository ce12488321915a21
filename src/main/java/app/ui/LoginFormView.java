/*
 * Login form with an account field, a password field, a show-password checkbox, a clear/status
 * icon and input limits. Errors live in errorFlags: bit 0x01 for the account and 0x02 for the
 * password. isInputValid sets or clears the bits, and showError turns them into a message id for
 * the EmailValidationListener. validateAccount computes overall validity and the status icon, and
 * notifies only when validity changes. Without a registered validation listener, showError,
 * validateAccount and refreshValidation do nothing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;

import app.dialog.ClearButtonWatcher;
import app.dialog.NoSpaceLengthFilter;
import app.dialog.ClearIconWatcher;
import app.dialog.ClearTextClickListener;

import app.live.ui2.UiUtils;
import app.util.ViewUtil;
import app.res.ResourceProvider;
import app.dialog6.TextValidator;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LoginFormView extends FrameLayout {

    public ViewGroup emailLayout;
    public ViewGroup passwordLayout;
    public EmailSuggestView accountInput;
    public LMTextView accountLabel;
    public LMTextView passwordLabel;
    public BitmapGuardImageView clearIcon;
    public LMEditText passwordInput;
    public CheckBox showPwdCheck;
    public BitmapGuardImageView accountAction;

    public LoginFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bjm, this);

        emailLayout = (ViewGroup) findViewById(R.id.fbc);
        passwordLayout = (ViewGroup) findViewById(R.id.ffb);
        accountInput = (EmailSuggestView) findViewById(R.id.buu);
        accountLabel = (LMTextView) findViewById(R.id.lew);
        passwordLabel = (LMTextView) findViewById(R.id.lex);
        clearIcon = (BitmapGuardImageView) findViewById(R.id.ete);
        passwordInput = (LMEditText) findViewById(R.id.bve);
        showPwdCheck = (CheckBox) findViewById(R.id.air);
        accountAction = (BitmapGuardImageView) findViewById(R.id.ega);

        accountInput.setOnFocusChangeListener(new FocusColorListener(this));

        accountInput.addTextChangedListener(new ClearButtonWatcher(this));

        passwordInput.setOnFocusChangeListener(new FocusHighlightListener(this));

        // Password input passes through NoSpaceLengthFilter, with 20 as its argument. Sans-serif
        // is set because password input types make TextView switch to a monospace face.
        passwordInput.setFilters(new InputFilter[]{new NoSpaceLengthFilter(this, 20)});
        passwordInput.setTypeface(Typeface.SANS_SERIF);

        passwordInput.addTextChangedListener(new ClearIconWatcher(this));

        accountAction.setOnClickListener(new ClearTextClickListener(this));
        showPwdCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Applies the checkbox's starting state, since the change listener fires only on later
        // changes.
        setPasswordShown(showPwdCheck.isChecked());
    }

    public void setEmailLayoutClickable(boolean clickable) {
        accountInput.setEnabled(clickable);
        accountAction.setEnabled(clickable);
        if (clickable) {
            // XOR-decode the text color
            byte[] encoded = {40, -37, 77, -84, 60, -84, 60, -84, 60};
            byte[] key = {11, -99};
            // Each byte is XORed with the key byte at its index modulo the key length, as j wraps
            // to 0. The UTF-8 result goes to Color.parseColor, which throws
            // IllegalArgumentException for text it cannot parse.
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] = (byte) (encoded[i] ^ key[j]);
            }
            accountInput.setTextColor(Color.parseColor(new String(encoded, StandardCharsets.UTF_8)));
        } else {
            // The same cyclic decoding, with another table and key, gives the disabled text
            // colour.
            byte[] encoded = {-95, 81, -69, 89, -75, 89, -75, 89, -75};
            byte[] key = {-126, 104};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                encoded[i] = (byte) (encoded[i] ^ key[j]);
            }
            accountInput.setTextColor(Color.parseColor(new String(encoded, StandardCharsets.UTF_8)));
        }

    }

    public void setPasswordVisibility(boolean show) {
        showPwdCheck.setChecked(show);
    }

    public void setNeedShowStatusIcon(boolean needShowStatusIcon) {
        this.showStatusIcon = needShowStatusIcon;
    }

    /**
     * Runs in two phases, each in try/finally, so showError runs after each phase even on an early
     * return. An invalid account returns false before the password is checked, and two empty
     * fields reset errorFlags to 0 and pass. Example: flags 0x02 are left from before and the
     * account is now invalid. The flags become 0x03, false is returned, and showError reports the
     * account message because bit 0x01 is checked first.
     */
    public boolean isInputValid() {
        try {
            // A hidden section can't be in error, so only its own bit is cleared.
            if (emailLayout.getVisibility() != View.VISIBLE) {
                errorFlags &= ~0x01;

            } else {
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)
                        && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                } else if (TextValidator.isValidAccount(account)) {
                    errorFlags &= ~0x01;
                } else {
                    errorFlags |= 0x01;
                    return false;
                }
            }
        } finally {
            showError();
        }

        try {
            if (passwordLayout.getVisibility() != View.VISIBLE) {
                errorFlags &= ~0x02;

            } else {
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)
                        && TextUtils.isEmpty(password)) {
                    errorFlags = 0;
                } else if (TextValidator.isValidPassword(password)) {
                    errorFlags &= ~0x02;
                } else {
                    errorFlags |= 0x02;
                    return false;
                }
            }
            // Reached only when neither phase returned false.
            return true;
        } finally {
            showError();
        }
    }

    /**
     * Hiding the section clears passwordVisible and rechecks validity. Showing it again leaves the
     * flag as it is.
     */
    public void setPasswordLayoutVisibility(int v) {
        ViewUtil.setVisibilityIfChanged(passwordLayout, v);
        if (v != View.VISIBLE) {
            passwordVisible = false;
            if (null == validationListener) {
                return;
            }
            validateAccount();
        }
    }

    public void setEmailLayoutVisibility(int v) {
        ViewUtil.setVisibilityIfChanged(emailLayout, v);
        if (v != View.VISIBLE) {
            emailVisible = false;
            if (null == validationListener) {
                return;
            }
            validateAccount();
        }
    }

    /**
     * Index 0 is shown for an invalid account, index 1 for a valid one.
     */
    public static final int[] statusIcons = {R.drawable.hdd,
            R.drawable.hdc};
    public boolean showStatusIcon = true;

    public final void validateAccount() {
        if (null == validationListener) {
            return;
        }
        // emailGone is true only after both visibility flags are cleared, and valid requires it.
        // While either section is still marked visible, valid is false.
        final boolean emailGone = !emailVisible && !passwordVisible;
        String account = accountInput.getText().toString().trim();
        boolean valid = emailGone && TextValidator.isValidAccount(account);
        // The status icon changes only while the account field has focus. INVISIBLE keeps its
        // space in the layout when the text is empty.
        if (null != clearIcon && showStatusIcon && accountInput.isFocused()) {
            if (TextUtils.isEmpty(account)) {
                clearIcon.setVisibility(View.INVISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                clearIcon.setImageResource(valid ? statusIcons[1]
                        : statusIcons[0]);
            }
        }
        // Notifies only on a change. lastValid starts false, so a first result of false sends
        // nothing.
        if (lastValid == valid) {
            return;
        }
        lastValid = valid;
        validationListener.onValidityChanged(valid);
    }

    /**
     * Bit 0x01 marks an account error and 0x02 a password error; both can be set at once.
     */
    public byte errorFlags = 0x00;
    public boolean emailVisible = true;
    public boolean passwordVisible = true;
    public boolean lastValid;
    public EmailValidationListener validationListener;
    public EmailFocusListener focusListener;
    public TogglePwdListener togglePwdListener;

    public interface TogglePwdListener {
    }

    public void setTogglePwdListener(TogglePwdListener listener) {
        this.togglePwdListener = listener;
    }

    public void setOnEmailFocusChangeListener(EmailFocusListener listener) {
        this.focusListener = listener;
    }

    public interface EmailFocusListener {
        void onEmailFocus(boolean fromPassword);

        void onEmailBlur(boolean validatePassword);
    }

    public void setOnEmailListener(EmailValidationListener listener) {
        this.validationListener = listener;
    }

    public interface EmailValidationListener {
        void onValidityChanged(boolean valid);

        void onError(int resId);
    }

    public void setPasswordHint(String hint) {
        passwordInput.setAppHint(hint);
    }

    public void setAccountHint(String hint) {
        accountInput.setAppHint(hint);
    }

    public void setFilter(boolean isReg) {
        if (isReg) {
            if (passwordInput != null) {
                // In registration mode only the characters of the string resource are accepted.
                // The set is read from resources each time the listener asks for it.
                passwordInput.setKeyListener(new DigitsKeyListener() {
                    @Override
                    public char[] getAcceptedChars() {
                        return ResourceProvider.getInstance().getString(R.string.ijv).toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
            }
        } else {
            if (passwordInput != null) {
                // Removes any key listener from the password field.
                passwordInput.setKeyListener(null);
            }
        }
    }

    public String getAccount() {
        return accountInput.getText().toString().trim();
    }

    public void setPasswordShown(boolean shown) {
        // The text class bit plus one variation switches between masked and visible text. The
        // typeface is reset because changing the input type can replace it, and the cursor is
        // placed at the end of the text.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (shown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        passwordInput.setSelection(passwordInput.length());
    }

    public void setAccount(String account) {
        // Empty input leaves the field, focus and validation untouched.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        accountInput.setAppText(account);
        // Focus moves to the password when its section is shown; otherwise it stays on the
        // account.
        if (passwordLayout.getVisibility() == View.VISIBLE) {
            passwordInput.requestFocus();
        } else {
            accountInput.requestFocus();
        }
        refreshValidation();

        // Unlike validateAccount, this updates the status icon without requiring focus. It judges
        // the account by TextValidator alone, ignoring the visibility flags.
        if (null != clearIcon && showStatusIcon) {

            String account2 = accountInput.getText().toString().trim();
            boolean valid = TextValidator.isValidAccount(account2);

            if (TextUtils.isEmpty(account2)) {
                clearIcon.setVisibility(View.INVISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                clearIcon.setImageResource(valid ? statusIcons[1]
                        : statusIcons[0]);
            }
        }
    }

    public final void refreshValidation() {
        if (null == validationListener) {
            return;
        }
        showError();
        validateAccount();
    }

    /**
     * Last message id passed to onError; 0 means none is shown.
     */
    public int errorRes;

    /**
     * An account error takes priority over a password error. With no bits set, onError(0) is sent
     * only if a message was reported earlier, so repeated clears don't reach the listener.
     * errorRes is not updated when no listener is registered.
     */
    public final void showError() {
        if (null == validationListener) {
            return;
        }
        if (1 == (errorFlags & 1)) {
            errorRes = R.string.es;
            validationListener.onError(R.string.es);
        } else if (2 == (errorFlags & 2)) {
            errorRes = R.string.et;
            validationListener.onError(R.string.et);
        } else {
            if (0 == errorRes) {
                return;
            }
            errorRes = 0;
            validationListener.onError(0);
        }
    }

    public void setPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // Unlike setAccount, focus always moves to the password field here.
        passwordInput.setText(password);
        passwordInput.requestFocus();
        refreshValidation();
    }

    public String getPassword() {
        return UiUtils.getTrimmedText(passwordInput);
    }

    public void setLayoutBg(int idRes) {
        if (emailLayout != null) {
            emailLayout.setBackground(ResourceProvider.getInstance().getDrawable(idRes));
        }
    }
}
