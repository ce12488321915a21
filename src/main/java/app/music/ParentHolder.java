package app.music;

import app.livechat.AbstractLiveChatFragment;

/**
 * Hands the music picker the live room's chat fragment, which closes the panel and plays the
 * picked music in the party mode.
 */
public class ParentHolder implements MusicPickerFragment.ParentCallback {
    public final AbstractLiveChatFragment chatFragment;

    public ParentHolder(AbstractLiveChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }
}
