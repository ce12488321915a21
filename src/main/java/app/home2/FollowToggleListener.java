/*
 * Handles the result of a follow or unfollow request for the profile shown in an
 * AnchorProfileActivity. Both callbacks post their work to the activity's handler, so all reads
 * and writes of the activity's follow state, loading indicator and follow view run on that
 * handler's thread. On success the stored follow flag is flipped and synced to the profile, and
 * the button shows the new status half a second later. On error, when isFatal is true, the user id
 * is recorded and a notification-guide dialog may be shown, throttled by a stored last-shown time
 * and shown count. The fan count is refreshed and a LabeledFlag is passed on.
 */
package app.home2;

import android.app.Dialog;

import app.chat.listener.LabeledFlag;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog20.DialogFactory;
import app.dialog20.ValueCallback2;
import app.dialog3.CommonHelper;
import app.dialog6.PermissionHelper;
import app.dialog9.SafeDialog;
import app.support2.Preferences;
import app.ui.listeners2.ButtonClickListener;
import app.ui.listeners2.DialogDismissListener;
import app.ui.listeners2.EventReporter;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

public class FollowToggleListener implements ValueCallback2 {

    /**
     * The activity holds the shared state both callbacks change: isFollowed, profile, followView,
     * handler, eventReporter and userId.
     */
    public final AnchorProfileActivity activity;

    public FollowToggleListener(AnchorProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * The new state comes from inverting the activity's own flag, not from the response, so each
     * success must match exactly one sent toggle or the shown state drifts.
     */
    @Override
    public void onSuccess(Object response, boolean isCancelable) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // For example, false before the request becomes true, which is then pushed to the
                // profile and, after the delay, to the view.
                activity.isFollowed = !activity.isFollowed;

                // A profile that is not loaded yet is skipped; only the activity flag changes.
                if (activity.profile != null) {
                    activity.profile.followed = activity.isFollowed;
                }

                // Runs after the flag flip so the refreshed count sees the new follow state.
                AnchorProfileActivity.refreshFanCount(activity);

                activity.dismissLoading();
                // The view is enabled again before the delayed status update, so a new tap is
                // possible during those 500 ms.
                activity.followView.setEnabled(true);

                // isFollowed is read when this inner runnable runs, not when it is posted. If
                // another toggle lands within the 500 ms, the later value is what gets shown.
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Follow status and message status are always set to the same value.
                        if (activity.isFollowed) {
                            activity.followView.setFollowStatus(true);
                            activity.followView.setMessageStatus(true);
                        } else {
                            activity.followView.setFollowStatus(false);
                            activity.followView.setMessageStatus(false);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Unlike onSuccess, this bails out entirely when the activity is finishing or destroyed,
     * skipping the fan count refresh and the LabeledFlag as well.
     */
    @Override
    public void onError(Object errorPayload, boolean isFatal) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                activity.dismissLoading();
                activity.followView.setEnabled(true);

                // Only this branch touches stored preferences and the guide dialog. A non-fatal
                // error just re-enables the view, refreshes and passes the flag on.
                if (isFatal) {
                    Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
                    // Adds activity.userId to the value stored under KEY_FOLLOWED_IDS through a
                    // builder made from the same Preferences instance.
                    CommonHelper.appendAndSendFlag(CommonHelper.newBuilderFor(prefs), Preferences.KEY_FOLLOWED_IDS, activity.userId, prefs, false);

                    EventReporter reporter = activity.eventReporter;
                    // The activity state is checked again together with the reporter, because a
                    // dialog must not be attached to a finishing activity.
                    if (reporter != null && !activity.isFinishing() && !activity.isDestroyed()) {

                        // When notifications are already enabled, the guide is skipped and only
                        // initSettings runs.
                        boolean enabled = PermissionHelper.areNotificationsEnabled2();
                        byte[] keyA = {};
                        XorCodec codec = CryptoTables.codec;
                        codec.decode(keyA, new byte[]{});

                        byte[] keyC = new byte[0];
                        byte[] keyD = new byte[0];
                        codec.decode(keyC, keyD);

                        if (enabled) {
                            reporter.initSettings();
                        } else {
                            // Counts whole calendar days between the last guide time and now. Note
                            // that the calendar named today holds the stored time and the one
                            // named last holds the current time. Both are cut to local midnight,
                            // so the clock time of day does not matter.
                            long now = System.currentTimeMillis();
                            // With no stored time the default 0 is used, so the gap is measured
                            // from the epoch and is large enough to pass both thresholds below.
                            long lastTime = Preferences.getInstance(AppManager.getAppContext()).getLong(Preferences.KEY_NOTIFY_GUIDE_TIME, 0L);

                            Date lastDate = new Date(lastTime);
                            Date nowDate = new Date(now);
                            Calendar today = Calendar.getInstance();
                            today.setTime(lastDate);
                            today.getTime();

                            today.set(Calendar.HOUR_OF_DAY, 0);
                            today.set(Calendar.MINUTE, 0);
                            today.set(Calendar.SECOND, 0);
                            today.set(Calendar.MILLISECOND, 0);

                            Calendar last = Calendar.getInstance();
                            last.setTime(nowDate);
                            last.set(Calendar.HOUR_OF_DAY, 0);
                            last.set(Calendar.MINUTE, 0);
                            last.set(Calendar.SECOND, 0);
                            last.set(Calendar.MILLISECOND, 0);

                            Date d1 = today.getTime();
                            long millis1 = d1.getTime();
                            Date d2 = last.getTime();
                            long millis2 = d2.getTime();
                            // For example, a guide last shown at 23:59 and a current time of 00:01
                            // the next day give midnights one day apart, so days is 1 and the
                            // under-one-day block no longer applies.
                            long current = (millis2 - millis1) / 86400000L;
                            int days = (int) current;

                            boolean canSend = true;
                            int shownCount = Preferences.getInstance(AppManager.getAppContext()).getInt(Preferences.KEY_NOTIFY_GUIDE_COUNT, 0);
                            byte[] prefKeyA = new byte[0];
                            byte[] prefKeyB = new byte[0];
                            codec.decode(prefKeyA, prefKeyB);

                            byte[] prefKeyC = new byte[0];
                            byte[] prefKeyD = new byte[0];
                            codec.decode(prefKeyC, prefKeyD);

                            byte[] prefKeyE = new byte[0];
                            byte[] prefKeyF = new byte[0];
                            codec.decode(prefKeyE, prefKeyF);

                            byte[] prefKeyG = new byte[0];
                            byte[] prefKeyH = new byte[0];
                            codec.decode(prefKeyG, prefKeyH);

                            byte[] prefKeyI = new byte[0];
                            byte[] prefKeyJ = new byte[0];
                            codec.decode(prefKeyI, prefKeyJ);
                            // Once the guide has been shown at least twice it needs a gap of 14
                            // days; before that, one day is enough. For example, a count of 2 with
                            // 10 days gives no dialog, while a count of 0 with 0 days is also
                            // blocked. When the count is 2 or more and the gap is at least 14
                            // days, initSettings is called and canSend stays true, so the dialog
                            // path below still runs.
                            if (shownCount >= 2) {
                                if (days < 14) {
                                    canSend = false;
                                } else {
                                    reporter.initSettings();
                                }
                            } else if (days < 1) {
                                canSend = false;
                            }

                            byte[] keyK = new byte[0];
                            byte[] keyL = new byte[0];
                            codec.decode(keyK, keyL);

                            byte[] keyM = new byte[0];
                            byte[] keyN = new byte[0];
                            codec.decode(keyM, keyN);

                            if (canSend) {

                                byte[] titleData = {};
                                byte[] titleMask = {21, 12};
                                int titlePos = 0;
                                int titleMaskPos = 0;
                                while (titlePos < 3) {
                                    if (titleMaskPos >= 2) {
                                        titleMaskPos = 0;
                                    }
                                    titleData[titlePos] ^= titleMask[titleMaskPos];
                                    titlePos++;
                                    titleMaskPos++;
                                }
                                new String(titleData, StandardCharsets.UTF_8);

                                byte[] bodyData = {};
                                byte[] bodyMask = {123, -47};
                                int bodyPos = 0;
                                int bodyMaskPos = 0;
                                while (bodyPos < 72) {
                                    if (bodyMaskPos >= 2) {
                                        bodyMaskPos = 0;
                                    }
                                    bodyData[bodyPos] ^= bodyMask[bodyMaskPos];
                                    bodyPos++;
                                    bodyMaskPos++;
                                }
                                new String(bodyData, StandardCharsets.UTF_8);

                                Object dlgObj = reporter.dialog;
                                String dlgStr = String.valueOf(dlgObj);
                                // A dialog is built only when the reporter holds none, so a dialog
                                // already stored on the reporter prevents a second one.
                                if (reporter.dialog == null) {
                                    Dialog dlg = DialogFactory.createRetryDialog(3, activity, new ButtonClickListener(reporter, activity));
                                    reporter.dialog = dlg;
                                    // The cast requires the factory's dialog to be a SafeDialog;
                                    // any other type would throw ClassCastException here.
                                    SafeDialog safeDialog = (SafeDialog) dlg;
                                    DialogDismissListener listener = new DialogDismissListener(reporter);
                                    safeDialog.dismissListener = listener;

                                    Preferences guidePrefs = Preferences.getInstance(AppManager.getAppContext());
                                    long nowTime = System.currentTimeMillis();
                                    // The time is stored before show so the next throttle check
                                    // measures from this showing.
                                    guidePrefs.putLong(Preferences.KEY_NOTIFY_GUIDE_TIME, nowTime);

                                    reporter.dialog.show();
                                    EventReporter.reportPair(3, 1);
                                }
                            }
                        }
                    }
                }

                // Reached for both fatal and non-fatal errors, as long as the activity is still
                // alive.
                AnchorProfileActivity.refreshFanCount(activity);

                LabeledFlag ev = new LabeledFlag(activity.userId, isFatal);
                le0.c_2.c().j(ev);
            }
        });
    }
}
