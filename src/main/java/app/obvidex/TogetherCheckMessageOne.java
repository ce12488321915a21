/*
 * Forwards a result to the fragment's handler as a message with what set to 1, the code in arg1
 * and the data in obj, then logs code 5.
 */
package app.obvidex;

import android.os.Message;

import com.melvono.fragment.EllatiaTogetherCheckFragment;

import applog.AppLogProxy;
import app.media2.ResultCallback;

public class TogetherCheckMessageOne implements ResultCallback {

    public final EllatiaTogetherCheckFragment fragment;

    public TogetherCheckMessageOne(EllatiaTogetherCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        // obtainMessage reuses a pooled Message whose target is already this handler.
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        message.obj = data;
        message.arg1 = code;
        fragment.handler.sendMessage(message);
        AppLogProxy.SysLogSDK(5, "");
    }
}
