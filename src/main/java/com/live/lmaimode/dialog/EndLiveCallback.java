/*
 * Handles the result of the request made by AIEndLiveDialog. It always clears the dialog's
 * submitting flag. On code 1 it posts a task to the dialog's mainHandler. When the dialog has a
 * host, that task starts AI mode on the host's LiveRoomActivity: it replaces the frame and bitmap
 * queues, enqueues an AnimationTask built from the status tags, and records the run duration from
 * the dialog's slider hours. It also switches the mode controller, shows an alert with the hours
 * left, updates the room fragment, loads an image, and schedules the activity's end task. The
 * dialog is dismissed at the end of the posted task whether or not a host exists.
 */
package com.live.lmaimode.dialog;

import app.async.MainHandler;
import app.model10.UserInfo2;
import app.livechat.LiveRoomFragment;
import app.live.ui3.AIEndLiveDialogCallback;
import app.live.ui3.DismissDialogListener;
import app.live.ui3.BitmapHolderCallback;
import app.live.ui3.ProfileCallback;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import mode.ModeController;
import app.res.ResourceProvider;
import app.aimode.model.AnimationTask;
import app.aimode.model.BitmapTaskQueue;
import app.aimode.model.FrameAnimator;
import app.aimode.model.TaskStatusInfo;
import app.widget.UrlHelper;

import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.security.util.AlertDialog;
import com.plusme.live.R;

import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;

public class EndLiveCallback implements ResultCallback {
    /**
     * Status info whose name and tags become the AnimationTask.
     */
    public final TaskStatusInfo data;
    public final AIEndLiveDialog dialog;

    public EndLiveCallback(AIEndLiveDialog dialog, TaskStatusInfo data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onResult(int code, Object result) {
        AIEndLiveDialog endLiveDialog = dialog;
        // Cleared on every result, success or failure, before the code is checked.
        endLiveDialog.submitting = false;
        // Only code 1 leads to any UI work. Every other code just resets the flag.
        if (code == 1) {
            // The whole success path runs inside a Runnable posted to the dialog's mainHandler,
            // not inline in onResult.
            endLiveDialog.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AIEndLiveDialog.EndDrabeVan host = EndLiveCallback.this.dialog.host;
                    // With no host, the setup is skipped but the dialog is still dismissed below.
                    if (host != null) {
                        TaskStatusInfo statusInfo = EndLiveCallback.this.data;
                        UserInfo2 reply = EndLiveCallback.this.dialog.selectedReply;
                        double hours = EndLiveCallback.this.dialog.sliderValue;
                        // The host must be an AIEndLiveDialogCallback. Any other implementation
                        // makes this cast throw ClassCastException.
                        AIEndLiveDialogCallback callback = (AIEndLiveDialogCallback) host;
                        // Fresh queues replace any earlier ones. Their listeners are attached
                        // before the task is enqueued.
                        callback.activity.bitmapTaskQueue = new BitmapTaskQueue();
                        callback.activity.secondaryMessageQueue = new FrameAnimator();
                        LiveRoomActivity activity = callback.activity;
                        activity.secondaryMessageQueue.listener = new BitmapHolderCallback(callback);
                        activity.bitmapTaskQueue.listener = new ProfileCallback(callback);
                        // The tags are copied into a new list, so the task's list is separate from
                        // statusInfo.tags. The task's count is that list's size.
                        ArrayList<String> list = new ArrayList<>();
                        list.addAll(statusInfo.tags);
                        String taskId = statusInfo.name;
                        int size = list.size();
                        AnimationTask task = new AnimationTask(taskId, list, size);
                        callback.activity.bitmapTaskQueue.enqueue(task);
                        LiveRoomActivity runningActivity = callback.activity;
                        runningActivity.aiModeRunning = true;
                        // Hours become milliseconds. For example, a slider value of 1.5 gives 1.5
                        // × 3,600,000 = 5,400,000 ms.
                        runningActivity.aiModeDuration = (long) (hours * 60.0 * 60.0 * 1000.0);
                        runningActivity.aiModeStartTime = System.currentTimeMillis();
                        LiveRoomActivity alertActivity = callback.activity;
                        ModeController modeController = alertActivity.modeController;
                        // The mode is switched only when the activity has a controller. Otherwise
                        // this step is skipped silently.
                        if (modeController != null) {
                            modeController.setMode(2);
                        }
                        // XOR-decode the obfuscated alert title with the repeating key
                        byte[] titleData = {};
                        byte[] titleKey = {-88, 81};
                        int k = 0;
                        int i = 0;
                        while (i < 21) {
                            if (k >= 2) {
                                k = 0;
                            }
                            titleData[i] ^= titleKey[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String alertTitle = new String(titleData, charset);
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(alertActivity, alertTitle);
                        // The start time was set just above, so this is almost the full duration.
                        // For example, 5,400,000 ms with 5 ms elapsed is about 1.4999986 hours.
                        double remainingHours = (alertActivity.aiModeDuration - (System.currentTimeMillis() - alertActivity.aiModeStartTime)) / 1000.0 / 60.0 / 60.0;
                        NumberFormat numberInstance = NumberFormat.getNumberInstance();
                        numberInstance.setMaximumFractionDigits(2);
                        // UP rounds away from zero at two decimals, so 1.4999986 is shown as 1.5
                        // and 1.2301 as 1.24.
                        numberInstance.setRoundingMode(RoundingMode.UP);
                        alertBuilder.message = ResourceProvider.getInstance().getFormattedString(R.string.kw, "" + numberInstance.format(remainingHours));
                        alertBuilder.setPositiveButton(R.string.ban, new DismissDialogListener(alertActivity));
                        alertBuilder.create().show();
                        LiveRoomActivity roomActivity = callback.activity;
                        LiveRoomFragment fragment = roomActivity.liveRoomFragment;
                        // The mode update and the reply info both depend on the fragment existing.
                        // With no fragment, neither is applied.
                        if (fragment != null) {
                            fragment.updateMode(0, false, roomActivity.roomInfo);
                            callback.activity.liveRoomFragment.setReplyInfo(reply);
                        }
                        // The image URL is UrlHelper's host followed by a decoded path. It is
                        // loaded with -1 for both size arguments.
                        StringBuilder urlBuilder = new StringBuilder().append(UrlHelper.getHost());
                        // XOR-decode the obfuscated image path with the repeating key
                        byte[] pathData = {};
                        byte[] pathKey = {38, 61};
                        int j = 0;
                        int m = 0;
                        while (j < 23) {
                            if (m >= 2) {
                                m = 0;
                            }
                            pathData[j] ^= pathKey[m];
                            j++;
                            m++;
                        }
                        Charset pathCharset = StandardCharsets.UTF_8;
                        ImageUtils.loadImage(urlBuilder.append(new String(pathData, pathCharset)).toString(), -1, -1, new ImageLoadListener(callback));
                        LiveRoomActivity timerActivity = callback.activity;
                        // The end task runs after the same number of milliseconds stored in
                        // aiModeDuration, for example 5,400,000 ms for 1.5 hours.
                        MainHandler.postDelayed(timerActivity.aiModeEndTask, timerActivity.aiModeDuration);
                    }
                    // Runs on every posted success, including when host is null.
                    EndLiveCallback.this.dialog.dismiss();
                }
            });
        }
        byte[] tagData = {};
        byte[] tagKey = {81, -42};
        int i = 0;
        int k = 0;
        while (i < 6) {
            if (k >= 2) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(tagData, charset);
        byte[] messageData = {};
        byte[] messageKey = {-87, 99};
        int j = 0;
        int m = 0;
        while (j < 10) {
            if (m >= 2) {
                m = 0;
            }
            messageData[j] ^= messageKey[m];
            j++;
            m++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        new String(messageData, messageCharset);
    }

}
