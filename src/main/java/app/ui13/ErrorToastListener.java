/*
 * Maps a request's result code to a short toast, posted to the host's handler. Codes 600, 601 and
 * 602 each have their own message, and code 1 picks a success message by the mode captured at
 * construction.
 */
package app.ui13;

import android.widget.Toast;

import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

/**
 * Shows a toast for the result code of a host request.
 */
public class ErrorToastListener implements ResultCallback {

    public final ChatNavigator host;
    /**
     * Mode captured when the request was made; it is compared with ChatNavigator.ACTION_ENABLE and
     * ACTION_DISABLE to choose the success text.
     */
    public final int expectedMode;

    public ErrorToastListener(ChatNavigator activity, int currentMode) {
        this.host = activity;
        this.expectedMode = currentMode;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                // Codes other than 600 to 602 show no toast, and neither does code 1 with any
                // other mode.
                if (resultCode == 600) {
                    ToastUtils.showToast(host, R.string.cht, Toast.LENGTH_SHORT);
                } else if (resultCode == 601) {
                    ToastUtils.showToast(host, R.string.chm, Toast.LENGTH_SHORT);
                } else if (resultCode == 602) {
                    ToastUtils.showToast(host, R.string.chl, Toast.LENGTH_SHORT);
                } else if (resultCode == 1 && expectedMode == ChatNavigator.ACTION_ENABLE) {
                    ToastUtils.showToast(host, R.string.cgz, Toast.LENGTH_SHORT);
                } else if (resultCode == 1 && expectedMode == ChatNavigator.ACTION_DISABLE) {
                    ToastUtils.showToast(host, R.string.chd, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
