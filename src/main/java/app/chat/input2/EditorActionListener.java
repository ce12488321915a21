/*
 * An editor-action listener that ignores its panel and always returns false, so the widget's
 * default handling of the IME action still runs.
 */
package app.chat.input2;

import android.view.KeyEvent;
import android.widget.TextView;

import chat.input.ChatInputView;

public class EditorActionListener implements TextView.OnEditorActionListener {

    public EditorActionListener(ChatInputView inputPanel) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
