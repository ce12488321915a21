/*
 * Runnable whose mode picks one of two deferred actions on a live chat fragment: mode 0 hides the
 * toolbar, but only while the activity is alive, and any other mode dismisses the popup.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

public final class DelayedActionTask implements Runnable {
    public final int mode;
    public final AbstractLiveChatFragment host;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AbstractLiveChatFragment fragment = this.host;
                String str = AbstractLiveChatFragment.TAG;
                // A task that runs late can find the activity gone, so the toolbar is left alone
                // then.
                if (fragment.isActivityAlive()) {
                    fragment.hideToolbar();
                }
                return;
            default:
                this.host.dismissPopup();
        }
    }

    public DelayedActionTask(AbstractLiveChatFragment fragment, int index) {
        this.mode = index;
        this.host = fragment;
    }
}
