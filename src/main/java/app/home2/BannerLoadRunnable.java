/*
 * Parses a paged-feed response on the handler's looper through the loader's parseHomePageSync. It
 * uses the category's prefix key and passes tabId as the last argument, then replies with what 105
 * carrying the LoadResult.
 */
package app.home2;

import android.os.Message;

import app.homefeed.callbacks.Category;

public class BannerLoadRunnable implements Runnable {
    public final Object data;
    public final int status;
    public final BannerLoadCallback callback;

    public BannerLoadRunnable(BannerLoadCallback callback, Object data, int status) {
        this.callback = callback;
        this.data = data;
        this.status = status;
    }

    @Override
    public void run() {
        HomePageRequester.LoadResult result = this.callback.owner.parseHomePageSync(
                "" + Category.buildPrefixKey(this.callback.categoryId),
                this.callback.refresh,
                this.data,
                this.status,
                this.callback.tabId);
        // obtainMessage binds the message to this handler, so sendMessage delivers it on the same
        // looper.
        Message obtain = this.callback.handler.obtainMessage();
        obtain.what = 105;
        obtain.obj = result;
        int i = this.callback.code;
        this.callback.handler.sendMessage(obtain);
    }
}
