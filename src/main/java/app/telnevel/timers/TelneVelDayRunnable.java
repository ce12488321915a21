/*
 * Runnable that, when run, asks the wrapped TelneVelDayPresenter to refresh, always passing true.
 */
package app.telnevel.timers;

import com.galvatix.video.chat.presenter.telnevel.TelneVelDayPresenter;

public class TelneVelDayRunnable implements Runnable {
    public final TelneVelDayPresenter presenter;

    public TelneVelDayRunnable(TelneVelDayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        this.presenter.refresh(true);
    }
}
