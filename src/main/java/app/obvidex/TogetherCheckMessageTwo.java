/*
 * Forwards a result to the fragment's handler as message 2, with the code in arg1 and the payload
 * in obj. The result is therefore handled on the handler's looper thread rather than on the
 * caller's.
 */
package app.obvidex;

import android.os.Message;

import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.media2.ResultCallback;

public class TogetherCheckMessageTwo implements ResultCallback {

    public final EllatiaTogetherCheckFragment fragment;

    public TogetherCheckMessageTwo(EllatiaTogetherCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = fragment.handler.obtainMessage();
        message.what = 2;
        message.arg1 = code;
        message.obj = data;
        fragment.handler.sendMessage(message);
    }
}
