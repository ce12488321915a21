/*
 * Handles a stats result by moving to the fragment's main handler, storing the returned StatsInfo
 * as the header with kind 1, and inserting it into the adapter. When the header's level is 2 and
 * its timestamp is positive, any running countdown is replaced by a new one-second CountdownTimer.
 * That timer's CountdownTickListener keeps the header current and reloads the fragment when it
 * ends.
 */
package app.feed2;

import app.media2.ResultCallback;
import app.util.CountdownTimer;
import api.model.StatsInfo;

import io.WrapperRequest;

public class CountdownCallback implements ResultCallback {
    public final FeedFragment host;

    public CountdownCallback(FeedFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // The result may arrive on any thread, so all fragment state is touched on mainHandler.
        host.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // Does nothing once the fragment's activity is no longer alive.
                if (host.isActivityAlive()) {
                    // Only code 1 with a WrapperResult payload is treated as a result.
                    if (code == 1 && data != null && data instanceof WrapperRequest.WrapperResult) {
                        WrapperRequest.WrapperResult result = (WrapperRequest.WrapperResult) data;
                        StatsInfo info = result.item;
                        if (info != null) {
                            host.headerItem = info;
                            host.headerItem.kind = 1;
                            if (host.adapter != null) {
                                host.adapter.insertHeader(info);
                            }

                            StatsInfo headerItem = host.headerItem;
                            if (headerItem != null && headerItem.level == 2) {
                                long duration = headerItem.timestamp;
                                if (duration > 0) {
                                    // Any earlier timer is cancelled first, so only one countdown
                                    // updates the header.
                                    if (host.subscription != null) {
                                        host.subscription.cancel();
                                        host.subscription = null;
                                    }
                                    // timestamp is taken as seconds. For example, 60 gives a
                                    // 65,000 ms timer (duration plus 5,000 ms) that ticks every
                                    // 1,000 ms.
                                    CountdownTimer timer = new CountdownTimer(duration * 1000 + 5 * 1000, 1000);
                                    host.subscription = timer;
                                    timer.listener = new CountdownTickListener(host);
                                    timer.start();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
