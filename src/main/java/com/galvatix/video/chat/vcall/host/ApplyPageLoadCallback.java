/*
 * Handles one page of applicants: it moves the fragment's paging cursor and passes the page on to
 * the listener, on the main-thread handler.
 */
package com.galvatix.video.chat.vcall.host;

import app.request2.ApplyUsersResult;
import app.media2.ResultCallback;
import app.live.callback.ResultListener;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

/**
 * 申请页面加载回调
 * 作用：管理申请列表的分页加载
 */
public class ApplyPageLoadCallback implements ResultCallback {
    public final ResultListener callback;

    public final HostVCallApplyFragment fragment;

  public ApplyPageLoadCallback(HostVCallApplyFragment fragment, ResultListener listener) {
    this.fragment = fragment;
    this.callback = listener;
  }

  @Override
  public void onResult(final int code, final Object data) {
    // The result is always posted, but only code 1 with non-null data reaches the listener.
    this.fragment.mainHandler5.post(new Runnable() {
      @Override
      public void run() {
        if (code == 1) {
          ApplyUsersResult pageData = (ApplyUsersResult)data;
          if (pageData != null) {
            if (pageData.users != null && !pageData.users.isEmpty()) {
              // The cursor takes the applyTime of the entry the helper returns, and the next
              // loadApplyList call sends it. An empty page leaves the cursor unchanged.
              fragment.pageCursor = ((GroupLiveApplyOrCancelData.ApplyUserInfo) androidx.appcompat.view.menu.a_2.g(pageData.users, 1)).applyTime;
            }

            // The listener also receives pages whose user list is empty.
            ResultListener listener = callback;
            if (listener != null) {
              listener.onResult(pageData);
            }

          }
        }
      }
    });
  }
}
