/*
 * Handles accept and cancel taps on applicant rows, using the fragment's state to decide what each
 * tap may do.
 */
package com.galvatix.video.chat.vcall.host;

import android.text.TextUtils;

import app.chat.message.ChatMessage;
import app.core3.AppManager;
import app.livechat.LiveRoomFragment3;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import java.util.Objects;

/**
 * 处理申请列表项中的点击事件。
 */
public class ApplyItemListener implements GroupLiveApplyAdapter.ApplyListener {

  public final HostVCallApplyFragment fragment;

  public ApplyItemListener(HostVCallApplyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAcceptApply(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo) {
    HostVCallAndInviteDialog.DialogListener listener = fragment.dialogListener;
    if (listener != null) {
      listener.dismiss();
    }

    ChatMessage chatMessage = new ChatMessage(userInfo.nickname, userInfo.avatarUrl, userInfo.signature, null, 2, 0);
    TextUtils.equals(userInfo.nickname, UserManager.instance.getToken());
    HostVCallApplyFragment.VCallHost callback = fragment.host;
    if (callback != null) {
      ((LiveRoomFragment3) callback).showRedPacket(chatMessage);
    }
  }

  @Override
  public void onCancelApply(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo) {
    // A cancel is refused with a toast while a request is loading, and in mode 8 while applyState
    // is 1.
    if (fragment.isLoading) {
      ToastUtils.showToast(AppManager.getAppContext(), R.string.bkc, 0);
      return;
    }
    if (fragment.mode == 8 && fragment.applyState == 1) {
      ToastUtils.showToast(AppManager.getAppContext(), R.string.glq, 0);
      return;
    }
    boolean isAnchor;
    HostVCallApplyFragment.VCallHost callback = fragment.host;
    if (callback != null) {
      LiveRoomFragment3 liveRoom = (LiveRoomFragment3) callback;
      isAnchor = false;
      BaseVcallControl beamControl = liveRoom.beamControl;
      if (beamControl != null) {
        // The boolean returned by cancelSeatApply decides whether the fragment enters its loading
        // state. It stays blocked until setLoading(false) is called.
        isAnchor = beamControl.cancelSeatApply(userInfo);
      }

      if (isAnchor) {
        fragment.setLoading(true);
        Objects.requireNonNull(fragment);
      }
    }
  }
}
