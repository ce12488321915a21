package sync;

import app.session.UserManager;
import app.session.UserProfile;

/**
 * Run on the secondary thread after a login: takes the signed-in user as the account being synced.
 */
public class LoginSyncTask implements Runnable {

    @Override
    public void run() {
        UserProfile user = UserManager.instance.getCurrentUser();
        synchronized (SyncConfig.class) {
            SyncConfig.userId = user == null || user.userId == null ? "" : user.userId;
            SyncConfig.syncTime = System.currentTimeMillis();
        }
    }
}
