package sync;

/**
 * The account whose data is kept in step: LoginSyncTask sets it after a login, LogoutSyncTask
 * clears it after a logout.
 */
public class SyncConfig {

    public static final String TAG = "SyncConfig";

    public static volatile String userId = "";
    public static volatile long syncTime;
}
