package app.livechat;

import app.live.ui3.Marker2;

/**
 * The chat fragment's click handler for its report list, which reaches the fragment's room and
 * dialogs through fragment.
 */
public class AbstractLiveChatFragment$MarkerHolder implements Marker2 {
    public final AbstractLiveChatFragment fragment;

    public AbstractLiveChatFragment$MarkerHolder(AbstractLiveChatFragment fragment) {
        this.fragment = fragment;
    }
}
