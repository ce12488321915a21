package tasks;

import app.checkin.task.CheckInManager;
import app.checkin.task.CheckInRequestCallback;

/** Loads the user's check-in state for the task page and hands it to the listener. */
public class UserInfoTask implements Runnable {
    public final CheckInManager manager;
    public final CheckInManager.Listener listener;

    public UserInfoTask(CheckInManager manager, CheckInManager.Listener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.requestUserInfo(new CheckInRequestCallback(manager, listener));
    }
}
