/*
 * Deferred task that prepares chat input tips on the fragment when it runs, using the two flags
 * fixed at construction.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import java.util.Objects;

public class PresenterRefreshTask implements Runnable {
    public final boolean showFlag;
    public final boolean forceFlag;
    public final AbstractLiveChatFragment presenter;

    public PresenterRefreshTask(AbstractLiveChatFragment presenter, boolean showFlag, boolean forceFlag) {
        this.presenter = presenter;
        this.showFlag = showFlag;
        this.forceFlag = forceFlag;
    }

    @Override
    public void run() {
        // The fragment may be gone or its input view unset by the time this runs, so both are
        // checked first.
        if (!presenter.isFragmentAlive() || presenter.chatInputView == null) return;

        // When hasPermission2 is true, or showFlag is false, the run ends with no tips.
        if (presenter.hasPermission2()) return;

        if (!showFlag) return;

        Objects.requireNonNull(presenter.chatInputView);
        presenter.chatInputView.prepareTips(forceFlag, presenter.isHost,
                false, presenter.roomId2, presenter.getTitle(),
                presenter.featureToggle);
    }
}
