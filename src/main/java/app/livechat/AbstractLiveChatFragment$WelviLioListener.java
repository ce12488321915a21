package app.livechat;

import com.galvatix.video.chat.welvilio.presenter.LiveWelviLioPresenter;

/**
 * The chat fragment's listener for the WelviLio presenter, which reaches the fragment's flipper
 * decoration through this$0.
 */
public class AbstractLiveChatFragment$WelviLioListener implements LiveWelviLioPresenter.LiveWelviLioListener {
    public final AbstractLiveChatFragment this$0;

    public AbstractLiveChatFragment$WelviLioListener(AbstractLiveChatFragment fragment) {
        this.this$0 = fragment;
    }
}
