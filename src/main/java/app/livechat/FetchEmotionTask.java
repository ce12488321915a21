/*
 * Picks a random popup message and posts a GuideFollowSender carrying it to the owner's main
 * handler. When LetterPopupManager yields no message, it first requests the list over HTTP. It
 * then replaces the cached messages with the response and picks again from the refilled cache.
 */
package app.livechat;

import android.text.TextUtils;

import com.beldetia.common.http.HttpManager;

import app.live.callback2.GuideFollowSender;
import app.media2.ResultCallback;
import app.session.ListRequest;
import popup.LetterPopupManager;

import java.util.List;

/**
 * Posts a random popup message, fetching the message list first when none is cached.
 */
public class FetchEmotionTask implements Runnable {

    public final ChatFragment owner ;

    public FetchEmotionTask(ChatFragment chatFragment) {
       this.owner = chatFragment ;
    }

    @Override
    public void run() {

        String text = LetterPopupManager.getInstance().randomMessage();
        // A null or empty pick is treated as an empty cache and triggers the fetch.
        if (TextUtils.isEmpty(text)) {

            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int code, final Object result) {
                    if (code == 1 && result != null && result instanceof List) {

                        final List<String> datas = (List<String>) result;

                        LetterPopupManager manager = LetterPopupManager.getInstance();
                        // Clearing before adding makes the response replace the previous messages
                        // rather than extend them. A failed or non-list response leaves the cache
                        // untouched and sends nothing.
                        manager.messages.clear();
                        manager.messages.addAll(datas);
                        final String msg = LetterPopupManager.getInstance().randomMessage();

                        owner.mainHandler.post(new GuideFollowSender(owner, msg));
                    }
                }
            };

            ListRequest request = new ListRequest(callback);
            HttpManager.getInstance().execute(request);
        } else {
            owner.mainHandler.post(new GuideFollowSender(owner, text));
        }
    }
}
