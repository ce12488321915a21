/*
 * Receives the result of the live-end info request and, on failure, re-sends it after 2 seconds
 * through retryHandler until a failure arrives 10 seconds or more after its request. A successful
 * payload goes to the fragment's main-thread handler, while a success without data or a final
 * failure calls onLoadFailed. finished, liveId, draft, lastRequestTime and retryHandler are set by
 * the code that starts the first request, and finished is also read by UploadRetryHandler to stop
 * ticking.
 */
package live.upload;

import android.os.Handler;

import app.media2.ResultCallback;
import app.offline.CacheInfo;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;

public  class LiveEndRetryListener implements ResultCallback {
    public LiveEndView view;
    public int retryCount = 0;
    public String liveId;
    public boolean draft;
    /**
     * Must be set when the first request goes out; at its default of 0 the elapsed time is the
     * whole epoch clock, so the first failure gives up at once.
     */
    public long lastRequestTime;
    public Handler retryHandler;
    public boolean finished = false;

    public LiveEndRetryListener(LiveEndView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            if (data != null) {
                finished = true;
                // view must be a NewUpLiveEndFragment, since every branch casts it.
                if (view != null) {
                    CacheInfo cacheInfo = (CacheInfo) data;
                    NewUpLiveEndFragment fragment = (NewUpLiveEndFragment) view;
                    fragment.mainHandler.post(new androidx.browser.trusted.d_2(fragment, cacheInfo, 21));
                }
            } else {
                // A success code without data reports failure but leaves finished false.
                if (view != null) {
                    ((NewUpLiveEndFragment) view).onLoadFailed();
                }
            }
        } else {
            // Give up once 10 s have passed since the last request, otherwise retry after 2 s
            long now = System.currentTimeMillis();
            // Each retry resets lastRequestTime, so the window is per request: one sent at 0 s
            // that fails at 3 s is retried at 5 s, while one that fails at 12 s ends the cycle.
            if (now - lastRequestTime >= 10 * 1000L) {
                finished = true;
                if (view != null) {
                    ((NewUpLiveEndFragment) view).onLoadFailed();
                }
                return;
            }
            if (retryHandler != null) {
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String liveId = LiveEndRetryListener.this.liveId;
                        boolean draft = LiveEndRetryListener.this.draft;
                        lastRequestTime = System.currentTimeMillis();
                        UpLiveEndRequest request = new UpLiveEndRequest(liveId, draft);
                        request.callback = LiveEndRetryListener.this;
                        HttpManager.getInstance().enqueue(request);
                    }
                }, 2 * 1000);
            }
        }
    }
}
