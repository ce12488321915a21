/*
 * Receives the call user lists and shows them in the fragment on its main-thread handler.
 */
package com.galvatix.video.chat.vcall.host;

import app.media2.ResultCallback;

/**
 * 用户列表加载回调
 * 作用：加载用户列表数据并显示在界面上
 */
public class ApplyListLoadCallback implements ResultCallback {

  public final HostVCallApplyFragment fragment;

  public ApplyListLoadCallback(HostVCallApplyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResult(int code, final Object result) {
    // Only result code 1 is handled; any other code leaves the lists as they were.
    if (code == 1) {
      this.fragment.mainHandler5.post(new Runnable() {
        @Override
        public void run() {
          VCallUserListRequest.VCallUserLists data = (VCallUserListRequest.VCallUserLists)result;

          // Invite users are replaced, not appended, in the order viewers, admins, guests.
          // showAllUsers then merges them after the recent users.
          fragment.inviteUsers.clear();
          fragment.inviteUsers.addAll(data.viewers);
          fragment.inviteUsers.addAll(data.admins);
          fragment.inviteUsers.addAll(data.guests);

          fragment.showAllUsers();
        }
      });
    }

  }
}
