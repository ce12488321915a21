package app.livechat;

import com.galvatix.video.chat.gamecontainer.presenter.GameContainerPresenter;

/**
 * The chat fragment's listener for its game container presenter, which reaches the fragment's
 * flipper decoration through this$0.
 */
public class AbstractLiveChatFragment$FlipperCallback implements GameContainerPresenter.Listener {
    public final AbstractLiveChatFragment this$0;

    public AbstractLiveChatFragment$FlipperCallback(AbstractLiveChatFragment fragment) {
        this.this$0 = fragment;
    }
}
