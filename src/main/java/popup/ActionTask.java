/*
 * Runs one of three deferred actions picked by kind, unpacking its arguments from five untyped
 * fields by casting them back inside run. Kind 0 passes channels from a follow-data load to the
 * owner's dispatcher, kind 1 completes an image request by handing a response built from the
 * fields to its callback, and any other kind handles a live-room task check by showing a confirm
 * dialog or the anchor task exit dialog.
 */
package popup;

import android.graphics.Bitmap;

import androidx.media3.common.b0_2;

import com.beldetia.live.activity.dialog.AnchorTaskExitDialog;
import com.beldetia.live.activity.dialog.DateUtils;
import com.beldetia.security.util.AlertDialog;
import com.beldetia.user.follow.manager.FollowDataManager;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;

import app.main.LiveRoomActivity;

import app.live.ui3.AnchorTaskExitListener;
import app.live.ui3.DialogDismissListener;

import kvstore.KvStore;

import app.net.request9.StatusResult;

import model4.Channel;

public final class ActionTask implements Runnable {

    /**
     * Values other than 0 and 1 all reach the default branch, so the other fields must then hold
     * the task-check types or the casts fail.
     */
    public final int kind;
    public final Object target;
    public final Object value;
    public final boolean flag;
    public final Object extra;
    public final Object callback;

    /**
     * Each field's meaning depends on kind; note this argument order (target, value, flag, extra,
     * callback) differs from the typed constructor below.
     */
    public ActionTask(Object target, Object value, boolean flag, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.flag = flag;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FollowDataManager.LoadCallback self = (FollowDataManager.LoadCallback) target;
                Channel primary = (Channel) value;
                boolean isFirst = flag;
                Channel tertiary = (Channel) extra;
                Channel secondary = (Channel) callback;
                // Bit 2 is set on the owner's flags only when a primary channel exists and is
                // selected; nothing here clears it.
                if (primary != null && primary.selected) {
                    self.owner.stateFlags |= 2;
                }
                // The first load sends code 1 with tertiary, secondary and primary channels in
                // that order; later loads send code 3 with only secondary and primary.
                if (isFirst) {
                    ((b0_2) self.owner.dispatcher).g(1, new Channel[]{tertiary, secondary, primary});
                } else {
                    ((b0_2) self.owner.dispatcher).g(3, new Channel[]{secondary, primary});
                }
                break;
            }
            case 1: {
                ((ImageRequest.Callback) callback).onCompleted(
                    new ImageResponse((ImageRequest) target, (Exception) value, flag, (Bitmap) extra));
                break;
            }
            default: {
                LiveRoomActivity.TaskCheckCallback self = (LiveRoomActivity.TaskCheckCallback) target;
                Boolean succeeded = (Boolean) value;
                StatusResult result = (StatusResult) extra;
                boolean isExitAction = flag;
                AlertDialog.Builder builder = (AlertDialog.Builder) callback;
                // Stops before any dialog work when the activity is already destroyed.
                if (self.owner.isDestroyed()) break;
                // Any failure, a null result or a result whose success flag is false falls back to
                // the confirm dialog; succeeded is unboxed here, so it must be non-null.
                if (!succeeded || result == null || !result.success) {
                    LiveRoomActivity owner2 = self.owner;
                    String tag = LiveRoomActivity.LOG_TAG;
                    owner2.showConfirmDialog(builder, isExitAction);
                    break;
                }
                LiveRoomActivity owner = self.owner;
                String tag = LiveRoomActivity.LOG_TAG;
                AnchorTaskExitListener listener = new AnchorTaskExitListener(owner, isExitAction);
                String format = DateUtils.dateFormat;
                AnchorTaskExitDialog dialog = new AnchorTaskExitDialog(owner);
                // Task info and the exit callback are set before showDialog so they are in place
                // when it appears.
                dialog.taskInfo = result;
                dialog.exitCallback = listener;
                dialog.showDialog();
                // After showing, today's date is stored in the default store under the key held in
                // DateUtils.dateFormat.
                String currentDate = DateUtils.currentDate();
                KvStore mmkv = KvStore.openDefault();
                String key = DateUtils.dateFormat;
                mmkv.mmkv.putString(key, currentDate);
                owner.proxyDialog = dialog;
                dialog.dismissListener = new DialogDismissListener(owner);
                break;
            }
        }
    }

    /**
     * Fixes kind to 2, routing run to the default branch, and stores each typed argument in the
     * field that branch reads.
     */
    public ActionTask(LiveRoomActivity.TaskCheckCallback owner, Boolean succeeded, StatusResult result, boolean flag, AlertDialog.Builder builder) {
        this.kind = 2;
        this.target = owner;
        this.value = succeeded;
        this.extra = result;
        this.flag = flag;
        this.callback = builder;
    }

}
