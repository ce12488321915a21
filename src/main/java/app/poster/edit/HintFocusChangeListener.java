/*
 * Clears the name field's hint when the field gains focus, including the hint SubmitClickListener
 * sets for validation code 3. Losing focus, or a hint that is already empty, changes nothing.
 */
package app.poster.edit;

import android.view.View;

import app.room.callbacks.ProfileEditActivity;

public class HintFocusChangeListener implements View.OnFocusChangeListener {
    public final ProfileEditActivity host;

    public HintFocusChangeListener(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && this.host.nameEdit.getHint() != null && this.host.nameEdit.getHint().length() != 0) {
            this.host.nameEdit.setAppHint("");
        }
    }
}
