/*
 * Applies a request result to the fan group name dialog's views and runs on the dialog's main
 * handler. Kind 0 handles the reply to the name detail check: by the returned level, it either
 * marks the group as level 1 and hides the editing controls, or removes the input's text watcher.
 * Any other kind handles the group info reply: it stores the info, locks the controls or enables
 * them depending on whether the timestamp is positive, may start a CountdownTimer, and then sets
 * the tip and the input by level.
 */
package app.liveroom;

import com.plusme.live.R;

import api.model.StatsInfo;
import app.core3.AppManager;
import app.feed2.FanGroupNameDialog;
import io.DetailRequest;
import io.WrapperRequest;
import app.payload.MessageContent2;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.util.CountdownTimer;

public final class RoomUpdateTask implements Runnable {
    /**
     * RoomCallback passes 0 for a detail-check reply and 1 for a group info reply. Any value other
     * than 0 takes the default branch.
     */
    public final int kind;
    public final FanGroupNameDialog owner;
    /**
     * Only a code of 1 counts as success in either branch.
     */
    public final int code;
    public final Object payload;

    public RoomUpdateTask(FanGroupNameDialog fanGroupNameDialog, int code, Object payload, int kind) {
        this.kind = kind;
        this.owner = fanGroupNameDialog;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FanGroupNameDialog dialog = this.owner;
                int status = this.code;
                Object data = this.payload;
                // The loading view is hidden first, so it goes away whether the reply succeeded or
                // failed.
                dialog.loadingView.setVisibility(8);
                // A code other than 1, or a payload that is not a DetailResult, takes the failure
                // branch at the bottom.
                if (status == 1 && data != null && (data instanceof DetailRequest.DetailResult)) {
                    int level = ((DetailRequest.DetailResult) data).level;
                    // Level 1 changes the views only when groupInfo exists, but the listener is
                    // told in either case and receives null if groupInfo is missing.
                    if (level == 1) {
                        if (dialog.groupInfo != null) {
                            dialog.groupInfo.level = 1;
                            dialog.tipView.setTextColor(-10462);
                            dialog.tipView.setAppText(R.string.cnd);
                            dialog.tipView.setVisibility(0);
                            dialog.titleView.setVisibility(8);
                            dialog.noticeButton.setVisibility(8);
                            dialog.shareButton.setVisibility(8);
                            dialog.submitButton.setVisibility(8);
                        }
                        if (dialog.nameChangeListener != null) {
                            dialog.nameChangeListener.onGroupUpdated(dialog.groupInfo);
                            return;
                        }
                        return;
                    } else if (level == 0) {
                        dialog.inputView.removeTextWatcher(dialog.textWatcher);
                        return;
                    } else if (level == 2) {
                        dialog.inputView.removeTextWatcher(dialog.textWatcher);
                        return;
                    } else if (level == 3) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.cmp, 0);
                        dialog.inputView.removeTextWatcher(dialog.textWatcher);
                        return;
                    } else {
                        return;
                    }
                } else {
                    // On failure a toast is shown and the text watcher is removed from the input.
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.gat, 0);
                    dialog.inputView.removeTextWatcher(dialog.textWatcher);
                    return;
                }
            default:
                FanGroupNameDialog groupDialog = this.owner;
                int resultCode = this.code;
                Object result = this.payload;
                groupDialog.loadingView.setVisibility(8);
                // Nothing is applied when the dialog is closed, the code is not 1 or the result is
                // not a WrapperResult. The loading view has already been hidden.
                if (!(groupDialog.closed || resultCode != 1 || result == null || !(result instanceof WrapperRequest.WrapperResult))) {
                    StatsInfo statsInfo = ((WrapperRequest.WrapperResult) result).item;
                    // A null item keeps the previous groupInfo.
                    if (statsInfo != null) {
                        groupDialog.groupInfo = statsInfo;
                        // Every stored info gets kind 1.
                        groupDialog.groupInfo.kind = 1;
                        // A positive timestamp, which the timer below reads as seconds, disables
                        // and hides every editing control whatever the level is.
                        if (groupDialog.groupInfo.timestamp > 0) {
                            groupDialog.noticeButton.setEnabled(false);
                            groupDialog.submitButton.setEnabled(false);
                            groupDialog.inputView.setInputEnable(false);
                            groupDialog.titleView.setVisibility(8);
                            groupDialog.noticeButton.setVisibility(8);
                            groupDialog.shareButton.setVisibility(8);
                            groupDialog.submitButton.setVisibility(8);
                            StatsInfo info = groupDialog.groupInfo;
                            // Only level 2 starts a countdown. Any earlier timer is cancelled
                            // first so that two timers never write to the same tip view.
                            if (info != null && info.level == 2 && info.timestamp > 0) {
                                if (groupDialog.subscription != null) {
                                    groupDialog.subscription.cancel();
                                    groupDialog.subscription = null;
                                }
                                // Counts down the remaining seconds plus a five second margin.
                                CountdownTimer timer = new CountdownTimer((groupDialog.groupInfo.timestamp * 1000) + 5000, 1000);
                                // With a timestamp of 60 the timer runs for 60 × 1000 + 5000 =
                                // 65000 ms at a 1000 ms interval. CountdownListener then fetches
                                // the group info again when the timer finishes.
                                groupDialog.subscription = timer;
                                // The listener is attached before start, so it is in place for the
                                // first tick.
                                timer.listener = new CountdownListener(groupDialog);
                                timer.start();
                            }
                        } else {
                            // With no time left, any countdown is stopped, and each control is
                            // shown unless the level is 1.
                            if (groupDialog.subscription != null) {
                                groupDialog.subscription.cancel();
                                groupDialog.subscription = null;
                            }
                            groupDialog.titleView.setVisibility(groupDialog.groupInfo.level == 1 ? 8 : 0);
                            // Only groupType 0 fills the submit button with the status number, and
                            // the button stays disabled. The share button visibility set here is
                            // replaced by the level check two lines below.
                            if (groupDialog.groupType == 0) {
                                groupDialog.submitButton.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gaw, Integer.valueOf(groupDialog.groupInfo.status)));
                                groupDialog.submitButton.setVisibility(groupDialog.groupInfo.level == 1 ? 8 : 0);
                                groupDialog.submitButton.setEnabled(false);
                                groupDialog.shareButton.setVisibility(0);
                            }
                            groupDialog.noticeButton.setVisibility(groupDialog.groupInfo.level == 1 ? 8 : 0);
                            groupDialog.shareButton.setVisibility(groupDialog.groupInfo.level == 1 ? 8 : 0);
                            // The notice button is disabled in both branches.
                            groupDialog.noticeButton.setEnabled(false);
                            groupDialog.inputView.setInputEnable(groupDialog.groupInfo.level != 1);
                            groupDialog.inputView.bind(groupDialog.groupInfo);
                        }
                        groupDialog.inputView.setVisibility(0);
                        // Levels -1 and 0 fall through to the block after the switch, and -1
                        // clears imageUrl first. Levels 1, 2 and 3 set the tip, bind the input and
                        // return. Any other level returns without touching the tip.
                        switch (groupDialog.groupInfo.level) {
                            case -1:
                                groupDialog.groupInfo.imageUrl = "";
                                break;
                            case 0:
                                break;
                            case 1:
                                groupDialog.tipView.setTextColor(-10462);
                                groupDialog.tipView.setAppText(R.string.cnd);
                                groupDialog.inputView.bind(groupDialog.groupInfo);
                                return;
                            case 2:
                                // For level 2 with no time left, the tip is hidden. Otherwise,
                                // with a timestamp of 90, the tip shows the duration of 90000 ms
                                // and the status number, with no five-second margin added.
                                if (groupDialog.groupInfo.timestamp <= 0) {
                                    groupDialog.tipView.setVisibility(8);
                                    groupDialog.inputView.bind(groupDialog.groupInfo);
                                    return;
                                }
                                groupDialog.tipView.setVisibility(0);
                                groupDialog.tipView.setTextColor(-4868683);
                                groupDialog.tipView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cnc, CountdownTimer.formatDuration(Long.valueOf(groupDialog.groupInfo.timestamp * 1000), false), String.valueOf(groupDialog.groupInfo.status)));
                                groupDialog.inputView.bind(groupDialog.groupInfo);
                                return;
                            case 3:
                                groupDialog.tipView.setTextColor(-10462);
                                groupDialog.tipView.setAppText(R.string.cna);
                                // The info is read through its MessageContent2 type, and its
                                // imageUrl is cleared before it is bound.
                                MessageContent2 content = groupDialog.groupInfo;
                                content.imageUrl = "";
                                groupDialog.inputView.bind(content);
                                return;
                            default:
                                return;
                        }
                        // This is reached only from levels -1 and 0. The submit button gets a
                        // fixed label and is shown, and the notice and share buttons are hidden,
                        // which overrides what was set above.
                        groupDialog.tipView.setVisibility(8);
                        groupDialog.inputView.bind(groupDialog.groupInfo);
                        groupDialog.submitButton.setAppText(ResourceProvider.getInstance().getString(R.string.bnr));
                        groupDialog.submitButton.setVisibility(0);
                        groupDialog.noticeButton.setVisibility(8);
                        groupDialog.shareButton.setVisibility(8);
                    }
                }
                return;
        }
    }
}
