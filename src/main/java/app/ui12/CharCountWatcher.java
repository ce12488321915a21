/*
 * Keeps a character counter under the puzzle entry field current after each edit, and shows a
 * toast whenever the edited text is longer than 200 characters.
 */
package app.ui12;

import android.text.Editable;

import com.plusme.live.R;

import app.aiplayer.ui.PuzzleEntryView;

import app.util.ViewUtil;

import app.util3.ToastUtils;

import app.res.ResourceProvider;

public class CharCountWatcher extends ViewUtil.NoOpTextWatcher {

    public final PuzzleEntryView host;

    public CharCountWatcher(PuzzleEntryView s) {
        this.host = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the trimmed field text, so "  ab " shows 2, while the 200 limit below checks the
        // untrimmed Editable; the toast does not shorten the text.
        String co = host.inputEdit.getText().toString().trim();
        int l = co.length();
        if (s.length() > 200) {
            ToastUtils.showToast(host.context, R.string.bxr, 0);
        }
        if (l > 0) {
            host.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.fcj, String.valueOf(l)));
        } else {
            host.countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.fcj, String.valueOf(0)));
        }
    }
}
