package app.dialog13;

import com.beldetia.live.activity.dialog.HideFansSettingDialog;

import app.media2.ResultCallback;

/**
 * The hide-fans request's callback: the dialog has already told its listener and closed, so the
 * result is not handled.
 */
public class HideFansCallback implements ResultCallback {

    public HideFansCallback(HideFansSettingDialog dialog) {
    }

    @Override
    public void onResult(int requestId, Object data) {
    }
}
