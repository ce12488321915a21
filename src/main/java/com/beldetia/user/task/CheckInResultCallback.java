/*
 * Handles the answer to a daily check-in request made from a DailyCheckInLMDialog. It moves all
 * work onto the dialog's main handler, drops the answer if the activity is gone, hides the
 * progress indicator, and then branches on success or failure. A success with rewards is merged
 * with the dialog's reward task, may commit the check-in, and is handed back to the dialog. A
 * failure turns the payload into an error message, which is shown unless the payload is a captcha
 * response. Both paths report the same stats event.
 */
package com.beldetia.user.task;

import android.text.TextUtils;
import android.widget.Toast;

import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.session.ApiClient;
import stats.ReportRecorder;
import app.checkin.task.CheckInManager;
import app.text.ResourceStrings;
import app.util3.ToastUtils;
import app.util.StatsReporter;

import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.plusme.live.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInResultCallback implements ResultCallback {

    /**
     * The dialog's handler, progress indicator, check-in info and result handling are all reached
     * through static helpers on DailyCheckInLMDialog.
     */
    public final DailyCheckInLMDialog dialog;

    public CheckInResultCallback(DailyCheckInLMDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {

        // onResult may arrive on any thread, so every UI step is posted to the dialog's main
        // handler; code and data are final so the Runnable can capture them.
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // If the activity died while the request was in flight, the Runnable returns here,
                // so nothing below touches the dialog.
                if (!DailyCheckInLMDialog.isActivityAlive(dialog)) {
                    return;
                }

                // The progress indicator is hidden before branching, so it goes away on success
                // and on failure alike.
                DailyCheckInLMDialog.hideProgress(dialog);

                // Success needs both code 1 and a CheckInResult payload; code 1 with any other
                // payload falls to the failure branch.
                if (code == 1 && data instanceof CheckInResult) {

                    dialog.dismiss();

                    CheckInResult result = (CheckInResult) data;
                    // A null or empty reward list is not treated as a reward: it only shows the
                    // R.string.bic toast, and nothing is committed or handed to the dialog.
                    if (result.rewardItems != null && !result.rewardItems.isEmpty()) {

                        if (DailyCheckInLMDialog.getCheckInInfo(dialog) != null
                                && DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask != null) {
                            // The reward task is copied into the result only when both the
                            // check-in info and its rewardTask exist.
                            result.applyRewardTask(DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask);
                        }
                        DailyCheckInLMDialog.setResultShown(dialog, true);
                        // Commits when the info's days equals 1 or the result status is 1; for
                        // example, days 3 with status 0 does not commit.
                        if (DailyCheckInLMDialog.getCheckInInfo(dialog).days == 1 || result.status == 1) {
                            CheckInManager.commitCheckIn(true);
                        }
                        DailyCheckInLMDialog.handleCheckInResult(dialog, result);

                        // The first argument is the info's days plus one, so days 2 reports 3.
                        ReportRecorder.report(DailyCheckInLMDialog.getCheckInInfo(dialog).days + 1, 4, 2, 0);
                    } else {
                        ToastUtils.showToast(AppManager.getApplication(), R.string.bic, Toast.LENGTH_SHORT);
                    }

                    // Event 10000701 is sent whether or not rewards came back, with a label picked
                    // in order: already checked, then a reward task with non-empty text, then the
                    // rest. It is skipped when the info is null.
                    if (DailyCheckInLMDialog.getCheckInInfo(dialog) != null) {
                        if (DailyCheckInLMDialog.getCheckInInfo(dialog).isChecked()) {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        } else if (DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask != null && !TextUtils.isEmpty(
                                DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask.getText())) {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        } else {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        }
                    }
                } else {
                    // The raw payload is appended to the message; a null payload appears as "null"
                    // through string concatenation.
                    FileLogger.logEvent(ChatUtils.decodeWithKeyE(new byte[]{},
                            new byte[]{}),
                            ChatUtils.decodeWithKeyE(new byte[]{},
                                    new byte[]{}) + data);

                    String errMsg = "";
                    // 失败标识
                    if (data instanceof String) {
                        try {

                            // This local code is the JSON field, not the callback's code; optInt
                            // yields 0 when the field is missing or is not a number.
                            JSONObject jsonObject = new JSONObject((String) data);
                            int code = jsonObject.optInt(ChatUtils.decodeWithKeyE(new byte[]{},
                                    new byte[]{}));
                            // Only 4011 gets the R.string.bhj text; any other value, for example
                            // 500, gives the R.string.bhb text followed by a prefix, "500" and a
                            // suffix.
                            if (code == 4011) {
                                errMsg = ResourceProvider.getInstance().getString(R.string.bhj);
                            } else {
                                errMsg = ResourceProvider.getInstance().getString(R.string.bhb) +
                                        ChatUtils.decodeWithKeyE(new byte[]{},
                                                new byte[]{}) + code +
                                        ChatUtils.decodeWithKeyE(new byte[]{},
                                                new byte[]{});
                            }
                        } catch (JSONException e) {
                            // A string that is not JSON gets the generic text, a separator and the
                            // exception's toString.
                            e.printStackTrace();
                            StringBuilder errMsgSb = new StringBuilder();
                            ResourceStrings.appendResource(R.string.bhb,
                                    errMsgSb);
                            errMsgSb.append(ChatUtils.decodeWithKeyE(new byte[]{},
                                    new byte[]{}))
                                    .append(e);
                            errMsg = errMsgSb.toString();
                        }
                    } else {
                        // A payload that is not a String, including null, gets only the generic
                        // text.
                        errMsg = "" + ResourceProvider.getInstance().getString(R.string.bhb);
                    }

                    if (DailyCheckInLMDialog.getCheckInInfo(dialog) != null) {
                        if (DailyCheckInLMDialog.getCheckInInfo(dialog).isChecked()) {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        } else if (DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask != null && !TextUtils.isEmpty(
                                DailyCheckInLMDialog.getCheckInInfo(dialog).rewardTask.getText())) {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        } else {
                            StatsReporter.reportEvent(10000701,
                                    ChatUtils.decodeWithKeyE(new byte[]{},
                                            new byte[]{}));
                        }
                    }

                    // For a captcha response no toast is shown and the dialog stays open; any
                    // other failure shows errMsg and closes the dialog.
                    if (!ApiClient.BaseRequest.isCaptchaResponse(data)) {
                        ToastUtils.showToastText(AppManager.getApplication(), errMsg, Toast.LENGTH_SHORT);
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
