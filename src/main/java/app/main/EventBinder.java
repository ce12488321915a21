/*
 * When the check-in flow finishes, asks the CheckInManager singleton for user info and, if the
 * request succeeds, shows the returned CheckInData on the activity's check-in view, logs an event
 * and reports the check-in. The result callback hands its work to the activity's mainHandler, and
 * that work runs only while the activity is neither finishing nor destroyed. This keeps view
 * updates from touching a closed screen.
 */
package app.main;

import app.checkin.CheckInView;
import app.checkin.OnFinishedCallback;
import app.checkin.task.CheckInManager;
import app.connection.FileLogger;
import app.checkin2.CheckInData;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

public class EventBinder implements OnFinishedCallback {
    public final MainActivity activity;

    public EventBinder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        CheckInManager.Holder.INSTANCE.requestUserInfo(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                // Posting moves the view work onto mainHandler's thread, whatever thread delivers
                // the result.
                activity.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            // Only code 1 together with a CheckInData payload counts as success.
                            // Any other code or payload type is dropped and nothing is logged.
                            if (code == 1) {
                                if (data instanceof CheckInData) {
                                    CheckInView checkInView = activity.bottomBar2;
                                    // The skin, the log entry and the check-in report all depend
                                    // on bottomBar2 being present, so a missing view also skips
                                    // reportCheckIn.
                                    if (checkInView != null) {
                                        checkInView.showSkin((CheckInData) data);
                                        // 异或解码日志用的字符串
                                        byte[] tagBytes = {};
                                        byte[] tagMask = {97, -101};
                                        int i = 0;
                                        int k = 0;
                                        while (i < 19) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            tagBytes[i] ^= tagMask[k];
                                            i++;
                                            k++;
                                        }
                                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                                        byte[] messageBytes = {};
                                        byte[] messageMask = {-22, 100};
                                        int j = 0;
                                        int m = 0;
                                        while (j < 11) {
                                            if (m >= 2) {
                                                m = 0;
                                            }
                                            messageBytes[j] ^= messageMask[m];
                                            j++;
                                            m++;
                                        }
                                        FileLogger.logEvent(tag, new String(messageBytes, StandardCharsets.UTF_8));
                                        CheckInManager.Holder.INSTANCE.reportCheckIn();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
