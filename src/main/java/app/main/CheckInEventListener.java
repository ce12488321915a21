/*
 * Reacts to a check-in result on host.mainHandler, once the activity is alive, the code is 1 and
 * the payload is CheckInData. When checkInData.code is 1, it records the check-in date, loads the
 * daily task panel from one of three sources and calls postDeferred. Otherwise it shows the daily
 * check-in dialog. The dialog is delayed ten seconds when the data is marked checked. If not, it
 * appears only when a stored preference value differs from today's formatted date. launchCount is
 * copied from checkInData.total in both branches.
 */
package app.main;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.chat11.CommonHelpers;

import app.checkin2.CheckInData;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;

import app.dialog3.CommonHelper;

import app.core3.AppManager;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Objects;

import app.support2.Preferences;

import app.session.UserManager;

import app.checkin.task.CheckInManager;

import time.TimeUtils;

import app.util.DeviceChecks;

public class CheckInEventListener implements ResultCallback {
    public final MainActivity host;

    public CheckInEventListener(MainActivity activity) {
        this.host = activity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(final int code, final Object data) {
        String classTag = MainActivity.TAG;
        this.host.mainHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (host.isFinishing() || host.isDestroyed() || code != 1) {
                    return;
                }
                if (!(data instanceof CheckInData)) {
                    return;
                }
                final CheckInData checkInData = (CheckInData) data;
                // checkInData.code is the payload's own field, separate from the callback code
                // already checked above.
                if (checkInData.code == 1) {
                    host.launchCount = checkInData.total;
                    int mode = CheckInManager.DEFAULT_MODE;
                    CheckInManager.Holder.INSTANCE.recordCheckInDate();
                    if (host.dailyTaskPanel != null) {
                        // The panel source is picked in order. First comes a decoded name when
                        // CheckInUtil is enabled. Next, DeviceChecks' image URL, if isKeyMatched()
                        // is true and the URL is non-empty. Last, a second decoded name. Both name
                        // loads pass 3 to loadWithRetry.
                        if (CheckInUtil.isEnabled()) {
                            byte[] nameBytes = {45, -40, 20, -36, 19, -42, 3, -40, 14, -55, 5, -49, 78, -54, 5, -33, 16};
                            byte[] nameKey = {96, -67};
                            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                                if (k >= nameKey.length) {
                                    k = 0;
                                }
                                nameBytes[i] ^= nameKey[k];
                            }
                            host.dailyTaskPanel.loadWithRetry(new String(nameBytes, StandardCharsets.UTF_8), 3);
                        } else {
                            String imageUrl;
                            // imageUrl is assigned inside the condition, so the URL is fetched
                            // only after isKeyMatched() returns true.
                            if (DeviceChecks.isKeyMatched() && !TextUtils.isEmpty(imageUrl = DeviceChecks.getImageUrl())) {
                                host.dailyTaskPanel.loadUrlWithFallback(imageUrl, -1);
                            } else {
                                byte[] nameBytes = {36, 13, 18, 15, 46, 26, 36, 24, 36, 26, 52, 49, 46, 11, 35, 26, 40,
                                        28, 18, 10, 40, 8, 44, 27, 33, 26, 99, 25, 40, 12, 61};
                                byte[] nameKey = {77, 110};
                                for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                                    if (k >= nameKey.length) {
                                        k = 0;
                                    }
                                    nameBytes[i] ^= nameKey[k];
                                }
                                host.dailyTaskPanel.loadWithRetry(new String(nameBytes, StandardCharsets.UTF_8), 3);
                            }
                        }
                    }
                    // postDeferred runs whether or not the panel exists.
                    MainActivity.postDeferred(host);
                } else {
                    host.launchCount = checkInData.total;
                    // A checked result waits 10000 ms and checks the activity again when the delay
                    // ends, because it may have finished meanwhile. The date comparison below is
                    // skipped.
                    if (checkInData.checked) {
                        host.mainHandler.postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                if (host.isFinishing() || host.isDestroyed()) {
                                    return;
                                }
                                MainActivity.showDailyCheckIn(host, checkInData);
                            }
                        }, 10000L);
                        return;
                    }
                    int mode = CheckInManager.DEFAULT_MODE;
                    Objects.requireNonNull(CheckInManager.Holder.INSTANCE);
                    // today is the current Calendar formatted by TimeUtils, and it is compared
                    // with the value read from preferences.
                    String today = TimeUtils.formatDate(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
                    Preferences prefs = Preferences.forContext(AppManager.application);
                    String token = UserManager.instance.getToken();
                    StringBuilder builder = CommonHelper.newBuilderFor(prefs);
                    // The preference key is decoded with the same wrap-around XOR over a two-byte
                    // key. The value read under it is then compared with today.
                    byte[] keyBytes = {81, -106, 73, -110, 78, -125, 98, -108, 85, -110, 94, -100, 98, -98, 83,
                            -88, 89, -98, 92, -101, 82, -112, 98, -124, 85, -104, 74, -88, 89, -106, 73,
                            -110, 98};
                    byte[] xorKey = {61, -9};
                    for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                        if (k >= xorKey.length) {
                            k = 0;
                        }
                        keyBytes[i] ^= xorKey[k];
                    }
                    // Show the dialog only when the stored value differs from the formatted current date
                    if (!TextUtils.equals(CommonHelpers.appendAndQuery(builder, new String(keyBytes, StandardCharsets.UTF_8), token, prefs, ""), today)) {
                        MainActivity.showDailyCheckIn(host, checkInData);
                    }
                }
            }
        });
    }
}
