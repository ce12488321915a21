/*
 * Result callback that, on the fragment's main handler, sets host.hasLoaded to whether a
 * StatusRequest.Result2 reports a count of exactly 1.
 */
package app.home2;

import app.media2.ResultCallback;
import app.request9.StatusRequest;

public class StateListener implements ResultCallback {
    public final HomeTabFragment host;

    public StateListener(HomeTabFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any code other than 1, a null or differently typed result, or a dead activity
                // leaves hasLoaded as it was.
                if (host.isActivityAlive() && code == 1 && data != null && (data instanceof StatusRequest.Result2)) {
                    host.hasLoaded = ((StatusRequest.Result2) data).count == 1;
                }
            }
        });
    }
}
