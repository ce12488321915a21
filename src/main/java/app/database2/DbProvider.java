/*
 * Hands out process-wide instances of the task DAO manager and the account database helper, each
 * created on first request from the application context held by AppManager. Both getters lock on
 * the string built in the static block, so concurrent first calls build one instance between them.
 */
package app.database2;

import com.beldetia.user.account.social.model.db.AccountDbHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;

public class DbProvider {
    public static TaskDaoManager daoManager;
    public static final String dbKey;

    public static AccountDbHelper accountDbHelper;

    static {
        // XOR-decode the lock key
        byte[] keyBytes = {};
        // Each key byte is XORed in place with the mask byte at its index modulo the mask length,
        // so the two mask bytes alternate, and the result is read as UTF-8.
        byte[] mask = {10, 1};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            keyBytes[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        dbKey = new String(keyBytes, charset);
    }

    public static AccountDbHelper getAccountDbHelper() {
        // The null check runs inside the lock, so a caller that waited here sees the helper the
        // first caller built instead of making another.
        synchronized (dbKey) {
            if (accountDbHelper == null) {
                accountDbHelper = new AccountDbHelper(AppManager.application.getApplicationContext());
            }
        }
        return accountDbHelper;
    }


    public static TaskDaoManager getDaoManager() {
        synchronized (dbKey) {
            // The same check-inside-lock pattern as the account helper, sharing the same lock
            // object.
            if (daoManager == null) {
                daoManager = new TaskDaoManager(AppManager.application.getApplicationContext());
            }
        }
        return daoManager;
    }
}
