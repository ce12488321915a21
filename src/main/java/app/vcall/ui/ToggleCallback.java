/*
 * Result hook for toggling another user's mic: it ignores the status and the result, and posts a
 * ToggleTask on the host's main-thread handler.
 */
package app.vcall.ui;

import app.media2.ResultCallback;

public class ToggleCallback implements ResultCallback {
    public final NineBeamHostControl host;
    public final boolean disable;

    public ToggleCallback(NineBeamHostControl host, boolean disable) {
        this.host = host;
        this.disable = disable;
    }

    @Override
    public void onResult(int statuCode, Object result) {
        host.mainHandler.post(new ToggleTask(this));
    }
}
