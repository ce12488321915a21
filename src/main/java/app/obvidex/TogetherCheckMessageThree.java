/*
 * Forwards a result to the fragment's handler as message 3, with the code in arg1 and the payload
 * in obj. It carries the reply to the profile request sent when the pay-together dialog hides.
 */
package app.obvidex;

import android.os.Message;

import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.media2.ResultCallback;

public class TogetherCheckMessageThree implements ResultCallback {

    public final EllatiaTogetherCheckFragment fragment;

    public TogetherCheckMessageThree(EllatiaTogetherCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        Message message = fragment.handler.obtainMessage();
        message.what = 3;
        message.obj = data;
        message.arg1 = code;
        fragment.handler.sendMessage(message);
    }
}
