/*
 * Receives the result of a promo banner request and hands it to the owning BannerLoader on the
 * main thread, where it is stored as pendingData and merged into the loader's item list through
 * appendData(2).
 */
package app.banner4;

import app.media2.ResultCallback;
import app.async.MainHandler;

import com.galvatix.tasksystem.banner.BannerData;

public class BannerCallback implements ResultCallback {

    public final BannerLoader loader;

    public BannerCallback(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(int code, final Object result) {
        // Any other code or result type is dropped without a callback, so a failed promo request
        // never reaches the loader's listener.
        if (code == 1 && result instanceof BannerData) {
            MainHandler.post(new Runnable() {
                public void run() {
                    // Checked on the main thread because release() may run between the network
                    // callback and this post.
                    if (loader.released) {
                        return;
                    }
                    loader.pendingData = (BannerData) result;
                    // Filling bannerData while it is still empty lets the show-event listener set
                    // up in bind(), which requires bannerData, report views of the promo item; a
                    // later main response overwrites it.
                    if (loader.bannerData == null) {
                        loader.bannerData = loader.pendingData;
                    }
                    loader.appendData(2);
                }
            });
        }
    }
}
