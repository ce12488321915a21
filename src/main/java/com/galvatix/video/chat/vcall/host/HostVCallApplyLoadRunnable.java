/*
 * Merges one page of applicants into the panel's applyUsers on the handler thread, then redraws
 * the list through refreshApplyList(true).
 */
package com.galvatix.video.chat.vcall.host;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

import app.request2.ApplyUsersResult;

import java.util.Iterator;

public class HostVCallApplyLoadRunnable implements Runnable {
    public final HostVCallApplyLoadCallback owner;
    public final ApplyUsersResult result;

    public HostVCallApplyLoadRunnable(HostVCallApplyLoadCallback owner, ApplyUsersResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result != null && this.result.users != null) {
            // A refresh replaces the list with the page. A later page appends only users that
            // indexOf cannot find, so duplicates are judged by ApplyUserInfo's equals.
            if (this.owner.refresh) {
                this.owner.panel.applyUsers.clear();
                this.owner.panel.applyUsers.addAll(this.result.users);
            } else {
                Iterator iterator = this.result.users.iterator();

                // Append only users that are not in the list yet
                while (iterator.hasNext()) {
                    GroupLiveApplyOrCancelData.ApplyUserInfo user = (GroupLiveApplyOrCancelData.ApplyUserInfo) iterator.next();
                    int pos = this.owner.panel.applyUsers.indexOf(user);
                    if (pos < 0) {
                        this.owner.panel.applyUsers.add(user);
                    }
                }
            }

            // A page of 10 or fewer users marks the end; for example, 7 users sets hasMore to
            // false, while 11 leave it unchanged.
            if (this.result.users.size() <= 10) {
                this.owner.panel.hasMore = false;
            }
        } else if (this.owner.refresh) {
            this.owner.panel.applyUsers.clear();
        }

        this.owner.panel.refreshApplyList(true);
    }
}
