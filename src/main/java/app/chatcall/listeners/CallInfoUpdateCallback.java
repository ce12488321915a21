/*
 * Applies a room-info result to a CallInfoDialog. The result is handed to the dialog's
 * mainHandler, and only a result code of 1 carrying a RoomMeta changes anything.
 */
package app.chatcall.listeners;

import android.text.TextUtils;

import app.chatcall.guide.CallInfoDialog;
import app.chatcall.model.RoomMeta;
import app.media2.ResultCallback;

public class CallInfoUpdateCallback implements ResultCallback {

    public final CallInfoDialog dialog;

    public CallInfoUpdateCallback(CallInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultCode, Object resultData) {
        this.dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallInfoDialog fb = dialog;
                // Any other code or payload type leaves the dialog untouched, including its stored
                // profileInfo.
                if (resultCode == 1 && resultData instanceof RoomMeta) {
                    RoomMeta data = (RoomMeta) resultData;
                    dialog.profileInfo = data;
                    String url = data.url;
                    String name = data.name;
                    // An empty or null url or name leaves the matching label with whatever it
                    // already shows, yet refreshImages still runs below.
                    if (!TextUtils.isEmpty(url)) {
                        fb.topLabel.setAppText(url);
                    }
                    if (!TextUtils.isEmpty(name)) {
                        fb.bottomLabel.setAppText(name);
                    }
                    fb.refreshImages();
                }
            }
        });
    }
}
