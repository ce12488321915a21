package com.beldetia.user.dialog;

import android.app.Activity;

import app.anchor3.DialogItem;
import app.session.UserProfile;

import com.lorbenix.lmdialogcomponent.Dialog2;

/**
 * Base of the user card dialog that a live room opens on a user: it holds the activity, the
 * dialog and the listeners the room hands in, and the roles a viewer can have on the card.
 */
public abstract class AnchorBaseDialog {

    public Activity activity;
    public Dialog2 dialog;
    // In pick mode a tap on the user hands the user to anchorListener instead of opening a chat.
    public boolean pickMode;
    public AnchorListener anchorListener;
    public BlockChecker blockChecker;

    /** Reads the item and its config into the dialog and shows it. */
    public abstract void bindData(DialogItem dialogItem);

    public abstract void dismissDialog();

    /** Shows the card's user again after the room has changed. */
    public abstract void refresh();

    public void showDialog(DialogItem dialogItem) {
        bindData(dialogItem);
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShow();
    }

    public void close() {
        dismissDialog();
    }

    /** Who looks at the card: the user himself, the room's host, an admin, and so on. */
    public enum AnchorDialogType {
        ME,
        BOZHU,
        ADMIN,
        ARTIFACT,
        AUDIENCE,
        UNKNOWN
    }

    /** Told when the card's user is picked, followed or unfollowed, or the card is closed. */
    public interface AnchorListener {
        void onUserPicked(UserProfile userProfile);

        void onFollowChanged(String userId, boolean followed);

        void onClose();
    }

    public interface BlockChecker {
        boolean isBlocked(String userId);
    }

    /** Told when the card is shown. */
    public interface ShowListener {
        void onShow();

        void onDismiss();
    }

    /** What the card asks of the room it was opened in; a room that doesn't handle it keeps the defaults. */
    public interface CloseCallback {
        /** The user the card shows, as the room knows it. */
        UserProfile getUserProfile();

        /** Whether the room limits what its managers may do to a user (silence, block). */
        default boolean isRestricted() {
            return false;
        }

        default boolean isPrivileged(String token) {
            return false;
        }

        default void onEnterRoom() {
        }

        default void openUrl(String url) {
        }
    }

    public interface CloseListener extends CloseCallback {
    }

    /** The room's side of the card: sharing, blocking and the names it shows for its users. */
    public interface DialogCallback extends CloseListener {
        boolean isEnabled();

        boolean isBlocked(String userId);

        String getShareId(String userId);

        void onShare(String userId);

        UserProfile getUserProfile();

        String getExtra(String userId);

        void onDismiss();

        default boolean isBeamUser(String userId) {
            return false;
        }

        default String getUserReason(String userId) {
            return "";
        }

        default String getDisplayName(String userId) {
            return "";
        }
    }
}
