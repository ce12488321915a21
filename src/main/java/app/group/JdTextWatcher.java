/*
 * Recomputes the state of the PhoneLoginActivity submit button every time the watched text
 * changes.
 */
package app.group;

import app.chat8.PhoneLoginActivity;
import app.util.ViewUtil;

public class JdTextWatcher extends ViewUtil.NoOpTextWatcher {
    public final PhoneLoginActivity owner;

    public JdTextWatcher(PhoneLoginActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginActivity.updateSubmitButton(owner);
    }
}
