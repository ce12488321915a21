/*
 * Decides, on the main thread, whether a successful update-check result should show
 * AppUpdateLMDialog. Preferences remember the last seen version, how many times the prompt was
 * shown, when it was last shown and any skipped version. A changed version, or a disabled update,
 * resets the counter and shows the dialog at once. For the same enabled version, the first prompt
 * is immediate and later ones wait the number of hours listed in intervalConfig for that count.
 * The dialog is kept in activity.accountHelper, so each new one first dismisses the previous one.
 */
package app.main;

import android.text.TextUtils;

import app.ads.StringConstants;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.live.ui3.ClearOnDismissListener;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.update.UpdateInfo;

import com.beldetia.live.activity.dialog.AppUpdateLMDialog;

/**
 * 处理 update 回调，实现 ResultCallback
 */
public class UpdateDialogHandler implements ResultCallback {
    public final MainActivity activity;

    public UpdateDialogHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result can arrive after the activity has closed; this check stops any dialog
                // from being shown on a finishing or destroyed activity.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (code == 1) {
                    final Object o = data;
                    // Only code 1 with an UpdateInfo payload is handled; any other result is
                    // ignored.
                    if (o instanceof UpdateInfo) {
                        final UpdateInfo updateInfo = (UpdateInfo) o;
                        FileLogger.logEvent(StringConstants.decodedText,
                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + updateInfo);

                        // showDialog is built once per result and run at most once, from one of
                        // the three branches below.
                        Runnable showDialog = new Runnable() {
                            @Override
                            public void run() {
                                // Dismissing and clearing the stored dialog first means at most
                                // one update dialog is tracked in accountHelper.
                                dismissExistingDialog();
                                AppUpdateLMDialog dialog = new AppUpdateLMDialog(activity, updateInfo);
                                activity.accountHelper = dialog;
                                dialog.dismissListener = new ClearOnDismissListener(activity);
                                dialog.show();
                                // The count and time advance only for enabled updates. When
                                // enabled is false, the interval-based re-prompts below never
                                // apply.
                                if (updateInfo.enabled) {
                                    Preferences preferences = Preferences.getInstance(AppManager.application);
                                    int count = preferences.getInt(Preferences.KEY_UPDATE_COUNT, 0);
                                    Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_UPDATE_COUNT, count + 1);
                                    Preferences.getInstance(AppManager.application).putLong(Preferences.KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
                                }
                            }

                            private void dismissExistingDialog() {
                                if (activity.accountHelper != null) {
                                    activity.accountHelper.dismiss();
                                    activity.accountHelper = null;
                                }
                            }
                        };

                        // A version plus at least one of the two URLs is required. Otherwise
                        // nothing is shown and the preferences stay unchanged.
                        if (updateInfo != null
                                && (!TextUtils.isEmpty(updateInfo.version)
                                && (!TextUtils.isEmpty(updateInfo.downloadUrl) || !TextUtils.isEmpty(updateInfo.fallbackUrl)))) {
                            Preferences preferences = Preferences.getInstance(AppManager.application);
                            String remoteVer = updateInfo.version;
                            String localVer = preferences.getString(Preferences.KEY_LAST_VERSION, "");
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                            // This path handles an enabled update whose version matches the stored
                            // version.
                            if (updateInfo.enabled && TextUtils.equals(remoteVer, localVer)) {
                                int count = preferences.getInt(Preferences.KEY_UPDATE_COUNT, 0);
                                // A count of 0 means the dialog has not been shown yet for this
                                // version, so it is shown now. showDialog then raises the count to
                                // 1.
                                if (count == 0) {
                                    showDialog.run();
                                    return;
                                }
                                // If the user skipped this version, or intervalConfig is empty,
                                // there are no further prompts for it.
                                if (!TextUtils.equals(preferences.getString(Preferences.KEY_SKIPPED_VERSION, ""), remoteVer)
                                        && !TextUtils.isEmpty(updateInfo.intervalConfig)) {
                                    String[] intervals = updateInfo.intervalConfig.split(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                                    // The count selects the interval. For example, if
                                    // intervalConfig splits into the entries 1, 6 and 24 and count
                                    // is 2, the entry 6 is used. A count of 4 exceeds the three
                                    // entries, so no more prompts are shown.
                                    if (count <= intervals.length) {
                                        String hoursStr = intervals[count - 1];
                                        try {
                                            int hours = Integer.parseInt(hoursStr);
                                            long lastTime = preferences.getLong(Preferences.KEY_LAST_UPDATE_TIME, 0L);
                                            // Hours are converted to milliseconds: an entry of 6
                                            // needs more than 21,600,000 ms since the last show. A
                                            // non-numeric entry is caught below and shows nothing.
                                            if (System.currentTimeMillis() - lastTime > (long) hours * 60 * 60 * 1000) {
                                                showDialog.run();
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // This branch runs for a new version, or whenever enabled is
                                // false. It stores the version, resets the count to 0 and shows
                                // the dialog. With enabled false, every result reaches this branch
                                // and shows the dialog.
                                preferences.putString(Preferences.KEY_LAST_VERSION, remoteVer);
                                preferences.putInt(Preferences.KEY_UPDATE_COUNT, 0);
                                showDialog.run();
                            }
                        }
                    }
                }
            }
        });
    }
}
