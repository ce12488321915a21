/*
 * Adapts pull-to-refresh and result callbacks for the chat search fragment. Only results have an
 * effect: each is sent to the fragment's handler as a message with what 201, the status in arg1
 * and the payload in obj, so it is processed on that handler's thread.
 */
package app.search;

import android.os.Message;

import com.beldetia.search.fragment.ChatSearchFragment;

import app.media2.ResultCallback;
import pulltorefresh.RefreshListener;

public class ChatSearchMessageHandler implements RefreshListener, ResultCallback {

    public final ChatSearchFragment fragment;

    public ChatSearchMessageHandler(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // No-op
    }

    @Override
    public void onOffsetChanged(int verticalOffset, int maxScrollOffset, boolean refreshComplete) {
        Math.abs(verticalOffset);
    }

    @Override
    public void onResult(int status, Object data) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 201;
        msg.arg1 = status;
        msg.obj = data;
        fragment.handler.sendMessage(msg);
    }
}
