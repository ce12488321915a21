/*
 * Runs one home-page load as a Runnable. It tells the listener to reset, parses the page
 * synchronously through HomePageRequester, stores banner data when present, and hands the result
 * to the listener inside a Message. The listener may be null; the parse and storage still happen,
 * but no one receives the result.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import app.home.tab.ResultCallback;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.galvatix.tasksystem.banner.BannerData;

import java.nio.charset.StandardCharsets;

public class RoomRequestTask implements Runnable {
    public final HomePageRequester api;
    public final ResultCallback listener;
    public final String suffix;
    public final boolean flag;
    public final Object extra;
    public final int mode;
    public final int limit;
    public final Object data;
    public final Handler handler;

    public RoomRequestTask(HomePageRequester api, ResultCallback listener, String suffix, boolean flag,
                            Object extra, int mode, int limit, Object data, Handler handler) {
        this.api = api;
        this.listener = listener;
        this.suffix = suffix;
        this.flag = flag;
        this.extra = extra;
        this.mode = mode;
        this.limit = limit;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Notify callback to reset
        if (listener != null) {
            listener.onReset();
        }

        byte[] prefix = {};
        byte[] prefixKey = {-19, 76};
        for (int i = 0; i < prefix.length; i++) prefix[i] ^= prefixKey[i % prefixKey.length];
        // The request key is the decoded prefix followed by suffix. The parse is synchronous, so
        // it blocks whichever thread runs this task.
        HomePageRequester.LoadResult result = api.parseHomePageSync(
            ""+new String(prefix, StandardCharsets.UTF_8) + suffix, flag, extra, mode, limit);

        // Only BannerData is stored in HomePageDataMgr, under a key built the same way from its
        // own prefix and suffix.
        if (data instanceof BannerData) {
            byte[] bannerPrefix = {};
            byte[] bannerKey = {-20, 112};
            for (int i = 0; i < bannerPrefix.length; i++) bannerPrefix[i] ^= bannerKey[i % bannerKey.length];
            HomePageDataMgr.Holder.INSTANCE.putData(""+new String(bannerPrefix, StandardCharsets.UTF_8) + suffix, (BannerData) data);
        }

        // The message carries what 101 and the parse result. It is passed straight to onLoaded and
        // is not sent through the handler.
        Message msg = handler.obtainMessage();
        msg.what = 101;
        msg.obj = result;
        Integer.parseInt(suffix);
        // Deliver back to callback
        if (listener != null) {
            listener.onLoaded(msg);
        }
    }
}
