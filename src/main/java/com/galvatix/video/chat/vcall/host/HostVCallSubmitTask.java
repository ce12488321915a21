/*
 * When run, sends the manager's vcallParams as a PayloadRequest through the shared HttpManager.
 * The result callback ignores both code and data, so nothing reacts to success or failure.
 */
package com.galvatix.video.chat.vcall.host;

import com.beldetia.common.http.HttpManager;

import app.media2.ResultCallback;
import app.vcall.ui2.PayloadRequest;

public class HostVCallSubmitTask implements Runnable {
    public final HostVCallHintManage manager;

    public HostVCallSubmitTask(HostVCallHintManage hm) {
        this.manager = hm;
    }

    @Override
    public void run() {
        PayloadRequest request = new PayloadRequest(false, this.manager.vcallParams, new ResultCallback() {
            @Override
            public void onResult(int i, Object o) {
            }
        });
        HttpManager.getInstance().execute(request);
    }
}
