package listeners;

import app.gift.GiftPanelEvents;
import app.livechat.LiveChatFragment2;

/**
 * Gift panel events of the host's live chat: the activity banner stops while the panel covers it
 * and plays again once the panel hides.
 */
public class GiftTabListener implements GiftPanelEvents {
    public final LiveChatFragment2 fragment;

    public GiftTabListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHide() {
        if (fragment.actPresenter != null) {
            fragment.actPresenter.onResume();
        }
    }

    @Override
    public void onShow(int index) {
        if (fragment.actPresenter != null) {
            fragment.actPresenter.onStop();
        }
    }
}
