/*
 * Handles the reply to a status check made from a live chat room and opens recharge there. On the
 * main thread it reads a success flag from the StatusResult. If the user settings are disabled and
 * the check succeeded, it opens the full recharge activity. Otherwise it shows a recharge dialog
 * inside the chat fragment, unless one is already showing. A failed or non-StatusResult reply also
 * leads to the dialog path. The owner must be a ParamClickCallback, whose fragment, source type
 * and source value feed both paths.
 */
package app.promo;

import android.app.Activity;

import app.async.MainHandler;

import callback.ResultCallback;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.money.RechargeBaseDialogFragment;

import java.util.Objects;

import app.live.chat.RechargeActivity;
import app.live.chat.RechargeDialogFragment;

import app.livechat.ChatFragment;
import app.livechat.ChatFragment.ParamClickCallback;
import app.livechat.RoomDismissListener;

import app.navigation.ActivityHelper;
import app.navigation.ParamCallback;
import app.navigation.SessionManager;

import net.StatusRequest;

import app.session.UserManager;

import app.util.ActivityLauncher;

public class RechargeResultListener implements ResultCallback {
    /**
     * May be null, and then the reply is ignored.
     */
    public final ParamCallback owner;

    public RechargeResultListener(ParamCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // The fragment and dialog work below must run on the main thread whatever thread delivered
        // the result.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Anything other than code 1 with a StatusResult counts as failure, and so does a
                // StatusResult whose success flag is false.
                boolean success = code == 1 && data instanceof StatusRequest.StatusResult ?
                        ((StatusRequest.StatusResult) data).success :
                        false;

                if (owner != null) {
                    // The cast throws ClassCastException if the owner is some other ParamCallback.
                    ParamClickCallback clickParam = (ParamClickCallback) owner;
                    Objects.requireNonNull(clickParam);

                    // This is the only path that leaves the room for a separate activity. It
                    // returns at once, so no dialog is also shown.
                    if (!UserManager.instance.getSettings().isEnabled() && success) {
                        ActivityHelper helper = SessionManager.getInstance().session;
                        BaseFra baseFragment = clickParam.fragment;
                        String key = ChatFragment.RECHARGE_TAG;
                        Activity activity = baseFragment.attachedActivity;
                        int roomType = clickParam.sourceType;
                        String params = clickParam.sourceValue;
                        // The session helper is only checked for being non-null and cast. It is
                        // not used for the launch.
                        Objects.requireNonNull((ActivityLauncher) helper);
                        // The activity the chat fragment is attached to is the launch context. The
                        // room's source type and value are passed through unchanged.
                        RechargeActivity.start(activity, -1, 2, roomType, params);
                        return;
                    }

                    // A fragment whose activity is gone cannot host a dialog, so the reply is
                    // dropped.
                    if (clickParam.fragment.isActivityAlive()) {
                        LMDialogFragmentProxy dialog = clickParam.fragment.rechargeDialog;
                        // If the existing dialog is still showing, the method does nothing, so a
                        // second one is never stacked on top. A dismissed dialog is replaced.
                        if (dialog == null || !((LMDialogFragmentProxy) dialog).isShowing()) {
                            // The room panel is hidden before the dialog appears.
                            clickParam.fragment.setPanelVisible(false);
                            ChatFragment fragment = clickParam.fragment;
                            ActivityHelper helper = SessionManager.getInstance().session;
                            int roomType = clickParam.sourceType;
                            String params = clickParam.sourceValue;
                            Objects.requireNonNull((ActivityLauncher) helper);
                            // The new dialog replaces the fragment's stored reference, and the
                            // lines below configure it through that reference.
                            fragment.rechargeDialog = RechargeDialogFragment.newInstance(roomType, params, false, false);
                            ChatFragment dialogFragment = clickParam.fragment;
                            RechargeBaseDialogFragment recharge = dialogFragment.rechargeDialog;
                            if (recharge != null) {
                                // The dialog is marked as opened from a live room and gets the
                                // room info, room id and host id, which are read from the fragment
                                // at this moment.
                                recharge.fromLive = true;
                                recharge.setRoomInfo(dialogFragment.roomInfo);
                                RechargeBaseDialogFragment recharge1 = clickParam.fragment.rechargeDialog;
                                String roomId = clickParam.fragment.roomId;
                                String hostId = clickParam.fragment.getHostId();
                                recharge1.roomId = roomId;
                                recharge1.hostId = hostId;
                                RechargeBaseDialogFragment recharge2 = clickParam.fragment.rechargeDialog;
                                ChatFragment chatFragment = clickParam.fragment;
                                // The dismiss listener wraps the same click callback, so the room
                                // can react when the dialog closes.
                                recharge2.dismissListener = new RoomDismissListener(clickParam);
                                recharge2.setScene(chatFragment.scene);
                                // Shown with the child fragment manager, so the dialog's lifetime
                                // is tied to the chat fragment. The fixed tag identifies it.
                                clickParam.fragment.rechargeDialog.showDialog(clickParam.fragment.getChildFragmentManager(), ChatFragment.RECHARGE_TAG);
                            }
                        }
                    }
                }
            }
        });
    }
}
