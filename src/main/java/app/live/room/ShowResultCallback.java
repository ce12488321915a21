/*
 * Routes a subscription result to a LiveRoomFragment on the fragment's main handler. When the
 * activity is alive and the result is non-null, success passes the result to the stats reporter as
 * SubscriptionRequest.SubscriptionInfo and then to handleRoomMessage. A failure reports a null
 * status and sets canShowOverlay. A dead activity or a null result takes the same null-status
 * path.
 */
package app.live.room;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.tip.RoomStatsReporter;

import app.message2.SubscriptionRequest;
import app.message2.SubscriptionService;

public class ShowResultCallback implements SubscriptionService.Callback {
    /**
     * The fragment that every step reads and updates; fixed at construction.
     */
    public final LiveRoomFragment page;

    public ShowResultCallback(LiveRoomFragment liveRoomFragment) {
        this.page = liveRoomFragment;
    }

    @Override
    public void onResult(final boolean success, final Object result) {
        LiveRoomFragment liveRoomFragment = this.page;
        String logTag = LiveRoomFragment.logTag;
        // Work is posted so the fragment is read on its handler's thread; success and result are
        // captured as finals.
        liveRoomFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ShowResultCallback.this.page.isActivityAlive()) {
                    Object info = result;
                    // A null result falls through to the null-status path below even when success
                    // is true, so handleRoomMessage never receives null.
                    if (info != null) {
                        if (!success) {
                            RoomStatsReporter reporter = ShowResultCallback.this.page.eventBus;
                            if (reporter != null) {
                                reporter.onConnectStatus(null);
                            }
                            ShowResultCallback.this.page.canShowOverlay = true;
                            return;
                        }
                        RoomStatsReporter reporter = ShowResultCallback.this.page.eventBus;
                        if (reporter != null) {
                            // The cast requires a successful non-null result to be a
                            // SubscriptionInfo; handleRoomMessage gets the same object uncast.
                            reporter.onConnectStatus((SubscriptionRequest.SubscriptionInfo) info);
                        }
                        ShowResultCallback.this.page.handleRoomMessage(result);
                        return;
                    }
                }
                // Reached when the activity is gone or the result is null. Unlike
                // JoinResultCallback, the reporter and canShowOverlay are still updated here when
                // the activity is not alive.
                RoomStatsReporter reporter = ShowResultCallback.this.page.eventBus;
                if (reporter != null) {
                    reporter.onConnectStatus(null);
                }
                ShowResultCallback.this.page.canShowOverlay = true;
                // Decodes two messages that are not used further
                byte[] firstBytes = {};
                byte[] firstKey = {-62, 1};
                int firstLength = firstBytes.length;
                int firstKeyLength = firstKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < firstLength) {
                    // keyIndex wraps at the key length, so bytes are XORed with the two key bytes
                    // in turn.
                    if (keyIndex >= firstKeyLength) {
                        keyIndex = 0;
                    }
                    firstBytes[index] ^= firstKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstBytes, charset);
                byte[] secondBytes = {};
                byte[] secondKey = {-16, 95};
                int secondLength = secondBytes.length;
                int secondKeyLength = secondKey.length;
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < secondLength) {
                    if (keyIndex2 >= secondKeyLength) {
                        keyIndex2 = 0;
                    }
                    secondBytes[index2] ^= secondKey[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(secondBytes, charset1);
            }
        });
    }
}
