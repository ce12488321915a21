/*
 * Calls onFinished(true) on the LiveGuardPresenter given at construction each time it runs.
 */
package app.live.guard;

import com.galvatix.video.chat.presenter.guard.LiveGuardPresenter;

public class GuardRefreshTask implements Runnable {
    public final LiveGuardPresenter presenter;

    public GuardRefreshTask(LiveGuardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.onFinished(true);
    }
}
