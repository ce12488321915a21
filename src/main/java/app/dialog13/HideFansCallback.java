package app.dialog13;

import android.os.Handler;
import android.os.Looper;

import com.beldetia.live.activity.dialog.HideFansSettingDialog;

import app.media2.ResultCallback;

/**
 * The hide-fans request's callback. The dialog changes its flag and tells its listener before the
 * answer comes; when the save fails (any code but 1), both are turned back on the main thread.
 */
public class HideFansCallback implements ResultCallback {

    public final HideFansSettingDialog dialog;

    public HideFansCallback(HideFansSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.hideFans = !dialog.hideFans;
                if (dialog.toggleListener != null) {
                    dialog.toggleListener.onFansSetSuccess(!dialog.hideFans);
                }
            }
        });
    }
}
