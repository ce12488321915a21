/*
 * A runnable that sets the chat input field's hint from a string resource, but leaves the hint
 * unchanged while the panel's messageNeedPay flag is set.
 */
package app.chat.input2;

import com.plusme.live.R;

import app.res.ResourceProvider;

import chat.input.ChatInputView;

public class AppHintTask implements Runnable {

    public final ChatInputView inputPanel;

    public AppHintTask(ChatInputView inputPanel) {
        this.inputPanel = inputPanel;
    }

    @Override
    public void run() {
        if (inputPanel.messageNeedPay) return;
        String hint = ResourceProvider.getInstance().getString(R.string.ire);
        inputPanel.emojiEditText.setAppHint(hint);
    }
}
