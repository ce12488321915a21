/*
 * Shows a toast for a request result from the exclusive list page, posted to the main thread and
 * skipped once the fragment's activity is no longer alive. Code 1 shows a fixed resource message.
 * Any other code shows a tip whose text is built from a byte array XORed with a two-byte key.
 */
package app.share;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

public class ErrorCallback implements ResultCallback {

    public final ExclusiveListFragment fragment;

    public ErrorCallback(ExclusiveListFragment selk) {
        this.fragment = selk;
    }

    @Override
    public void onResult(int code, Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {

                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (code == 1) {
                    // The last argument 0 is the value of Toast.LENGTH_SHORT.
                    ToastUtils.showToast(fragment.getActivity(), R.string.dwz, 0);
                } else {
                    byte[] tipData = {};
                    byte[] tipKey = {-103, 113};
                    int length = tipData.length;
                    int keyLength = tipKey.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        // Resetting keyIndex to 0 when it reaches keyLength makes the key repeat
                        // across data longer than the key.
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        tipData[index] ^= tipKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    // The XORed bytes are read as UTF-8 before ToastHelper.showTip displays them.
                    Charset charset = StandardCharsets.UTF_8;
                    ToastHelper.showTip(new String(tipData, charset));
                }
            }
        });
    }
}
