/*
 * On each edit, records whether the code input is blank, refreshes the submit button and shows the
 * agreement checkbox only once a code has been entered.
 */
package app.group;

import android.text.TextUtils;
import android.view.View;

import app.chat8.PhoneLoginActivity;
import app.util.ViewUtil;

public class JdInputWatcher extends ViewUtil.NoOpTextWatcher {
    public final PhoneLoginActivity owner;

    public JdInputWatcher(PhoneLoginActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes input of spaces only count as empty, and then codeSendable is true.
        owner.codeSendable = TextUtils.isEmpty(owner.codeInput.getText().toString().trim());
        PhoneLoginActivity.updateSubmitButton(owner);
        // This reads the flag set above, so the checkbox is invisible exactly while the trimmed
        // code is empty.
        owner.agreeCheckBox.setVisibility(owner.codeSendable ? View.INVISIBLE : View.VISIBLE);
    }
}
