/*
 * Parses home-page data on the handler's thread. It delivers the result either to the
 * ResultCallback or, when there is none, to the handler as message 101.
 */
package app.home2;

import android.os.Handler;
import android.os.Message;

import java.nio.charset.StandardCharsets;

public class PageRunnable implements Runnable {
    public final PageCallback callback;
    public final Object payload;
    public final int code;

    public PageRunnable(PageCallback callback, Object payload, int code) {
        this.callback = callback;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public void run() {
        // On refresh the ResultCallback is reset before the new data is parsed and handed to it.
        if (callback.refresh && callback.resultCallback != null) {
            callback.resultCallback.onReset();
        }
        Handler handler = callback.handler;
        byte[] bytes = {-55};
        byte[] key = {-8, 18};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        // Unlike parseHomePageSync, this call also receives the handler and a decoded type string,
        // and it parses the payload without any cache check.
        HomePageRequester.LoadResult parseHomePageData = callback.requester.parseHomePageData(handler, text, callback.refresh, payload, code, callback.pageNo);
        Message obtainMessage = callback.handler.obtainMessage();
        obtainMessage.what = 101;
        obtainMessage.obj = parseHomePageData;
        int pageSize = callback.pageSize;
        // With a ResultCallback the message goes to onLoaded and is never sent to the handler.
        // Without one, the handler receives it as message 101.
        if (callback.resultCallback != null) {
            callback.resultCallback.onLoaded(obtainMessage);
        } else {
            callback.handler.sendMessage(obtainMessage);
        }
    }
}
