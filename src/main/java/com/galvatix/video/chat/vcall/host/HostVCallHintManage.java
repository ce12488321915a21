package com.galvatix.video.chat.vcall.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.core3.AppManager;
import app.live.LiveEventListener;
import app.vcall.net.VCallDialogHelper;

/**
 * 主播端连麦提示管理：记录连麦中的两位用户、当前提示类型和各弹窗的展示状态，
 * 并把提示的显示与连麦状态通知给监听者。
 */
public class HostVCallHintManage implements Handler.Callback, LiveEventListener {
    /**
     * 踢出用户，obj为用户uid
     */
    public static final int MSG_KICK_USER = 0;
    /**
     * 刷新提示
     */
    public static final int MSG_REFRESH = 1;
    /**
     * 选中申请连麦的用户，obj为VCallUser
     */
    public static final int MSG_SELECT_USER = 2;

    public final boolean pkMode;
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    public Context context = AppManager.application;
    /**
     * HintVisibilityListener 或 VCallStateListener
     */
    public Object hintListener;
    public boolean dialogMode;
    public VCallUser firstUser;
    public VCallUser secondUser;
    public VCallUser applyUser;
    public String selectedUid;
    public String selectedUserId;
    public HostVCallHintType hintType;
    public int state;
    public int hintState;
    public String vcallParams;
    public VCallUserDialog userDialog;
    public int liveType;
    public int liveSubType;
    public boolean micOn = true;
    public boolean allSelected;
    public boolean inviteDialogShowing;
    public boolean panelShowing;
    public boolean dialogShowing;
    public boolean hintDialogShowing;
    /**
     * 有连麦相关的弹窗在展示
     */
    public boolean showing;
    /**
     * 提示条在展示
     */
    public boolean visible;
    public boolean calling;
    /**
     * 提示条当前的文字
     */
    public String hintText;
    public HostVCallHintView hintView;
    public VCallDialogHelper.VCallActionListener actionListener;
    public String roomId;
    public HintListener listener;
    public View contentView;
    public View rightPanelView;
    public View leftPanelView;

    public HostVCallHintManage(boolean pkMode) {
        this.pkMode = pkMode;
    }

    public void init(Context context, HostVCallHintView hintView, VCallDialogHelper.VCallActionListener actionListener,
                     String roomId, HintListener listener, View contentView, View rightPanelView, View leftPanelView) {
        this.context = context;
        this.hintView = hintView;
        this.actionListener = actionListener;
        this.roomId = roomId;
        this.listener = listener;
        this.contentView = contentView;
        this.rightPanelView = rightPanelView;
        this.leftPanelView = leftPanelView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_KICK_USER:
                removeUser((String) msg.obj);
                refreshHint();
                return true;
            case MSG_REFRESH:
                refreshHint();
                return true;
            case MSG_SELECT_USER:
                VCallUser user = (VCallUser) msg.obj;
                applyUser = user;
                selectedUserId = user.userId;
                showHintType(HostVCallHintType.SQ_HOST_APPLY);
                return true;
            default:
                return false;
        }
    }

    public final void removeUser(String uid) {
        if (uid == null) {
            return;
        }
        if (firstUser != null && uid.equals(firstUser.uid)) {
            firstUser = secondUser;
            secondUser = null;
        } else if (secondUser != null && uid.equals(secondUser.uid)) {
            secondUser = null;
        }
    }

    public boolean isCalling() {
        return isActive(firstUser) || isActive(secondUser);
    }

    public static boolean isActive(VCallUser user) {
        return user != null && user.status != VCallUser.UserStatus.IS_CLOSED;
    }

    public void showHintType(HostVCallHintType type) {
        hintType = type;
        hintState = type.ordinal() + 1;
        visible = true;
        if (hintView != null && applyUser != null) {
            hintView.bindUser(applyUser, type);
            hintView.showDialog(true);
            if (hintView.statusText != null) {
                hintText = hintView.statusText.getText().toString();
            }
        }
        notifyHintVisibility();
    }

    /**
     * 提示条上的操作
     */
    public void handleAction(HostVCallHintType type) {
        switch (type) {
            case SQ_HOST_APPLY:
                // 接受申请：用户进入空闲的连麦位
                VCallUser user = applyUser;
                if (user != null) {
                    if (!isActive(firstUser)) {
                        firstUser = user;
                    } else if (!isActive(secondUser)) {
                        secondUser = user;
                    }
                    applyUser = null;
                }
                break;
            case SQ_HOST_APPLY_HANGP:
                if (firstUser != null) {
                    removeUser(firstUser.uid);
                }
                break;
            case SQ_HOST_APPLY_OTHER_HANGP:
                if (secondUser != null) {
                    removeUser(secondUser.uid);
                }
                break;
            default:
                break;
        }
        hideHint();
    }

    public final void hideHint() {
        hintType = null;
        hintState = 0;
        visible = false;
        hintText = null;
        if (hintView != null) {
            hintView.showDialog(false);
        }
        notifyHintVisibility();
        refreshHint();
    }

    public void refreshState(int state) {
        this.state = state;
        refreshHint();
    }

    /**
     * 按当前连麦用户刷新连麦状态，状态变化时通知监听者
     */
    public void refreshHint() {
        boolean nowCalling = isCalling();
        if (nowCalling != calling) {
            calling = nowCalling;
            if (hintListener instanceof VCallStateListener) {
                ((VCallStateListener) hintListener).onVCallStateChanged(nowCalling);
            }
        }
        if (!TextUtils.isEmpty(selectedUserId)
                && !(firstUser != null && selectedUserId.equals(firstUser.userId))
                && !(secondUser != null && selectedUserId.equals(secondUser.userId))
                && !(applyUser != null && selectedUserId.equals(applyUser.userId))) {
            selectedUserId = null;
        }
    }

    public final void notifyHintVisibility() {
        if (hintListener instanceof HintVisibilityListener) {
            ((HintVisibilityListener) hintListener).onVisibilityChanged(visible);
        }
        if (listener != null) {
            listener.updateHint(visible, hintType == HostVCallHintType.SQ_HOST_APPLY, selectedUserId);
        }
    }

    public void setInviteDialogShowing(boolean showing) {
        inviteDialogShowing = showing;
        updateShowing();
    }

    public void setPanelShowing(boolean showing) {
        panelShowing = showing;
        updateShowing();
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
        updateShowing();
    }

    public void setHintDialogShowing(boolean showing) {
        hintDialogShowing = showing;
        updateShowing();
    }

    public final void updateShowing() {
        showing = inviteDialogShowing || panelShowing || dialogShowing || hintDialogShowing;
    }

    public void onSwitchClicked() {
        allSelected = !allSelected;
    }

    public void toggleMic() {
        micOn = !micOn;
    }

    /** The call engine's events arrive off the main thread; the users change on it. */
    @Override
    public boolean onStreamReady(String userId, int mode, int status) {
        handler.sendEmptyMessage(MSG_REFRESH);
        return true;
    }

    /** A guest's stream joined: that guest is connected. */
    @Override
    public void onRemoteJoined(final String userId, int width, int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VCallUser user : new VCallUser[]{firstUser, secondUser}) {
                    if (user != null && TextUtils.equals(user.uid, userId)) {
                        user.connected = true;
                    }
                }
                refreshHint();
            }
        });
    }

    @Override
    public void onUserLeft(String userId) {
        handler.sendMessage(handler.obtainMessage(MSG_KICK_USER, userId));
    }

    @Override
    public void onMessage(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHintMessage(code, message);
                }
            }
        });
    }

    @Override
    public void onDisconnected() {
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    // statistics, text and custom events of the engine are not the hint's concern
    @Override
    public void onStatistics(int code, String userId, String streamId, long value1, long value2, long value3) {
    }

    @Override
    public void onTextMessage(String userId, String message) {
    }

    @Override
    public void onCustomEvent(String key, String userId, Double value) {
    }

    @Override
    public void onConnected() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (userDialog != null) {
            userDialog.dismissDialog();
            userDialog = null;
        }
        firstUser = null;
        secondUser = null;
        applyUser = null;
        hintListener = null;
        visible = false;
        calling = false;
    }

    public enum HostVCallHintType {
        SQ_HOST_APPLY,
        SQ_HOST_APPLY_AUDIENCE_DISACCEPT,
        SQ_HOST_APPLY_TIMEOUT,
        SQ_HOST_APPLY_HANGP,
        SQ_HOST_APPLY_OTHER_HANGP
    }

    /**
     * 九人连麦主播端的提示回调
     */
    public interface HintListener {
        void onMicStateChanged(int column, boolean micOn);

        void updateHint(boolean show, boolean applying, String userId);

        void onReset();

        void onPreviewFinished();

        void setPreviewState(int state);

        void onPreviewTimeout(boolean show, boolean applying, String userId);

        boolean isHangupConfirmed();

        /**
         * 连麦中有嘉宾在麦上
         */
        boolean isActive();

        /**
         * 连麦引擎发来的提示消息
         */
        void onHintMessage(int code, String data);

        void hide();
    }

    public interface HintVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface VCallStateListener {
        void onVCallStateChanged(boolean isStarted);
    }
}
