/*
 * Receives a feed result, posts UI updates to the main thread and forwards the feed items to the
 * activity's UI handler. The arrow icon is shown for every result. The title and items are handled
 * only when the activity is still alive and the result is a FeedPage.
 */
package app.dialog15;

import android.os.Message;
import android.text.TextUtils;

import app.dialog2.RecommendFollowActivity;
import app.media2.ResultCallback;
import app.async.MainHandler;

import netapi.request.FeedPage;

public class MessageResultHandler implements ResultCallback {

    public final RecommendFollowActivity activity;

    public MessageResultHandler(RecommendFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int data, Object feedObj) {
        // This is posted before the lifecycle check, so the icon update also happens for a
        // finishing activity or for a result of another type.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.showArrowIcon();
            }
        });
        if (!activity.isFinishing() && !activity.isDestroyed() && feedObj instanceof FeedPage) {
            FeedPage feedPage = (FeedPage) feedObj;
            final String title = feedPage.title;
            // An empty or null title leaves the title view untouched.
            if (!TextUtils.isEmpty(title)) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTitleView(title);
                    }
                });
            }
            // The items reach the activity's uiHandler as what 10, with arg1 carrying the
            // callback's data value.
            Message message = Message.obtain();
            message.obj = feedPage.items;
            message.what = 10;
            message.arg1 = data;
            activity.uiHandler.sendMessage(message);
        }
    }
}
