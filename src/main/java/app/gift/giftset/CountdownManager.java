/*
 * Tracks named countdowns and drives one shared timer that re-checks all of them on every tick.
 * Each entry in countdowns pairs a starting number of seconds with the uptime in milliseconds at
 * which counting began, and getRemainingSeconds derives the live value from that pair. onTick
 * records the timer's seconds left, sends a nudge to the callback while paused, and requests a
 * product refresh for a key that has exactly 30 seconds left. Once every entry reads zero, the
 * timer is cancelled. requestCountdown fetches server data, and getExtra and isSuccess read the
 * parsed lastResult.
 */
package app.gift.giftset;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.click.CallbackDispatcher2;
import app.data.Product;
import app.gift.CountdownCallbackImpl;
import app.util.CountdownTimer;

import com.beldetia.common.http.HttpManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CountdownManager implements CountdownTimer.TickListener {

    public static class InstanceHolder {
        /**
         * The holder class is loaded only when INSTANCE is first read, so the shared manager is
         * built lazily and exactly once by the class loader.
         */
        public static final CountdownManager INSTANCE = new CountdownManager();
    }

    public int stage;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean paused = false;
    /**
     * Seconds left on the running timer, as of the last tick.
     */
    public long elapsedSeconds;
    /**
     * Must be a CountdownCallbackImpl, because onFinish and onTick cast it to that class and any
     * other implementation throws ClassCastException.
     */
    public Callback2 callback;
    public final LinkedList<app.gift.giftset.Callback2> listeners = new LinkedList<>();


    public CountdownTimer timer;
    public long startMillis;
    /**
     * Value pair: first is the starting seconds, or -1 as a sentinel; second is the
     * SystemClock.uptimeMillis() at start, where 0 means not started.
     */
    public Map<String, Pair<Long, Long>> countdowns;
    public String lastKey;
    public CountdownRequest.Detail lastResult;

    public interface Callback2 {
    }

    /**
     * Subtracts whole elapsed seconds from the start value, then clamps at zero. For example, 120
     * with 45,500 ms elapsed gives 120 - 45 = 75, and 130 s elapsed gives -10, which returns 0.
     * Uptime stops during deep sleep, so sleep time is not counted.
     */
    public long getRemainingSeconds(String key) {
        if (countdowns == null) {
            countdowns = new ArrayMap<>();
        }
        if (countdowns.containsKey(key)) {
            Pair<Long, Long> val = countdowns.get(key);
            if (val == null) {
                return 0;
            }
            // The -1 sentinel is returned unchanged, so in onTick such a key never counts as ended
            // and never matches 30.
            if (val.first == -1L) {
                return val.first;
            }
            if (val.second == 0) {
                return 0L;
            }
            long remainingSeconds = val.first - (SystemClock.uptimeMillis() - val.second)/1000L;
            return remainingSeconds < 0 ? 0 : remainingSeconds;
        }
        return 0L;
    }

    /**
     * 46 becomes requestType in the signed parameters, and the reply is routed through
     * CallbackDispatcher2 with code 15.
     */
    public void requestCountdown(String productSetId) {
        if (TextUtils.isEmpty(productSetId)) {
            return;
        }
        CountdownRequest request = new CountdownRequest(46,
                productSetId, new CallbackDispatcher2(this, 15));
        HttpManager.b().c(request);
    }

    @Nullable
    public String getExtra(String endCause) {
        if (lastResult == null) {
            return "";
        }
        // Extras are read only when the code matches SUCCESS_CODE. A missing key yields null from
        // the map, which is why the method is marked @Nullable.
        if (CountdownRequest.Detail.SUCCESS_CODE.equals(lastResult.code)) {
            return lastResult.extras.get(endCause);
        }
        return "";
    }

    @Nullable
    public boolean isSuccess() {
        if (lastResult == null) {
            return false;
        }
        if (CountdownRequest.Detail.SUCCESS_CODE.equals(lastResult.code)) {
            return true;
        }
        return false;
    }

    public void notifyListeners() {
        for (app.gift.giftset.Callback2 iter : listeners) {
            // Runs each listener on the main thread: directly when already there, otherwise posted
            // to mainHandler.
            if (Looper.getMainLooper() == Looper.myLooper())
                iter.onComplete();
            else
                mainHandler.post(iter::onComplete);
        }
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Detaching the listener after cancel keeps any tick already under way from reaching
            // this manager.
            timer.listener = null;
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            ((CountdownCallbackImpl) callback).onCountdownUpdate(true);
        }
        elapsedSeconds = 0L;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // With no map, the tick is ignored entirely and elapsedSeconds is not updated.
        if (countdowns == null) {
            return;
        }

        elapsedSeconds = millisUntilFinished/1000L;

        if (paused) {
            if (callback != null) {
                ((CountdownCallbackImpl) callback).onCountdownUpdate(false);
            }
        }

        int endedCounter = 0;
        for (Map.Entry<String, Pair<Long, Long>> p : countdowns.entrySet()) {
            if (p.getKey() == null) {
                continue;
            }

            long remainder = getRemainingSeconds(p.getKey());
            // Counts keys whose remaining time has reached zero.
            if (remainder == 0 && ++endedCounter>=0)
                ;

            // The check is an exact match, so only ticks on which the floored remainder is
            // precisely 30 trigger a refresh.
            if (remainder == 30) {
                if (callback != null) {
                    String key = p.getKey();
                    CountdownCallbackImpl callbackImpl = (CountdownCallbackImpl) callback;
                    List<Product> products = callbackImpl.owner.findCountdownGifts(key);
                    if (products == null) {
                        continue;
                    }
                    int liveGiftCounter = 0;
                    for (Product iter : products) {
                        if (iter.featured) {
                            liveGiftCounter++;
                        }
                    }
                    // Refreshes only when some product is not featured. For example, 3 products
                    // with 2 featured gives 2 < 3, so a refresh is sent using the first product's
                    // id and the owner's room id.
                    if (liveGiftCounter < products.size()) {
                        String roomId = callbackImpl.owner.sendInfo.roomId;
                        String productId = products.get(0).productId;
                        ProductRefreshRequest request = new ProductRefreshRequest(productId, roomId);
                        HttpManager.b().c(request);
                    }
                }
            }

        }

        // Entries with a null key are skipped and never counted, so a map containing one never
        // stops the timer here.
        if (endedCounter == countdowns.size()) {
            cancelTimer();
            elapsedSeconds = 0L;
        }
    }
}
