/*
 * Turns a member-operation result into UI feedback. States 600, 601 and 602 each show their own
 * toast. State 1 updates the member's mute flag in the adapter and shows a confirmation, but only
 * when the request was a mute or an unmute.
 */
package app.chat8;

import android.widget.Toast;

import app.ui13.ChatNavigator;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ResultToastRunnable implements Runnable {
    public final OperationCallback callback;
    /**
     * This is the state reported to OperationCallback.onResult; the operation code itself stays on
     * callback.code.
     */
    public final int code;

    public ResultToastRunnable(OperationCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 600) {
            ToastUtils.showToast(callback.activity, R.string.cht, Toast.LENGTH_SHORT);
        } else if (code == 601) {

            ToastUtils.showToast(callback.activity, R.string.chm, Toast.LENGTH_SHORT);
        } else if (code == 602) {

            ToastUtils.showToast(callback.activity, R.string.chl, Toast.LENGTH_SHORT);
        } else if (code == 1 && callback.code == ChatNavigator.OP_MUTE) {
            if (callback.activity.memberAdapter != null) {
                callback.activity.memberAdapter.updateMuteState(callback.userId, true);
            }

            ToastUtils.showToast(callback.activity, R.string.cgz, Toast.LENGTH_SHORT);
        } else if (code == 1 && callback.code == ChatNavigator.OP_UNMUTE) {
            if (callback.activity.memberAdapter != null) {
                callback.activity.memberAdapter.updateMuteState(callback.userId, false);
            }

            ToastUtils.showToast(callback.activity, R.string.chd, Toast.LENGTH_SHORT);
        }
    }
}
