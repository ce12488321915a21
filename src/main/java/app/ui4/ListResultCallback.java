package app.ui4;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.aimode.ui.EmojiSendTarget;
public class ListResultCallback implements ResultCallback {

    public final EmojiSendTarget callback;

    public ListResultCallback(EmojiSendTarget emojiSendTarget) {
        this.callback = emojiSendTarget;
    }

    @Override
    public void onResult(int i, Object obj) {
        // Decodes two XOR-masked strings whose results are discarded
        byte[] tagBytes = {};
        byte[] tagKey = {58, -19};
        for (int pos = 0, keyPos = 0; pos < tagBytes.length; pos++, keyPos++) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {};
        byte[] msgKey = {-124, 93};
        for (int pos = 0, keyPos = 0; pos < msgBytes.length; pos++, keyPos++) {
            if (keyPos >= msgKey.length) {
                keyPos = 0;
            }
            msgBytes[pos] ^= msgKey[keyPos];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
        Objects.toString(obj);
        if (i == 1 && obj != null && (obj instanceof List)) {
            List list = (List) obj;
            EmojiSendTarget emojiSendTarget = this.callback;
            if (emojiSendTarget != null) {
                emojiSendTarget.onSuccess(list);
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
