package app.main;

import app.media2.ResultCallback;
import app.share3.ConfigRequest;

// The call settings screen's config request: the call price config that came back is kept on
// the screen, on its main thread, for the time setting dialog
public class ChatCallHost implements ResultCallback {
    public final ChatCallSettingActivity activity;

    public ChatCallHost(ChatCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (code != 1 || !(data instanceof ConfigRequest.ConfigData)) {
            return;
        }
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.callPriceInfo = (ConfigRequest.ConfigData) data;
            }
        });
    }
}
