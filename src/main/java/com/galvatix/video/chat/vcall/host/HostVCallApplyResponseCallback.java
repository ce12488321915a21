/*
 * Receives the raw apply-users response, moves to the panel's handler, records the paging cursor
 * and forwards the result to the load callback. Only code 1 with a non-null result is forwarded;
 * other responses are dropped here.
 */
package com.galvatix.video.chat.vcall.host;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

import app.live.callback.ResultListener;
import app.media2.ResultCallback;
import app.request2.ApplyUsersResult;

public class HostVCallApplyResponseCallback implements ResultCallback {
    public final HostVCallApplyPanel owner;
    public final ResultListener callback;

    public HostVCallApplyResponseCallback(HostVCallApplyPanel panel, ResultListener result) {
        this.owner = panel;
        this.callback = result;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    ApplyUsersResult result = (ApplyUsersResult) data;
                    if (result != null) {
                        // Remember the last entry as the paging cursor
                        if (result.users != null && !result.users.isEmpty()) {
                            // The applyTime of the entry returned by g becomes lastUserId, the
                            // cursor the next loadApplyUsers sends. A null or empty page leaves
                            // the cursor as it was.
                            HostVCallApplyResponseCallback.this.owner.lastUserId = ((GroupLiveApplyOrCancelData.ApplyUserInfo) androidx.appcompat.view.menu.a_2.g(result.users, 1)).applyTime;
                        }

                        if (HostVCallApplyResponseCallback.this.callback != null) {
                            HostVCallApplyResponseCallback.this.callback.onResult(result);
                        }
                    }
                }

            }
        });
    }
}
