/*
 * Relays numbered results from one ResultCallback to the next, and for code 1 first merges a
 * delivered list into the owner's pendingItems. Each new item is marked 1 when the owner reports
 * it cached and 0 otherwise. The owner's state counter goes up once for each non-empty list. Codes
 * 2 through 9 are passed on unchanged with a null payload, and any other code is dropped without
 * forwarding.
 */
package app.audio3;

import app.media2.ResultCallback;
import media.MediaItem2;

import java.util.List;

public class ForwardingListener implements ResultCallback {
    public final AudioSectionRecorder owner;
    public final ResultCallback next;

    public ForwardingListener(AudioSectionRecorder owner, ResultCallback next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onResult(int i, Object object) {
        // Code 1 is forwarded even when the payload is null, is not a List, or is empty, so the
        // next callback still hears that the step ended. The list itself is never passed on.
        if (i == 1) {
            if (object != null && (object instanceof List)) {
                List mediaList = (List) object;
                if (mediaList.size() > 0) {
                    AudioSectionRecorder preloadCategory = this.owner;
                    // The counter rises once per non-empty batch, not once per item. For example,
                    // two batches of 10 items raise it by 2.
                    preloadCategory.state++;
                    for (int i2 = 0; i2 < mediaList.size(); i2++) {
                        // Every element must be a MediaItem2, or the cast throws.
                        MediaItem2 mediaItem = (MediaItem2) mediaList.get(i2);
                        // Items already pending are skipped, so a duplicate keeps its earlier
                        // state and is not added twice. List.contains compares with MediaItem2's
                        // equals.
                        if (!preloadCategory.pendingItems.contains(mediaItem)) {
                            if (preloadCategory.isCached(mediaItem)) {
                                mediaItem.state = 1;
                            } else {
                                mediaItem.state = 0;
                            }
                            preloadCategory.pendingItems.add(mediaItem);
                        }
                    }
                }
            }
            ResultCallback sortedList = this.next;
            if (sortedList != null) {
                sortedList.onResult(1, (Object)null);
            }
        } else if (i == 2) {
            ResultCallback deferredMediaItemInfo = this.next;
            if (deferredMediaItemInfo != null) {
                deferredMediaItemInfo.onResult(2, (Object)null);
            }
        } else if (i == 3) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(3, (Object)null);
            }
        } else if (i == 4) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(4, (Object)null);
            }
        } else if (i == 5) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(5, (Object)null);
            }
        } else if (i == 6) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(6, (Object)null);
            }
        } else if (i == 7) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(7, (Object)null);
            }
        } else if (i == 8) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(8, (Object)null);
            }
        } else if (i == 9) {
            ResultCallback callback = this.next;
            if (callback != null) {
                callback.onResult(9, (Object)null);
            }
        }
    }
}
