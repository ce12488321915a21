/*
 * Connects the keyboard's send action to the owning ChatInputView's listener, transforming the
 * text exactly as the send button does.
 */
package app.chat.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvatix.video.chat.emoji.MsgInputFragment;

public class EditorActionListener implements TextView.OnEditorActionListener {

    public final ChatInputView owner;

    public EditorActionListener(ChatInputView chatInputView) {
        owner = chatInputView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (owner.listener != null) {
                owner.listener.onSend(MsgInputFragment.trimMessage(owner.editText.getText().toString()));
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the send.
        return false;
    }
}
