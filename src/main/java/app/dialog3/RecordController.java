/*
 * Drives a recording dialog through three states, READY, RECORDING and FINISHED, using messages on
 * a main-thread handler. A start message either starts recording directly or first starts a
 * foreground keep-alive service, whose ResultReceiver calls startRecording when it reports code 1.
 * Once recording begins, a stop message is queued for the maximum duration. stopRecording sorts
 * the outcome by status and elapsed time, tells the RecordListener and dismisses the dialog. reset
 * returns everything to READY, stops animations and the service and drops the dialog so showDialog
 * builds a fresh one. The view fields and progressAnimator must be set before these methods run,
 * since most of them use those fields without null checks.
 */
package app.dialog3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.connection.FileLogger;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.service.ForegroundKeepAliveService;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

public class RecordController {
    /**
     * Built once in the static block below, with the same repeating-key XOR used elsewhere in this
     * class.
     */
    public static final String logTag;

    /**
     * Message codes handled by handler; MSG_STOP is also queued by startRecording as the automatic
     * time limit.
     */
    private static final int MSG_START = 256;
    private static final int MSG_STOP = 257;
    private static final int MSG_STOP_INTERRUPT = 258;
    private static final int MSG_UPDATE_STATUS = 259;
    private static final int MSG_UPDATE_COUNT = 260;
    /**
     * Outcome passed to stopRecording: OK means a normal stop, INTERRUPT a cancelled one, INVALID
     * a rejected one.
     */
    private static final int RECORD_STATUS_OK = 1;
    private static final int RECORD_STATUS_INTERRUPT = 2;
    private static final int RECORD_STATUS_INVALID = 3;
    /**
     * Milliseconds after startTime during which MSG_UPDATE_COUNT keeps countdownText visible.
     */
    private static final long NO_TEXT_INTERVAL = 3000;

    static {
        byte[] tagData = {-30, -128, -26};
        byte[] tagKey = {-96, -40};
        byte[] tagFull = new byte[tagData.length];
        byte[] tagKeyFull = new byte[tagFull.length];
        for (int i = 0, j = 0; i < tagData.length; i++, j++) {
            if (j >= tagKey.length) {
                j = 0;
            }

            tagFull[i] = tagData[i];
            tagKeyFull[i] = tagKey[j];
        }

        byte[] tagResult = new byte[tagData.length];
        for (int i = 0; i < tagResult.length; i++) {
            tagResult[i] = (byte) (tagFull[i] ^ tagKeyFull[i]);
        }

        logTag = new String(tagResult, StandardCharsets.UTF_8);
    }

    /**
     * The order matters: state is forced to READY before stopRecording, so stopRecording skips its
     * RECORDING branch and only dismisses the dialog, and no onRecordFinished is sent for an
     * interrupted take.
     */
    public static void reset(RecordController controller) {
        {
            RecordListener listener = controller.listener;
            if (listener != null) {
                listener.onReset();
            }
        }
        controller.state = STATE.READY;
        // Cancels the delayed reveal queued by showDialog, so statusText cannot reappear after the
        // reset.
        controller.statusText.removeCallbacks(controller.showStatusTask);
        controller.statusText.setVisibility(View.INVISIBLE);
        ObjectAnimator pulseAnimator = controller.pulseAnimator;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        controller.pulseView.setVisibility(View.GONE);
        // end jumps both icon animations to their final values and notifies their listeners, so
        // resetViews below starts from a settled state.
        if (controller.fadeOutSet != null) {
            controller.fadeOutSet.end();
        }
        if (controller.fadeInSet != null) {
            controller.fadeInSet.end();
        }

        controller.stopRecording(RECORD_STATUS_INTERRUPT);
        controller.resetViews();

        // The keep-alive service is only started when needsForegroundService is true, so it is
        // only stopped under the same condition.
        if (MediaUtils.needsForegroundService()) {
            Context context = controller.context;
            if (null != context) {
                Intent serviceIntent = controller.serviceIntent;
                if (null != serviceIntent) {
                    try {
                        context.stopService(serviceIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Dropping the dialog makes the next showDialog build a new one with fresh listeners.
        controller.dialog = null;
    }

    public int state = STATE.READY;

    /** True while a take is being recorded. */
    public boolean isRecording() {
        return state == STATE.RECORDING;
    }
    /**
     * Runs on the main looper, so every case here touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long now;
            switch (msg.what) {
                case MSG_START:
                    // On this path recording does not start yet; it starts only when the service
                    // reports back through RecordResultReceiver with code 1.
                    if (MediaUtils.needsForegroundService()) {
                        byte[] logData = {124, -110, 110, -108, 123, -58, 36, -58, 124, -110, 110, -108, 123, -96, 96,
                                -108, 106, -127, 125, -119, 122, -120, 107, -75, 106, -108, 121, -113, 108, -125};
                        byte[] logKey = {15, -26};
                        byte[] logFull = new byte[logData.length];
                        byte[] logKeyFull = new byte[logFull.length];
                        for (int i = 0, j = 0; i < logData.length; i++, j++) {
                            if (j >= logKey.length) {
                                j = 0;
                            }

                            logFull[i] = logData[i];
                            logKeyFull[i] = logKey[j];
                        }

                        byte[] logResult = new byte[logData.length];
                        for (int i = 0; i < logResult.length; i++) {
                            logResult[i] = (byte) (logFull[i] ^ logKeyFull[i]);
                        }

                        FileLogger.logEvent(logTag, new String(logResult, StandardCharsets.UTF_8));
                        serviceIntent = new Intent(context, ForegroundKeepAliveService.class);
                        byte[] extraKeyData = {-4, 88, -13, 85, -3, 88, -4, 82};
                        byte[] extraKeyKey = {-97, 57};
                        byte[] extraKeyFull = new byte[extraKeyData.length];
                        byte[] extraKeyKeyFull = new byte[extraKeyFull.length];
                        for (int i = 0, j = 0; i < extraKeyData.length; i++, j++) {
                            if (j >= extraKeyKey.length) {
                                j = 0;
                            }

                            extraKeyFull[i] = extraKeyData[i];
                            extraKeyKeyFull[i] = extraKeyKey[j];
                        }

                        byte[] extraKeyResult = new byte[extraKeyData.length];
                        for (int i = 0; i < extraKeyResult.length; i++) {
                            extraKeyResult[i] = (byte) (extraKeyFull[i] ^ extraKeyKeyFull[i]);
                        }

                        // The receiver holds the controller weakly, so a service that keeps the
                        // Intent does not keep this controller alive.
                        serviceIntent.putExtra(new String(extraKeyResult, StandardCharsets.UTF_8), new RecordResultReceiver(null, RecordController.this));
                        try {
                            // A failed service start is only printed, so in that case recording
                            // never starts.
                            context.startForegroundService(serviceIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        startRecording();
                    }
                    break;
                case MSG_STOP:
                    // Both stop messages reach stopRecording, which ignores them unless state is
                    // RECORDING.
                    RecordController.this.stopRecording(RECORD_STATUS_OK);
                    break;
                case MSG_STOP_INTERRUPT:
                    RecordController.this.stopRecording(RECORD_STATUS_INTERRUPT);
                    break;
                case MSG_UPDATE_COUNT:
                    now = System.currentTimeMillis();
                    // With startTime 1000 ms ago the countdown stays visible; at 3200 ms it is
                    // hidden, since 3200 is at least NO_TEXT_INTERVAL.
                    if (now - startTime >= NO_TEXT_INTERVAL) {
                        countdownText.setVisibility(View.GONE);
                    } else {
                        countdownText.setVisibility(View.VISIBLE);
                    }
                    detailText.setText("");
                    break;
                case MSG_UPDATE_STATUS:
                    countdownText.setVisibility(View.GONE);
                    androidx.browser.trusted.e_2.a(R.string.ijz, detailText);
                    break;
            }
        }
    };

    /**
     * Set when recording starts; stopRecording and MSG_UPDATE_COUNT measure from it.
     */
    public long startTime;
    /**
     * Length of the last take in milliseconds, computed in stopRecording and compared against
     * minDurationMs.
     */
    public long durationMs;

    /**
     * Started in startRecording and cancelled in stopRecording without a null check, so it must be
     * assigned first.
     */
    public ValueAnimator progressAnimator;

    public BitmapGuardImageView recordIcon;
    public ProgressBar progressBar;
    public BitmapGuardImageView pulseView;
    public int progressValue;
    /**
     * Posted by showDialog with a 500 ms delay and removed by reset and startRecording.
     */
    public Runnable showStatusTask = new Runnable() {
        @Override
        public void run() {
            statusText.setVisibility(View.VISIBLE);
        }
    };
    public Dialog2 dialog;
    public AnimatorSet fadeOutSet;
    public AnimatorSet fadeInSet;
    public TextView countdownText;
    public TextView detailText;
    public TextView statusText;
    /**
     * Takes shorter than minDurationMs count as failed; maxDurationMs is when MSG_STOP ends
     * recording automatically.
     */
    public long minDurationMs;
    public long maxDurationMs;
    public Context context;
    public RecordListener listener;
    public ObjectAnimator pulseAnimator;
    public Intent serviceIntent;

    public RecordController(Context context) {
        this.context = context;
        // Defaults are a 3 s minimum and a 10 s maximum take.
        minDurationMs = 3000;
        maxDurationMs = 10000;
    }

    /**
     * Restores the record icon, progress bar and texts to their idle look; reset calls it after
     * the animations have been ended.
     */
    public final void resetViews() {
        recordIcon.setScaleX(VALUE.SCALE_DEFAULT);
        recordIcon.setScaleY(VALUE.SCALE_DEFAULT);
        recordIcon.setAlpha(1f);
        // Padding of 5.5 dp is rounded to whole pixels and applied to all four sides.
        int p = ScreenUtils.dpToPixelsRounded(5.5f);
        recordIcon.setPaddingRelative(p, p, p, p);
        recordIcon.setImageResource(R.drawable.ghv);

        progressBar.setProgress(0);
        progressBar.setProgressDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.ghy));

        pulseView.setVisibility(View.VISIBLE);
        countdownText.setText(R.string.ayx);
        countdownText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        detailText.setText("");
    }

    /**
     * Logs every call, but only a controller in READY state begins a take, so a second start from
     * the service result or a message is ignored.
     */
    public final void startRecording() {
        byte[] logData = {-44, 3, -57, 10, -11, 18, -57, 20, -46};
        byte[] logKey = {-90, 102};
        byte[] logFull = new byte[logData.length];
        byte[] logKeyFull = new byte[logFull.length];
        for (int i = 0, j = 0; i < logData.length; i++, j++) {
            if (j >= logKey.length) {
                j = 0;
            }

            logFull[i] = logData[i];
            logKeyFull[i] = logKey[j];
        }

        byte[] logResult = new byte[logData.length];
        for (int i = 0; i < logResult.length; i++) {
            logResult[i] = (byte) (logFull[i] ^ logKeyFull[i]);
        }

        FileLogger.logEvent(logTag, new String(logResult, StandardCharsets.UTF_8));
        if (state != STATE.READY) {
            return;
        }
        if (null != listener) {
            // The listener hears the start before state changes, while state is still READY.
            listener.onRecordStart();
        }
        state = STATE.RECORDING;
        startTime = System.currentTimeMillis();
        // Queues the automatic stop; stopRecording removes it when the take ends early, so a stale
        // stop cannot end a later take.
        handler.sendEmptyMessageDelayed(MSG_STOP, maxDurationMs);
        countdownText.setText(R.string.abo);
        statusText.removeCallbacks(showStatusTask);
        statusText.setVisibility(View.INVISIBLE);
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        pulseView.setVisibility(View.GONE);

        if (recordIcon != null) {
            // Both animator sets are built once and reused on later takes, since the fields are
            // never cleared here.
            if (fadeOutSet == null) {
                fadeOutSet = new AnimatorSet();
                ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(recordIcon, View.ALPHA,
                        VALUE.ALPHA_VISIBLE, 0f);
                ObjectAnimator scaleXOutAnim = ObjectAnimator.ofFloat(recordIcon, View.SCALE_X,
                        VALUE.SCALE_DEFAULT, 0.5f);
                ObjectAnimator scaleYOutAnim = ObjectAnimator.ofFloat(recordIcon, View.SCALE_Y,
                        VALUE.SCALE_DEFAULT, VALUE.SCALE_SMALL);
                fadeOutSet.playTogether(alphaOutAnim, scaleXOutAnim, scaleYOutAnim);
                // Attached only to the fade-out set, so it runs after the icon has shrunk and
                // faded.
                fadeOutSet.addListener(new ImageResetAnimatorListener(this));
                fadeOutSet.setDuration(VALUE.ANIM_DUR_SHORT);
            }
            if (fadeInSet == null) {
                fadeInSet = new AnimatorSet();
                ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(recordIcon, View.ALPHA,
                        0f, VALUE.ALPHA_VISIBLE);
                ObjectAnimator scaleXInAnim = ObjectAnimator.ofFloat(recordIcon, View.SCALE_X,
                        0.5f, 1.15f, 0.85f, VALUE.SCALE_DEFAULT);
                ObjectAnimator scaleYInAnim = ObjectAnimator.ofFloat(recordIcon, View.SCALE_Y,
                        0.5f, 1.15f, 0.85f, VALUE.SCALE_DEFAULT);
                fadeInSet.playTogether(alphaInAnim, scaleXInAnim, scaleYInAnim);
                fadeInSet.setDuration(VALUE.ANIM_DUR_MEDIUM);
            }
            // Only the fade-out runs here; the fade-in set is built but not started by this
            // method.
            fadeOutSet.start();
        }
        progressAnimator.start();
    }

    /**
     * Logs, builds the dialog on first use, shows it and starts the pulse animation.
     */
    public void showDialog() {
        byte[] logData = {11, 76, 15, 52, 58, 124, 38, 99, 13, 125, 40, 120, 38, 115};
        byte[] logKey = {73, 20};
        byte[] logFull = new byte[logData.length];
        byte[] logKeyFull = new byte[logFull.length];
        for (int i = 0, j = 0; i < logData.length; i++, j++) {
            if (j >= logKey.length) {
                j = 0;
            }

            logFull[i] = logData[i];
            logKeyFull[i] = logKey[j];
        }

        byte[] logResult = new byte[logData.length];
        for (int i = 0; i < logResult.length; i++) {
            logResult[i] = (byte) (logFull[i] ^ logKeyFull[i]);
        }

        FileLogger.logEvent(logTag, new String(logResult, StandardCharsets.UTF_8));
        // The dialog, with its view binder and listeners, is built once and reused until reset
        // sets it back to null.
        if (dialog == null) {
            Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
            byte[] layoutIdData = {28, -22, 45, -32, 60, -21, 39, -31, 41, -33, 33, -1, 59, -1};
            byte[] layoutIdKey = {78, -113};
            byte[] layoutIdFull = new byte[layoutIdData.length];
            byte[] layoutIdKeyFull = new byte[layoutIdFull.length];
            for (int i = 0, j = 0; i < layoutIdData.length; i++, j++) {
                if (j >= layoutIdKey.length) {
                    j = 0;
                }

                layoutIdFull[i] = layoutIdData[i];
                layoutIdKeyFull[i] = layoutIdKey[j];
            }

            byte[] layoutIdResult = new byte[layoutIdData.length];
            for (int i = 0; i < layoutIdResult.length; i++) {
                layoutIdResult[i] = (byte) (layoutIdFull[i] ^ layoutIdKeyFull[i]);
            }

            builder.id = new String(layoutIdResult, StandardCharsets.UTF_8);
            builder.setLayout(R.layout.zg, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            Dialog2.DialogBuilder commonBuilder = new Dialog2.DialogBuilder(builder, 2);
            commonBuilder.blurBackground = false;
            commonBuilder.dimAmount = 0f;
            commonBuilder.viewBinder = new DialogViewBinder(this);
            commonBuilder.onShowListener = new DialogShowListener(this);
            commonBuilder.onCancelListener = new DialogDismissListener2(this);
            commonBuilder.onCloseListener = new DialogCloseListener(this);
            commonBuilder.onDismissListener = new DialogCancelListener(this);
            dialog = commonBuilder.build();
        }
        // Guards against build returning null, in which case nothing is shown and no status task
        // is queued.
        if (null != dialog) {
            dialog.show();
            // statusText appears 500 ms after the dialog shows, unless reset or startRecording
            // removes the task first.
            statusText.postDelayed(showStatusTask, 500);
            if (pulseAnimator != null) {
                pulseAnimator.start();
            }
        }
    }

    /**
     * Only a RECORDING controller records an outcome; in every state the dialog is dismissed at
     * the end.
     */
    public void stopRecording(int status) {
        if (state == STATE.RECORDING) {
            // Moving to FINISHED makes a second stop, for example a late MSG_STOP, skip this
            // branch.
            state = STATE.FINISHED;
            // Removes the pending time-limit message so it cannot stop a later take.
            handler.removeMessages(MSG_STOP);
            durationMs = System.currentTimeMillis() - startTime;
            progressAnimator.cancel();
            statusText.setText(R.string.hry);
            progressBar.setProgress(0);
            progressValue = 0;

            {
                byte[] recordingData = {-42, 29, -25, 23, -10, 28, -87, 44, -19, 21, -31};
                byte[] recordingKey = {-124, 120};
                byte[] recordingFull = new byte[recordingData.length];
                byte[] recordingKeyFull = new byte[recordingFull.length];
                for (int i = 0, j = 0; i < recordingData.length; i++, j++) {
                    if (j >= recordingKey.length) {
                        j = 0;
                    }

                    recordingFull[i] = recordingData[i];
                    recordingKeyFull[i] = recordingKey[j];
                }

                byte[] recordingResult = new byte[recordingData.length];
                for (int i = 0; i < recordingResult.length; i++) {
                    recordingResult[i] = (byte) (recordingFull[i] ^ recordingKeyFull[i]);
                }

                new String(recordingResult, StandardCharsets.UTF_8);
            }

            {
                byte[] completedData = {-114, -121, -72, -109, -66, -101, -91, -100, -22, -122, -93, -97, -81, -56};
                byte[] completedKey = {-54, -14};
                byte[] completedFull = new byte[completedData.length];
                byte[] completedKeyFull = new byte[completedFull.length];
                for (int i = 0, j = 0; i < completedData.length; i++, j++) {
                    if (j >= completedKey.length) {
                        j = 0;
                    }

                    completedFull[i] = completedData[i];
                    completedKeyFull[i] = completedKey[j];
                }

                byte[] completedResult = new byte[completedData.length];
                for (int i = 0; i < completedResult.length; i++) {
                    completedResult[i] = (byte) (completedFull[i] ^ completedKeyFull[i]);
                }

                new String(completedResult, StandardCharsets.UTF_8);
            }
            long statMs = durationMs;
            // Outcomes: OK below the minimum is a failed take, OK at or above it succeeds,
            // INTERRUPT fails without a message, INVALID only shows a message and does not notify
            // the listener.
            switch (status) {
                case RECORD_STATUS_OK:
                    // With minDurationMs 3000, a 2000 ms take reports false and a 4000 ms take
                    // reports true; a stop from MSG_STOP comes at 10000 ms and so passes the
                    // minimum.
                    if (statMs < minDurationMs) {
                        if (null != listener) {
                            listener.onRecordFinished(false);
                        }
                        // Takes of 500 ms or less get the jel message and longer short takes get
                        // abo; a 400 ms take gets jel, a 2000 ms take gets abo.
                        if (this.durationMs <= 500) {
                            androidx.appcompat.view.menu.a_2.x(R.string.jel, context, Toast.LENGTH_SHORT);
                        } else {
                            androidx.appcompat.view.menu.a_2.x(R.string.abo, context, Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (null != listener) {
                            listener.onRecordFinished(true);
                        }
                    }
                    break;
                case RECORD_STATUS_INTERRUPT:
                    if (null != listener) {
                        listener.onRecordFinished(false);
                    }
                    break;
                case RECORD_STATUS_INVALID:
                    androidx.appcompat.view.menu.a_2.x(R.string.iic, context, Toast.LENGTH_SHORT);
                    break;
            }
        }
        // Runs even when state was not RECORDING, which is how reset closes the dialog.
        dismissDialog();

        {
            byte[] eventData = {-117, 51, -70, 57, -85, 50, -118, 34, -74, 38, -29};
            byte[] eventKey = {-39, 86};
            byte[] eventFull = new byte[eventData.length];
            byte[] eventKeyFull = new byte[eventFull.length];
            for (int i = 0, j = 0; i < eventData.length; i++, j++) {
                if (j >= eventKey.length) {
                    j = 0;
                }

                eventFull[i] = eventData[i];
                eventKeyFull[i] = eventKey[j];
            }

            byte[] eventResult = new byte[eventData.length];
            for (int i = 0; i < eventResult.length; i++) {
                eventResult[i] = (byte) (eventFull[i] ^ eventKeyFull[i]);
            }

            new String(eventResult, StandardCharsets.UTF_8);
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * False when the dialog was never built or was dropped by reset.
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShow();
        }
    }

    /**
     * Passed to the keep-alive service in the start Intent; the controller is reached through a
     * weak reference and the result is dropped if it has been collected.
     */
    public static final class RecordResultReceiver extends ResultReceiver {
        public final WeakReference<RecordController> controllerRef;

        public RecordResultReceiver(Handler handler, RecordController controller) {
            // The handler argument is not used; with a null Handler the result is delivered
            // without being posted to any looper.
            super(null);
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Only result code 1 starts recording; any other code is ignored.
            if (resultCode == 1) {
                RecordController controller = controllerRef.get();
                if (null != controller) {
                    controller.startRecording();
                }
            }
        }
    }

    /**
     * onRecordStart comes from startRecording, onReset from reset, and onRecordFinished reports
     * true only for an OK stop at or above minDurationMs.
     */
    public interface RecordListener {
        void onError();

        void onRecordStart();

        void onReset();

        void onRecordFinished(boolean finished);

        /** The recording dialog has been shown. */
        void onError3();
    }

    /**
     * Plain int states for the state field; only READY allows a take to start and only RECORDING
     * allows one to finish.
     */
    private static final class STATE {
        static final int READY = 1;
        static final int RECORDING = 2;
        static final int FINISHED = 3;
    }

    /**
     * Animation timings in milliseconds and the scale and alpha ends used by resetViews and the
     * icon animators.
     */
    private static final class VALUE {
        static final int ANIM_DUR_SHORT = 200;
        static final int ANIM_DUR_MEDIUM = 300;
        static final float SCALE_DEFAULT = 1f;
        static final float SCALE_SMALL = 0.5f;
        private static final float ALPHA_VISIBLE = 1f;
    }
}
