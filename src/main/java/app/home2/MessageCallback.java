/*
 * Passes a home-page load result from a network callback to a HomePageRequester, but only while
 * the owning activity is alive and a handler exists. When HomeDataLoader.isFeatureEnabled() is
 * false, a Runnable posted to mainHandler calls parseHomePageSync with the source as text, the
 * addMore flag, the raw result, the code and the mode. It then prepares a message with what 101
 * holding that outcome. Otherwise the same values fill a HomeDataLoader.LoadConfig, and the task
 * chain built from it starts with dispatchNext.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import room.LiveRoomActivity;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.live.ui3.Marker2;

public class MessageCallback implements ResultCallback {
    public final HomePageRequester homePageRequester;
    public final Marker2 baseActivity;
    public final Handler mainHandler;
    public final int source;
    public final boolean addMore;
    public final int mode;
    public final int platform;

    public MessageCallback(HomePageRequester homePageRequester, Marker2 baseActivity, Handler mainHandler, int source, boolean addMore, int mode, int platform) {
        this.homePageRequester = homePageRequester;
        this.baseActivity = baseActivity;
        this.mainHandler = mainHandler;
        this.source = source;
        this.addMore = addMore;
        this.mode = mode;
        this.platform = platform;
    }

    @Override
    public void onResult(final int code, final Object result) {
        Marker2 activity = this.baseActivity;
        // The activity must implement LiveRoomActivity.ActivityAliveCallback, or the cast throws;
        // a null activity or handler skips the whole result.
        if (activity != null && ((LiveRoomActivity.ActivityAliveCallback) activity).isAlive() && this.mainHandler != null) {
            if (!HomeDataLoader.isFeatureEnabled()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HomePageRequester.LoadResult loadResult = MessageCallback.this.homePageRequester.parseHomePageSync(TextBuilder.concat(new StringBuilder(), MessageCallback.this.source, ""), MessageCallback.this.addMore, result, code, MessageCallback.this.mode);
                        Message m = MessageCallback.this.mainHandler.obtainMessage();
                        m.what = 101;
                        m.obj = loadResult;
                        int platformValue = MessageCallback.this.platform;
                    }
                });
                return;
            }
            HomeDataLoader.LoadConfig config = new HomeDataLoader.LoadConfig();
            // Field names differ from their values: count receives mode, source receives the
            // response code and type receives the source text.
            config.handler = null;
            config.allowAdd = this.addMore;
            config.count = this.mode;
            config.source = code;
            config.data = result;
            config.type = TextBuilder.concat(new StringBuilder(), this.source, "");
            // The chain is built with this requester and three null arguments, then its first step
            // is dispatched at once.
            HomeDataLoader.buildTaskChain(config, this.homePageRequester, null, null, null).dispatchNext();
        }
    }
}
