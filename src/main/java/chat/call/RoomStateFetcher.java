/*
 * Runnable that requests the current user's record with the session token and, on the main thread,
 * hands a successful RecordInfo to FloatWindowManager.showCard.
 */
package chat.call;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.net.request7.RecordRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

/**
 * 通过 HTTP 请求获取记录信息，供悬浮窗 Card 展示。
 * <p>
 * 请求完成后切回主线程回调 {@link FloatWindowManager#showCard}。
 */
public class RoomStateFetcher implements Runnable {

    public final FloatWindowManager owner;

    public RoomStateFetcher(FloatWindowManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        RecordRequest request = new RecordRequest(UserManager.instance.getToken(), new ResultCallback() {
            @Override
            public void onResult(final int code, final Object result) {
                // showCard touches activities and views, so the result is re-posted to the main
                // handler.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Codes other than 1 and results of another type are dropped, so showCard
                        // is not called and pendingResult stays as it was.
                        if (code == 1) {
                            Object value = result;
                            if (value instanceof RecordRequest.RecordInfo) {
                                owner.showCard((RecordRequest.RecordInfo) value);
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().execute(request);
    }
}
