/*
 * Checks the verification code length on each edit. Fewer than six characters shows the code error
 * state, exactly six posts the enabled style to the main handler, and longer text changes nothing.
 */
package app.account.bind;

import app.util.BackgroundHelper;

import com.beldetia.user.account.social.view.ui.EmailBindVerifiCodeFrg;

public class VerifyCodeTextWatcher extends BackgroundHelper.SimpleTextWatcher {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeTextWatcher(EmailBindVerifiCodeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final int len = s.length();
        // Example: deleting the sixth digit leaves 5 characters and shows the error state again.
        if (len < 6) {
            EmailBindVerifiCodeFrg.showCodeError(fragment);
        } else if (len == 6) {
            fragment.mainHandler.post(new VerifyCodeEnabledRunnable(fragment));
        }
    }
}
