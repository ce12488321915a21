/*
 * Chooses a job by mode. Mode 0 adds a welcome line to the chat, built from a fixed prefix, the
 * user's nickname and the given text. Any other mode parses the content as JSON and posts a
 * GiftSendTask, carrying one string field and one int field, to the main handler.
 */
package app.live.callback2;

import com.app.immsg.msg.ChatWelcomeMsgContent;

import app.livechat.AbstractLiveChatFragment;
import app.async.MainHandler;
import app.session.UserManager;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class RoomTextMessageRunnable implements Runnable {

    /**
     * 0 builds the welcome message; every other value parses JSON.
     */
    public final int mode;
    public final AbstractLiveChatFragment room;
    public final String content;

    public RoomTextMessageRunnable(AbstractLiveChatFragment room, String content, int mode) {
        this.mode = mode;
        this.room = room;
        this.content = content;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AbstractLiveChatFragment r = this.room;
                String text = this.content;
                // No message is added once the fragment is no longer alive.
                if (!r.isAlive()) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                byte[] prefix = {59};
                byte[] prefixKey = {123, 124};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    prefix[i] ^= prefixKey[j];
                }
                // The message is prefix, nickname, a space, then the text; for example, nickname
                // Ann and text hello give the prefix followed by "Ann hello".
                String msg = sb.append(new String(prefix, StandardCharsets.UTF_8)).append(UserManager.instance.getAccount().nickname).append(" ").append(text).toString();
                // The message is tagged with the current room id from roomInfo.
                r.addMessage(new ChatWelcomeMsgContent(r.roomInfo.roomId, msg));
                break;
            }
            default: {
                AbstractLiveChatFragment r = this.room;
                String json = this.content;
                // Any exception in this block skips the post silently.
                try {
                    JSONObject obj = new JSONObject(json);
                    byte[] firstKey = {};
                    byte[] firstMask = {-10, -38};
                    for (int i = 0, j = 0; i < 14; i++, j++) {
                        if (j >= 2) j = 0;
                        firstKey[i] ^= firstMask[j];
                    }
                    String value = obj.optString(new String(firstKey, StandardCharsets.UTF_8));
                    byte[] secondKey = {};
                    byte[] secondMask = {-34, 58};
                    for (int i = 0, j = 0; i < 17; i++, j++) {
                        if (j >= 2) j = 0;
                        secondKey[i] ^= secondMask[j];
                    }
                    // optInt yields 0 when the field is missing or not numeric, so the task can be
                    // posted with 0.
                    int number = obj.optInt(new String(secondKey, StandardCharsets.UTF_8));
                    // Parsing runs on the calling thread; only the GiftSendTask is posted to the
                    // main handler.
                    MainHandler.post2(new GiftSendTask(r, number, value));
                } catch (Exception e) {
                    // parse error
                }
                break;
            }
        }
    }
}
