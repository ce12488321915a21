/*
 * Turns a result code into an action for UpgradeStatusActivity. A success result goes to the
 * activity's handler as a message. Any other code hides the loading indicator on the main
 * handler's thread and shows a toast whose text is built from bytes at run time.
 */
package app.playback;

import android.os.Message;

import app.media2.ResultCallback;

import app.ui.listeners2.ToastHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallbackDispatcher implements ResultCallback {
    public final UpgradeStatusActivity activity;

    public CallbackDispatcher(UpgradeStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1) {
            // Code 1 is passed on as a message with what 2 and the result object attached, so the
            // activity's handler processes the payload, not this callback.
            Message msg = activity.handler.obtainMessage(2);
            msg.obj = obj;
            activity.handler.sendMessage(msg);
        } else {
            // Every code other than 1 takes this branch; posting runs the dismissal and toast on
            // the main handler's thread rather than on the caller's thread.
            activity.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoading();
                    byte[] data = {79, 90};
                    byte[] key = {12, 12};
                    int dataLength = data.length;
                    int keyLength = key.length;
                    int i = 0;
                    int keyIndex = 0;
                    // XOR the data with the repeating key
                    while (i < dataLength) {
                        // Resetting keyIndex to 0 makes the key repeat over data of any length;
                        // with two data bytes and two key bytes no reset happens here.
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[i] ^= key[keyIndex];
                        i++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ToastHelper.showToast(new String(data, charset));
                }
            });
        }
    }
}
