/*
 * Runnable that sends an announcement naming the sender's name through the sender's listener, and
 * does nothing when no listener is set.
 */
package app.birthday;

import com.app.immsg.msg.AnnounceMsgContent;
import com.plusme.live.R;

import app.livechat.LiveChatRoom$SenderListener;

import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;

public class AnnounceTask implements Runnable {

    public final BirthdayAnimSender sender;

    public AnnounceTask(BirthdayAnimSender sender) {
        this.sender = sender;
    }

    public void run() {
        BirthdayAnimSender.Listener listener = sender.listener;
        if (listener != null) {
            // Birthday mode formats R.string.arm with the name once; otherwise R.string.arl gets
            // the name as both arguments.
            String announceName = sender.birthdayMode ? ResourceProvider.getInstance().getFormattedString(R.string.arm,sender.name)
                    :  ResourceProvider.getInstance().getFormattedString(R.string.arl,sender.name,sender.name);
            // XOR-decode the second message argument
            byte[] extraBytes = {18};
            byte[] key = {33, 1};
            for (int i = 0; i < extraBytes.length; i++) {
                // extraBytes has one element, so the loop runs once and only key[0] is applied.
                extraBytes[i] ^= key[i % key.length];
            }
            AnnounceMsgContent announce = new AnnounceMsgContent(announceName, new String(extraBytes, StandardCharsets.UTF_8));
            ((LiveChatRoom$SenderListener) listener).this$0.sendMessage(announce);
        }
    }
}
