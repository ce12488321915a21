/*
 * Hands a load result to the panel's handler as a HostVCallApplyLoadRunnable, together with
 * whether the load was a refresh. It then clears the panel's requesting flag so the next load can
 * start.
 */
package com.galvatix.video.chat.vcall.host;

import app.live.callback.ResultListener;
import app.request2.ApplyUsersResult;

public class HostVCallApplyLoadCallback implements ResultListener {
    public final HostVCallApplyPanel panel;
    public final boolean refresh;

    public HostVCallApplyLoadCallback(HostVCallApplyPanel panel, boolean flag) {
        this.panel = panel;
        this.refresh = flag;
    }

    @Override
    public void onResult(ApplyUsersResult result) {
        this.panel.handler.post(new HostVCallApplyLoadRunnable(this, result));
        this.panel.requesting = false;
    }
}
