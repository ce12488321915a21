package app.live.callback2;

import app.livechat.LiveChatFragment;
import com.galvatix.video.chat.drarelia.UpDrareLiaDialog;

/**
 * The title dialog's way back to the room it was opened from: a gift-list tap opens the user's
 * card on the host, and a changed title is sent with the fragment's room info.
 */
public class UpDrareLiaListener implements UpDrareLiaDialog.DialogCallback {
    public final LiveChatFragment host;
    public final LiveChatFragment fragment;

    public UpDrareLiaListener(LiveChatFragment room) {
        this.host = room;
        this.fragment = room;
    }
}
