/*
 * Sends the login request with up to three attempts and shares per-user results through userCache,
 * which CachingBiConsumer fills. requestWithRetry enqueues a LoginRequest with a RetryCallback. A
 * LoginResult2 tag posts DispatchRunnable to handler. Any other result posts RetryRunnable after
 * 10 seconds, which calls requestWithRetry with the count plus one. Starting at 0, attempts run
 * with counts 0, 1 and 2; after the third failure the count reaches 3 and the consumer receives
 * false, false, about 30 seconds after the first attempt. reportCustomerUser, when a user level is
 * set, gives the user id to AppsFlyer and logs an event.
 */
package app.session3;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.attribute.DispatchRunnable;
import app.analytics.Logger2;
import app.media2.ResultCallback;
import app.session.UserManager;

import com.appsflyer.AppsFlyerLib;
import com.beldetia.common.http.HttpManager;
import com.google.android.gms.common.util.BiConsumer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginTracker {

    public static final String eventPrefix = xorDecode(new byte[]{}, new byte[]{-63, 105});
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes
     * LoginTracker, and it throws if that thread has none.
     */
    public static final Handler handler = new Handler();
    /**
     * Maps a user id to its result time and login flag; only CachingBiConsumer writes it, and it
     * keeps the first entry for each user.
     */
    public static final Map<String, Pair<Long, Boolean>> userCache = new HashMap<>();

    public static void requestWithRetry(@NonNull BiConsumer<Boolean, Boolean> consumer, int retryCount) {
        // Reaching the limit reports false for both flags without sending another request.
        if (retryCount >= 3) {
            consumer.accept(Boolean.FALSE, Boolean.FALSE);
            return;
        }
        final LoginRequest loginRequest = new LoginRequest(new RetryCallback(consumer, retryCount));
        HttpManager.getInstance().enqueue(loginRequest);
    }

    public static void reportCustomerUser() {
        // Returns early when no user level is set, so neither AppsFlyer nor the log hears about
        // the user.
        if (!UserManager.instance.isLevelSet()) {
            return;
        }
        AppsFlyerLib.getInstance().setCustomerUserId(UserManager.instance.getCurrentUser().userId);

        Logger2.logWithReport(eventPrefix,
                xorDecode(new byte[]{}, new byte[]{119, 98}) + UserManager.instance.getCurrentUser().userId, true);
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static class RetryCallback implements ResultCallback {

        public final BiConsumer<Boolean, Boolean> consumer;
        public final int retryCount;

        public RetryCallback(BiConsumer<Boolean, Boolean> consumer, int retryCount) {
            this.consumer = consumer;
            this.retryCount = retryCount;
        }

        @Override
        public void onResult(int status, Object tag) {
            if (tag instanceof LoginRequest.LoginResult2) {
                // A parsed result is dispatched on handler's thread; the tag carries the success
                // flag from LoginResult2.
                handler.post(new DispatchRunnable(consumer, tag, 8));
            } else {
                // Any other result, such as a parse status of 2, schedules one retry after 10 000
                // ms.
                handler.postDelayed(new RetryRunnable(this), 10000L);
            }
        }
    }

    public static class RetryRunnable implements Runnable {

        public final RetryCallback callback;

        public RetryRunnable(RetryCallback task) {
            callback = task;
        }

        @Override
        public void run() {
            // Retries with the next count, so the cap in requestWithRetry ends the chain.
            requestWithRetry(callback.consumer, callback.retryCount + 1);
        }
    }
}
