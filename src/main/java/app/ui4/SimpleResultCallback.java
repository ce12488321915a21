package app.ui4;

import app.api2.NestedConfig;

import app.media2.ResultCallback;

import app.aimode.ui.EmojiSendTarget;
public class SimpleResultCallback implements ResultCallback {

    public final EmojiSendTarget callback;

    public SimpleResultCallback(EmojiSendTarget emojiSendTarget) {
        this.callback = emojiSendTarget;
    }

    @Override
    public void onResult(int i, Object obj) {
        if (i == 1 && obj != null && (obj instanceof NestedConfig.NestedConfigData)) {
            NestedConfig.NestedConfigData nestedConfigData = (NestedConfig.NestedConfigData) obj;
            EmojiSendTarget emojiSendTarget = this.callback;
            if (emojiSendTarget != null) {
                emojiSendTarget.onSuccess(nestedConfigData);
                return;
            }
            return;
        }
        EmojiSendTarget emojiSendTarget2 = this.callback;
        if (emojiSendTarget2 != null) {
            emojiSendTarget2.a();
        }
    }
}
