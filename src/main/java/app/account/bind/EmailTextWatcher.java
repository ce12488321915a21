/*
 * Restyles the email screen on each edit by comparing lengths. timerId takes the new length and
 * stateCode still holds the previous one, which tells whether the text grew from empty, became
 * empty, shrank or otherwise changed.
 */
package app.account.bind;

import app.social2.BagActivity;
import app.util.BackgroundHelper;

import com.beldetia.user.account.social.view.ui.EmailBindInputemailFrg;

public class EmailTextWatcher extends BackgroundHelper.SimpleTextWatcher {
    public final EmailBindInputemailFrg fragment;

    public EmailTextWatcher(EmailBindInputemailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.timerId = s.length();
        // Example: typing one letter into an empty field gives timerId 1 and stateCode 0, which
        // posts the enabled style with icon cel.
        if (fragment.timerId == 1 && fragment.stateCode == 0) {
            fragment.mainHandler.post(new EmailBindSetEnabledRunnable(fragment, true));
        } else if (fragment.timerId == 0) {
            fragment.mainHandler.post(new EmailBindSetEnabledRunnable(fragment, false));
        } else if (fragment.timerId < fragment.stateCode) {
            if (fragment.formatError && null != fragment.bindListener) {
                ((BagActivity.BindCallback) fragment.bindListener).onStatusChanged(BagActivity.BindStatus.E_INPUT_CHANGE);
                EmailBindInputemailFrg.setClearButtonVisible(fragment,true);
                fragment.formatError = false;
            }
        } else {
            fragment.mainHandler.post(new EmailBindSetEnabledRunnable(fragment, true));
        }
        // Stored last so that the next call compares against this length.
        fragment.stateCode = s.length();
    }
}
