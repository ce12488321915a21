/*
 * Player listener that only stores the live-chat fragment it was created for; it overrides no
 * listener methods.
 */
package app.live.callback2;

import com.galvatix.video.chat.presenter.aitools.IAIPlayerPresenter;

import app.livechat.AbstractLiveChatFragment;

public class AIPlayerCallback implements IAIPlayerPresenter.PlayerListener {
    public final AbstractLiveChatFragment owner;

    public AIPlayerCallback(AbstractLiveChatFragment fragment) {
        owner = fragment;
    }
}
