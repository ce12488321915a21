/*
 * Keeps host.nameEmpty and the clear button in step with the name field. On each change it reads
 * emptiness from nameEdit itself rather than from the text passed in, and it shows the button only
 * when the field has text.
 */
package app.poster.edit;

import android.text.TextUtils;
import android.view.View;

import app.room.callbacks.ProfileEditActivity;

import app.util.ViewUtil;

public class TitleTextWatcher extends ViewUtil.NoOpTextWatcher {
    public final ProfileEditActivity host;

    public TitleTextWatcher(ProfileEditActivity host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.host.nameEmpty = TextUtils.isEmpty(this.host.nameEdit.getText());
        ProfileEditActivity page = this.host;
        ViewUtil.setVisibilityIfChanged(page.clearButton, page.nameEmpty ? View.GONE : View.VISIBLE);
    }
}
