package com.galvatix.video.chat.vcall.basebeam;

import android.view.View;

import java.util.List;

import ad.template.Ad;
import app.audience.EmojiPreviewQueue;
import app.request2.GiftMsgHolder;
import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.app.immsg.msg.LMUserFaceResetMsgContent;

/**
 * Base of the multi-seat call controls (the nine-seat beam and the audio seats). The room that
 * holds a control is handed in as its callbacks, which the controls cast back to the room.
 */
public abstract class BaseVcallControl {
    public static String TAG;
    public static String LOG_TAG;

    /** Whether the seats carry video or voice only. */
    public enum VCALL_NINE_TYPE {
        VIDEO,
        VOICE
    }

    public interface Callback {
    }

    /** The room holding the control, under the roles it plays for it. */
    public VcallCallback panelCallback;
    public Callback roomCallback;
    public VCALL_NINE_TYPE nineType;
    public String roomId;

    public String getRoomId() {
        return roomId;
    }

    // What the room tells the control; a control acts on those that concern its seats.

    public void onUserKicked(String userId) {
    }

    public void onGiftReceived(GiftMsgHolder giftMessage) {
    }

    public void setSeatVolume(int volume) {
    }

    public void onMicOpened() {
    }

    public void onFaceReset(LMUserFaceResetMsgContent content) {
    }

    public void setMicState(String uid, boolean disable) {
    }

    public void updateSeatInfo(Ad seatInfo) {
    }

    /** Lays the seat container out again after its seats or its visibility changed. */
    public static void refreshLayout(View container) {
        if (container != null) {
            container.requestLayout();
            container.invalidate();
        }
    }

    public static void fixContainerLayout(View container) {
        refreshLayout(container);
    }

    /**
     * Takes an applicant onto a seat; true when the control took the request and waits for its
     * answer. A control without seats to give takes no one.
     */
    public boolean handleApply(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        return cancelSeatApply(info);
    }

    public boolean cancelSeatApply(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        return onApplyUserInfo(info);
    }

    public boolean onApplyUserInfo(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        return false;
    }

    public interface VcallCallback {
    }

    public interface VcallHost {
    }

    /**
     * What the gift panel asks of a call with seats: the users on them and what may be done with
     * each. Hosts name these differently; each call passes on along the names of the same step
     * until one that the host gives, so the panel may call any of them.
     */
    public interface GiftVcallHostCallback {

        class UserListBean {
            public enum UserGiftTopType {
                GIFTTOP_NINEBEAM_AUDIENCE,
                GIFTTOP_NINEBEAM_HOST,
                GIFTTOP_AUDIOLIVE
            }

            public List<EmojiPreviewQueue> users;
            public UserGiftTopType type;

            public UserListBean(List<EmojiPreviewQueue> users, UserGiftTopType type) {
                this.users = users;
                this.type = type;
            }
        }

        default boolean canMute(String uid) {
            return isTargetEnabled(uid);
        }

        default boolean isTargetEnabled(String uid) {
            return isUserMicOn(uid);
        }

        default boolean isUserMicOn(String uid) {
            return isSelectable(uid);
        }

        default boolean isSelectable(String uid) {
            return canSend(uid);
        }

        default boolean canSend(String uid) {
            return false;
        }

        default boolean isMuted(String uid) {
            return isTargetMuted(uid);
        }

        default boolean isTargetMuted(String uid) {
            return isUserMuted(uid);
        }

        default boolean isUserMuted(String uid) {
            return false;
        }

        default boolean isHostButtonActive(String uid) {
            return isBlocked(uid);
        }

        default boolean isBlocked(String uid) {
            return isInvitedUser(uid);
        }

        default boolean isInvitedUser(String uid) {
            return isUserBlocked(uid);
        }

        default boolean isUserBlocked(String uid) {
            return isSelected(uid);
        }

        default boolean isSelected(String uid) {
            return false;
        }

        default boolean isHostButtonEnabled() {
            return isMultiHost();
        }

        default boolean isMultiHost() {
            return isMultiSeat();
        }

        default boolean isMultiSeat() {
            return isHostSeat();
        }

        default boolean isHostSeat() {
            return isLayoutReady();
        }

        default boolean isLayoutReady() {
            return false;
        }

        default boolean isInviteHidden() {
            return isPkMode();
        }

        default boolean isPkMode() {
            return isAudienceSide();
        }

        default boolean isAudienceSide() {
            return isSingleSelect();
        }

        default boolean isSingleSelect() {
            return isBlocked();
        }

        default boolean isBlocked() {
            return false;
        }

        default boolean isTipAnchorEnabled() {
            return isLinkMic();
        }

        default boolean isLinkMic() {
            return isChatDisabled();
        }

        default boolean isChatDisabled() {
            return shouldShowHint();
        }

        default boolean shouldShowHint() {
            return isAnimating();
        }

        default boolean isAnimating() {
            return false;
        }

        default void onTargetSelected(String uid) {
            onUserSelected(uid);
        }

        default void onUserSelected(String uid) {
            selectUser(uid);
        }

        default void selectUser(String uid) {
            onGiftTargetChanged(uid);
        }

        default void onGiftTargetChanged(String uid) {
        }

        default void invite(String uid) {
            showTargetConfirm(uid);
        }

        default void showTargetConfirm(String uid) {
            onMoveToSeat(uid);
        }

        default void onMoveToSeat(String uid) {
            onUserClick(uid);
        }

        default void onUserClick(String uid) {
            onSeatClicked(uid);
        }

        default void onSeatClicked(String uid) {
        }

        default void onHostButtonClick(String uid) {
            onAtUser(uid);
        }

        default void onAtUser(String uid) {
            onKickUser(uid);
        }

        default void onKickUser(String uid) {
            onUserRemoved(uid);
        }

        default void onUserRemoved(String uid) {
            onUserLeft(uid);
        }

        default void onUserLeft(String uid) {
        }

        default void onTipAnchorClick(String uid) {
            onFollow(uid);
        }

        default void onFollow(String uid) {
            onUserMessage(uid);
        }

        default void onUserMessage(String uid) {
            onHintDismiss(uid);
        }

        default void onHintDismiss(String uid) {
        }

        default void onGiftStateChanged(boolean visible) {
            onGiftPanelVisibleChanged(visible);
        }

        default void onGiftPanelVisibleChanged(boolean visible) {
            onPanelVisibilityChanged(visible);
        }

        default void onPanelVisibilityChanged(boolean visible) {
            onAllowChanged(visible);
        }

        default void onAllowChanged(boolean visible) {
            onVisibilityChanged(visible);
        }

        default void onVisibilityChanged(boolean visible) {
        }

        default void switchMute(String uid, boolean muted) {
            setTargetMuted(uid, muted);
        }

        default void setTargetMuted(String uid, boolean muted) {
            onSetMicState(uid, muted);
        }

        default void onSetMicState(String uid, boolean muted) {
            onSendRequest(uid, muted);
        }

        default void onSendRequest(String uid, boolean muted) {
            onUserMicChanged(uid, muted);
        }

        default void onUserMicChanged(String uid, boolean muted) {
        }

        default UserListBean getUserListBean() {
            return getUserList();
        }

        default UserListBean getUserList() {
            return buildUserList();
        }

        default UserListBean buildUserList() {
            return null;
        }

        /** The seat of the given user in the user list, or null. */
        default EmojiPreviewQueue findUser(String uid) {
            UserListBean bean = getUserListBean();
            if (bean == null || bean.users == null || uid == null) {
                return null;
            }
            for (EmojiPreviewQueue seat : bean.users) {
                if (seat != null && seat.user != null && uid.equalsIgnoreCase(seat.user.userId)) {
                    return seat;
                }
            }
            return null;
        }
    }
}
