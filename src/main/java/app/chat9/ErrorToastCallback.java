/*
 * Shows a short error toast for any result code other than 1, posted on the host's main-thread
 * handler so it runs on the UI thread.
 */
package app.chat9;

import android.widget.Toast;

import app.core3.AppManager;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ErrorToastCallback implements ResultCallback {
    public final AnchorDialogController host;

    public ErrorToastCallback(AnchorDialogController host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.host.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 1) {
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.ih, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
