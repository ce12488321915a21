/*
 * Adds an announcement to the chat fragment as an AnnounceMsgContent, pairing the stored text with
 * a second string built when run executes.
 */
package app.live.callback2;

import com.app.immsg.msg.AnnounceMsgContent;

import app.livechat.ChatFragment;

import java.nio.charset.StandardCharsets;

public class RoomAnnouncementTask implements Runnable {

    public final ChatFragment room;
    public final String announcement;

    public RoomAnnouncementTask(ChatFragment room, String announcement) {
        this.room = room;
        this.announcement = announcement;
    }

    @Override
    public void run() {
        byte[] bytes = {48};
        byte[] key = {3, -28};
        int length = bytes.length;
        int keyLength = key.length;
        // Each byte is XOR-ed with the key byte at the same position modulo the key length, with j
        // wrapping to 0 at keyLength.
        for (int i = 0, j = 0; i < length; i++, j++) {
            if (j >= keyLength) j = 0;
            bytes[i] ^= key[j];
        }
        room.addMessage(new AnnounceMsgContent(announcement, new String(bytes, StandardCharsets.UTF_8)));
    }
}
