/*
 * On each countdown tick, walks the controller's pending countdown keys. It zeroes and unfeatures
 * the gifts of keys whose time has run out and refreshes every gift's time left. On the final tick
 * it sweeps the expired keys again to zero them. It reads the shared CountdownManager instance and
 * the controller's pendingDelays and pendingGifts maps. Listeners are notified once at the end.
 */
package app.gift;

import app.data.Product;
import app.gift.giftset.CountdownManager;

import java.util.List;
import java.util.Map;

/** The gift panel's answer to the gift-set countdown: it ends the gifts whose countdown ran out. */
public class CountdownCallbackImpl implements CountdownManager.Callback2 {
    public final GiftController owner;

    public CountdownCallbackImpl(GiftController owner) {
        this.owner = owner;
    }

    public void onCountdownUpdate(boolean finished) {
        for (Map.Entry<String, Long> entry : owner.pendingDelays.entrySet()) {
            List<Product> gifts = owner.findCountdownGifts(entry.getKey());
            // A key with no gift list is skipped, but listeners are still notified at the end.
            if (gifts == null) {
                continue;
            }
            // A time left of 0 or less means this key's countdown has run out.
            if (CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(entry.getKey()) <= 0L) {
                Map<String, Product> pendingMap = owner.pendingGifts.get(entry.getKey());
                // The reset runs only when something is pending, so a missing or empty map leaves
                // the gifts as they are.
                if (pendingMap != null && pendingMap.size() > 0) {
                    for (Product gift : gifts) {
                        // The clear runs once per gift, but only the first call removes anything.
                        pendingMap.clear();
                        gift.setTtl(0L);
                        gift.featured = false;
                    }
                    // Scheduled once per expired key, with a delay of 0.
                    owner.scheduleCountdown(entry.getKey(), 0L);
                }
            }

            for (Product gift : gifts) {
                // The time left is looked up by each gift's imageUrl, so this can overwrite the
                // zero set just above if that lookup is still positive.
                gift.setTtl(CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(gift.imageUrl));
            }
        }

        // Runs only on the final tick, as a second pass over the expired keys.
        if (finished) {
            for (Map.Entry<String, Long> entry : owner.pendingDelays.entrySet()) {
                if (CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(entry.getKey()) <= 0L) {
                    List<Product> gifts = owner.findCountdownGifts(entry.getKey());
                    if (gifts != null && !gifts.isEmpty()) {
                        int index = 0;
                        for (Product value : gifts) {
                            value.setTtl(0L);
                            value.featured = false;
                            index++;
                            // index reaches the list size only on the last gift. For a list of 3
                            // gifts, the clear and the schedule happen once, at the third gift,
                            // keyed by its imageUrl.
                            if (index == gifts.size()) {
                                Map<String, Product> pendingMap = owner.pendingGifts.get(value.imageUrl);
                                if (pendingMap != null) {
                                    pendingMap.clear();
                                }
                                owner.scheduleCountdown(value.imageUrl, 0L);
                            }
                        }
                    }
                }
            }
        }
        // Runs on every tick, even when there are no keys.
        CountdownManager.InstanceHolder.INSTANCE.notifyListeners();
    }
}
