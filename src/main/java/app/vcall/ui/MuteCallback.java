/*
 * Result hook for the host's own mute request: it ignores the status and the result, and posts a
 * MuteTask on the host's main-thread handler.
 */
package app.vcall.ui;

import app.media2.ResultCallback;

public class MuteCallback implements ResultCallback {
    public final NineBeamHostControl host;
    public final String uid;
    public final boolean disable;

    public MuteCallback(NineBeamHostControl host, String uid, boolean disable) {
        this.host = host;
        this.uid = uid;
        this.disable = disable;
    }

    @Override
    public void onResult(int statuCode, Object result) {
        host.mainHandler.post(new MuteTask(this));
    }
}
