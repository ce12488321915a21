package app.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.sticker2.StickerInputView;

/**
 * Shared editor action listener: [kind] selects the view the action is run on. Kind 1 closes the
 * sticker text input when its keyboard reports done.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 1: {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                ((StickerInputView) target).reset();
                return true;
            }
            default:
                return false;
        }
    }
}
