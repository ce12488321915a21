/*
 * A Runnable whose run asks the SessionListManager holder singleton to load sessions; the task
 * given to the constructor is not stored.
 */
package app.recovery;

import com.app.message.recovery.MessageRecoveryTask;

import app.chat3.SessionListManager;

public class RecoveryLauncher implements Runnable {

    public RecoveryLauncher(MessageRecoveryTask task) {
    }

    @Override
    public void run() {
        String sessionId = SessionListManager.SESSION_ID;
        SessionListManager.SessionHolder.INSTANCE.loadSessions();
    }
}
