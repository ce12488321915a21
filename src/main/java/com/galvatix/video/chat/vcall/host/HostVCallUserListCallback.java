/*
 * Fills the panel's followUsers from a user-list response and redraws the picker. Only code 1 is
 * handled; other codes leave the lists unchanged. On the handler, the list is replaced by viewers,
 * then admins, then guests, and showUsers places it after the recent users.
 */
package com.galvatix.video.chat.vcall.host;

import app.media2.ResultCallback;

public class HostVCallUserListCallback implements ResultCallback {
    public final HostVCallApplyPanel owner;

    public HostVCallUserListCallback(HostVCallApplyPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (code == 1) {
            this.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    // data must be a VCallUserLists whose three lists are non-null, or the cast or
                    // addAll throws.
                    VCallUserListRequest.VCallUserLists lists = (VCallUserListRequest.VCallUserLists) data;
                    HostVCallUserListCallback.this.owner.followUsers.clear();
                    HostVCallUserListCallback.this.owner.followUsers.addAll(lists.viewers);
                    HostVCallUserListCallback.this.owner.followUsers.addAll(lists.admins);
                    HostVCallUserListCallback.this.owner.followUsers.addAll(lists.guests);
                    HostVCallUserListCallback.this.owner.showUsers();
                }
            });
        }

    }
}
