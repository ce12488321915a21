/*
 * Adapts a one-argument Consumer to the two-argument BiConsumer used by LoginTracker's retries.
 * When the network flag is true, it also records the login result for the current user in
 * LoginTracker.userCache, paired with its elapsedRealtime arrival time.
 */
package app.session3;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import app.session.UserManager;

import com.google.android.gms.common.util.BiConsumer;

public class CachingBiConsumer implements BiConsumer<Boolean, Boolean> {
    public final Consumer<Boolean> consumer;

    public CachingBiConsumer(Consumer<Boolean> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(@NonNull Boolean network, @NonNull Boolean login) {
        if (network) {
            // Only the first result per user is kept, together with the time it arrived
            String userId = UserManager.instance.getCurrentUser().userId;
            // A user who is already present keeps the first entry; later results still reach the
            // consumer.
            if (LoginTracker.userCache.get(userId) == null) {
                LoginTracker.userCache.put(userId, new Pair<>(SystemClock.elapsedRealtime(), login));
            }
        }
        consumer.accept(login);
    }
}
