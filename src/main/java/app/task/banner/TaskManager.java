/*
 * Lazily created singleton that holds a TaskItemHolder and sends the task-status request. When a
 * user is logged in, reportStatus joins the base URL with a decoded path. It then enqueues a
 * signed request carrying the user token, whose response goes to a TaskListCallback bound to the
 * TaskManager2 instance.
 */
package app.task.banner;

import app.session.UserManager;
import app.share3.AppConstants;
import app.signing.DoubleParamSignRequest;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class TaskManager {
    /**
     * Monitor used only for the double-checked creation in getInstance.
     */
    public static final String LOCK = decode(new byte[]{}, new byte[]{83, 71});
    public static TaskManager instance = null;

    public TaskItemHolder store = new TaskItemHolder();

    public static TaskManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public void reportStatus() {
        // Nothing is sent when no user is logged in.
        if (UserManager.instance.isLevelSet()) {
            TaskManager2 manager = TaskManager2.InstanceHolder.instance;
            String token = UserManager.instance.getToken();
            String url = new StringBuilder().append(AppConstants.getBaseUrl()).append(decode(new byte[]{}, new byte[]{-65, -17}, 16)).toString();
            TaskListCallback callback = new TaskListCallback(manager);
            DoubleParamSignRequest request = new DoubleParamSignRequest(url, token, callback);
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * Only code 6 counts as retryable; every other code returns false.
     */
    public boolean isRetryCode(int code) {
        switch (code) {
            case 6:
                return true;
        }
        return false;
    }

    private static String decode(byte[] data, byte[] key) {
        // Decodes the whole array by passing its full length as the count.
        return decode(data, key, data.length);
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String decode(byte[] data, byte[] key, int count) {
        int k = 0;
        // count bytes are processed with the key wrapping the same way; count must not exceed
        // data.length.
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
