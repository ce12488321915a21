package sync;

/**
 * Run on the secondary thread after a logout: no account is synced any more.
 */
public class LogoutSyncTask implements Runnable {

    @Override
    public void run() {
        synchronized (SyncConfig.class) {
            SyncConfig.userId = "";
            SyncConfig.syncTime = System.currentTimeMillis();
        }
    }
}
