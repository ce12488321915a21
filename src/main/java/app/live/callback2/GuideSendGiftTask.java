/*
 * Posts a guide-to-send-gift chat message into the room and reports the count. The room must have
 * room info, a message list and a switch manager in which the decoded key is enabled.
 */
package app.live.callback2;

import app.chat.tip.SwitchManager;
import app.livechat.ChatFragment;
import app.remote2.PraiseReporter;

import com.app.immsg.msg.GuideSendGiftMsgContent;

import java.nio.charset.StandardCharsets;

public class GuideSendGiftTask implements Runnable {

    public final ChatFragment room;

    public GuideSendGiftTask(ChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void run() {
        ChatFragment fragment = room;
        // Unlike GuideSpeakTask, the input fragment is not required here.
        if (fragment.roomInfo != null && fragment.messageListController != null) {
            SwitchManager manager = fragment.switchManager;
            // With no switch manager, nothing is sent or reported.
            if (manager != null) {

                // XOR with a repeating two-byte key
                byte[] key = new byte[]{-50, -73};
                byte[] arr = new byte[]{-96, -46, -71, -48, -89, -47, -70, -24, -70, -34, -66};

                int k = 0;
                for (int i = 0; i < arr.length; i++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    arr[i] ^= key[k];
                    k++;
                }
                String str = new String(arr, StandardCharsets.UTF_8);
                // Only an enabled key lets the message through; otherwise the task ends silently.
                if (manager.isKeyEnabled(str)) {
                    GuideSendGiftMsgContent gift = new GuideSendGiftMsgContent();
                    room.onRongMessageSent(gift);
                    // Reported with the room title and the fixed arguments 5, 1 and 2.
                    PraiseReporter.reportCount(room.getTitle(), 5, 1, 2);
                }
            }
        }
    }

}
