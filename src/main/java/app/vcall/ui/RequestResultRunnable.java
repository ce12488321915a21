/*
 * Runs on the main thread after a join request returns. It clears the presenter's in-flight flag
 * and turns a LiveStatsResult into UI feedback: it can stop the host's loading state, show a
 * toast, set the mic queue's apply state, mark a seat as pending, or open a countdown dialog. Only
 * join results (isJoin) produce feedback. Every path except success with viewerCount 1 ends by
 * setting the mic queue's applyState back to 0. The presenter is reached through joinCallback, and
 * its fields (requesting, hostView, micQueue, users, pendingDialog) are read and written here on
 * the handler thread that JoinCallback posts to.
 */
package app.vcall.ui;

import android.widget.Toast;

import app.core3.AppManager;
import app.dialog20.DialogFactory;
import app.im.bridge.ViewUtils;
import app.livechat.ChatFragment;
import app.request2.LiveStatsRequest;
import app.res.ResourceProvider;
import app.text.TextBuilder;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class RequestResultRunnable implements Runnable {

    public final JoinCallback2 joinCallback;
    public final Object result;

    public RequestResultRunnable(JoinCallback2 joinCallback, Object result) {
        this.joinCallback = joinCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // This is cleared first so a new request can start even when the result is not a
        // LiveStatsResult and nothing below runs. compareAndSet leaves the flag alone if it is
        // already false.
        joinCallback.presenter.requesting.compareAndSet(true, false);
        // A result of any other type only clears the flag above and also skips the mic queue reset
        // at the end.
        if (result instanceof LiveStatsRequest.LiveStatsResult) {
            LiveStatsRequest.LiveStatsResult resp
                    = (LiveStatsRequest.LiveStatsResult) result;
            // When isJoin is false, none of the branches match, but the mic queue is still reset
            // at the end.
            if (resp.code == 1008 && joinCallback.isJoin) {
                if (joinCallback.presenter.hostView != null)
                    ((ChatFragment) joinCallback.presenter.hostView).setLoading(false);
                ViewUtils.showMessage(R.string.kml, AppManager.application, Toast.LENGTH_SHORT);
            } else if (resp.code == 200 && joinCallback.isJoin) {
                // viewerCount 1 is the only case that keeps the loading state and sets applyState
                // to 1. The early return skips the reset to 0 at the bottom, so the queue stays in
                // state 1.
                if (resp.viewerCount == 1) {
                    GroupApplyDialog micQueue = joinCallback.presenter.micQueue;
                    if (micQueue != null) {
                        micQueue.applyState = 1;
                        micQueue.refreshViews(true);
                    }
                    if (joinCallback.presenter.isTwoWay()) {
                        ViewUtils.showMessage(R.string.glx, AppManager.application, Toast.LENGTH_SHORT);
                    } else {
                        ViewUtils.showMessage(R.string.bkj, AppManager.application, Toast.LENGTH_SHORT);
                    }
                    return;
                }
                // Every other success case stops the loading indicator before choosing a message
                // by viewerCount.
                if (joinCallback.presenter.hostView != null)
                    ((ChatFragment) joinCallback.presenter.hostView).setLoading(false);
                if (resp.viewerCount == -1000) {
                    ViewUtils.showMessage(R.string.glp, AppManager.application, Toast.LENGTH_SHORT);
                } else if (resp.viewerCount == -1001) {
                    ViewUtils.showMessage(R.string.glq, AppManager.application, Toast.LENGTH_SHORT);
                } else if (resp.viewerCount == -1002) {
                    // The position is checked against the current size of users before it is used
                    // as an index, and the seat is only changed in two-way mode. The toast below
                    // is shown either way.
                    if (joinCallback.presenter.seatList != null
                            && joinCallback.position >= 0
                            && joinCallback.position < joinCallback.presenter.seatList.size()
                            && joinCallback.presenter.isTwoWay()) {
                        // A likeCount of 1 marks the seat as pending, and any other value clears
                        // it. updateItem then redraws only that seat.
                        boolean pending = resp.likeCount == 1;
                        joinCallback.presenter.seatList.get(joinCallback.position).pending = pending;
                        joinCallback.presenter.seatCallback.updateItem(joinCallback.position);
                    }
                    ViewUtils.showMessage(R.string.glv, AppManager.application, Toast.LENGTH_SHORT);
                } else if (resp.viewerCount == -9000) {
                    // giftCount is a number of seconds that is split into minutes and seconds. For
                    // example, 125 gives minutes 2 and seconds 5.
                    int dueTime = resp.giftCount;
                    int minutes = dueTime / 60;
                    int seconds = dueTime % 60;
                    StringBuilder minBuilder = new StringBuilder();
                    // Below 10 minutes, a one-character prefix is put in front of the minute
                    // count. The prefix is built by XORing its byte with the repeating key and
                    // reading the result as UTF-8. Otherwise nothing is added.
                    if (minutes < 10) {
                        byte[] prefixBytes = {-56};
                        byte[] prefixKey = {-8, -18};
                        for (int index = 0, keyIndex = 0; index < prefixBytes.length; index++, keyIndex++) {
                            if (keyIndex >= prefixKey.length) {
                                keyIndex = 0;
                            }
                            prefixBytes[index] ^= prefixKey[keyIndex];
                        }
                        minBuilder.append(new String(prefixBytes, StandardCharsets.UTF_8));
                    } else {
                        minBuilder.append("");
                    }
                    String min = minBuilder.append(minutes).toString();

                    String second;
                    // Seconds use the same pattern: values below 10 get the decoded prefix through
                    // the helper, and larger values are joined to an empty prefix.
                    if (seconds < 10) {
                        StringBuilder secondBuilder = new StringBuilder();
                        byte[] prefixBytes = {94};
                        byte[] prefixKey = {110, 66};
                        for (int index = 0, keyIndex = 0; index < prefixBytes.length; index++, keyIndex++) {
                            if (keyIndex >= prefixKey.length) {
                                keyIndex = 0;
                            }
                            prefixBytes[index] ^= prefixKey[keyIndex];
                        }
                        second = androidx.media3.common.f0_2.g(secondBuilder,
                                new String(prefixBytes, StandardCharsets.UTF_8), seconds);
                    } else {
                        second = TextBuilder.concat("", seconds);
                    }
                    StringBuilder timeBuilder = TextBuilder.builderOf(min);
                    // The separator between minutes and seconds is decoded the same way. The
                    // joined text fills the R.string.ase format.
                    byte[] separatorBytes = {-19};
                    byte[] separatorKey = {-41, -59};
                    for (int index = 0, keyIndex = 0; index < separatorBytes.length; index++, keyIndex++) {
                        if (keyIndex >= separatorKey.length) {
                            keyIndex = 0;
                        }
                        separatorBytes[index] ^= separatorKey[keyIndex];
                    }
                    String time = TextBuilder.appendAll(timeBuilder,
                            new String(separatorBytes, StandardCharsets.UTF_8), second);
                    // The dialog is stored on the presenter so that DialogCallback.onCancel2,
                    // which gets the same presenter, can dismiss it and set the field back to
                    // null.
                    String des = ResourceProvider.getInstance().getFormattedString(R.string.ase, time);
                    // 展示提示弹窗
                    joinCallback.presenter.pendingDialog = DialogFactory.createTwoTextDialog(
                            joinCallback.presenter.context,
                            des,
                            null,
                            false,
                            new DialogCallback(joinCallback.presenter)
                    );
                    joinCallback.presenter.pendingDialog.show();
                } else {
                    ViewUtils.showMessage(R.string.bki, AppManager.application, Toast.LENGTH_SHORT);
                }
            } else if (resp.code != 200 && joinCallback.isJoin) {
                if (joinCallback.presenter.hostView != null)
                    ((ChatFragment) joinCallback.presenter.hostView).setLoading(false);
                ViewUtils.showMessage(R.string.fxx, AppManager.application, Toast.LENGTH_SHORT);
            }
            // Every LiveStatsResult path except the viewerCount 1 return reaches this point. That
            // covers errors, other messages, the countdown dialog and non-join results alike.
            GroupApplyDialog micQueue = joinCallback.presenter.micQueue;
            if (micQueue != null) {
                micQueue.applyState = 0;
                micQueue.refreshViews(true);
            }
        }
    }
}
