/*
 * Watches a text field of the vote selection dialog and, after each edit, replaces the dialog's
 * countInput text when the entered text matches one of three fixed values. Only afterTextChanged
 * does any work; the other two callbacks are empty because TextWatcher requires them.
 */
package vote.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.galvatix.video.chat.presenter.vote.dialog.LMVoteSelectViewDialog;

import app.crypto.Strings;
import app.util.CryptoTables;

public class VoteInputWatcher implements TextWatcher {

    public final LMVoteSelectViewDialog dialog;

    public VoteInputWatcher(LMVoteSelectViewDialog mlmVoteSelectViewDialog) {
        dialog = mlmVoteSelectViewDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // A null Editable is ignored, and text that matches none of the three values is left as
        // typed.
        if (text != null) {
            Strings strings = CryptoTables.strings;
            if (text.toString().equals(strings.decode(new byte[]{-128}, new byte[]{}))
                    || text.toString().equals(strings.decode(new byte[]{}, new byte[]{}))
                    || text.toString().equals(strings.decode(new byte[]{}, new byte[]{}))) {
                // Setting text here changes countInput; if countInput is the field this watcher is
                // attached to, this edit fires afterTextChanged again.
                dialog.countInput.setText(strings.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

}
