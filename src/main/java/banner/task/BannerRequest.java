/*
 * Starts a BannerHttpRequest on the shared HttpManager. The result reaches the caller through a
 * CallbackDispatcher2 built from the callback and the value 14.
 */
package banner.task;

import app.click.CallbackDispatcher2;

import com.beldetia.common.http.HttpManager;

// Requests banner content through the shared HTTP manager
public class BannerRequest {

    public interface BannerCallback {
        void onResult(String content);
    }

    public static void request(final BannerCallback callback) {
        BannerHttpRequest item = new BannerHttpRequest(new CallbackDispatcher2(callback, 14));
        HttpManager.getInstance().execute(item);
    }
}
