/*
 * Plays one hand-gift animation through the manager's dispatcher. play and stop both enqueue a
 * GiftPlayRunnable, and stop passes the EMPTY listener. The runnable marks itself running, arms a
 * 30-second timeout on the main handler and installs a finish listener on the adapter. It then
 * parses the drawing from the params' json and either reports END with 7000 or posts an
 * ImageLoadTask to the host handler. The finish listener and the timeout runnable are both built
 * with the same AtomicBoolean, and timeoutTask is shared between the runnable that posts it and
 * the listener that removes it.
 */
package jalvivel.playback;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beldetia.animation.AnimationManager;
import com.tellevio.animation.jalvivel.LMJalviVelAnimationPlayAdapter;

import app.drawing.DrawingData;
import app.drawing.Logger2;
import app.log3.LifecycleListener;
import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.runnable.GiftInfo;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftPlayTask extends AnimationPlayer<LMJalviVelAnimationPlayAdapter, GiftAnimationParams> {
    /**
     * Always 0.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Delayed runnable currently posted on the main handler; it is set when a play starts and set
     * to null once a finish wins the flag.
     */
    public Runnable timeoutTask;
    /**
     * Starts as LifecycleListener.NO_OP, so the onStart call in run has no effect until another
     * listener is assigned.
     */
    public LifecycleListener startListener;

    static {
        DEFAULT_INDEX = 0;
        byte[] encoded = new byte[]{45, 40, 41, 4, 15, 1, 38, 12, 7, 17, 32, 11, 8, 8, 0, 17, 8, 10, 15, 49, 0, 22, 10};
        byte[] key = new byte[]{97, 101};
        int index = 0;
        int keyIndex = 0;
        while(index < encoded.length) {
            if(keyIndex >= key.length) {
                keyIndex = 0;
            }

            encoded[index] ^= key[keyIndex];
            ++index;
            ++keyIndex;
        }

        new String(encoded, StandardCharsets.UTF_8);
    }

    public GiftPlayTask(@NonNull AnimationManager host, @NonNull LMJalviVelAnimationPlayAdapter adapter, @NonNull GiftAnimationParams data) {
        super(host, adapter, data);
        this.startListener = LifecycleListener.NO_OP;
    }

    /**
     * Does nothing; work begins only through play or stop.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
        AnimationListener2 listener = AnimationListener2.EMPTY;
        // stop enqueues the same runnable as play, with a listener that ignores the outcome.
        this.host.dispatcher.enqueue(new GiftPlayRunnable(listener));
    }

    @Override
    public void play(@NonNull AnimationListener2 listener) {
        this.host.dispatcher.enqueue(new GiftPlayRunnable(listener));
    }

    public class GiftPlayRunnable extends PlayTask {
        public GiftPlayRunnable(AnimationListener2 listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Notifies startListener, then marks this runnable on the dispatcher before arming the
            // timeout and starting any asynchronous work.
            GiftPlayTask.this.startListener.onStart();
            GiftPlayTask.this.host.dispatcher.markRunning(this);

            AtomicBoolean done = new AtomicBoolean();
            Runnable finishTask = new androidx.core.widget.b_2(this, 27);
            // The timeout runnable is built with the same done flag and finishTask that the finish
            // listener uses; 30000 ms is the limit for the whole play.
            GiftPlayTask.this.timeoutTask = new androidx.media3.common.util.g_2(this, done, finishTask, 13, null);
            GiftPlayTask.this.host.mainHandler.postDelayed(GiftPlayTask.this.timeoutTask, 30000L);

            GiftAnimationParams data = (GiftAnimationParams)GiftPlayTask.this.data;
            LMJalviVelAnimationPlayAdapter player = (LMJalviVelAnimationPlayAdapter)GiftPlayTask.this.adapter;
            // Replaces any previous adapter listener; AdapterCallbackDispatcher.dispatchEnd calls
            // it and then sets the field to null.
            player.animationHost = new AnimationListener2() {
                @Override
                public void onFinish(@NonNull AnimationData data, @NonNull PlayResult result) {
                    // Only the first of finish and timeout is handled
                    if(done.compareAndSet(false, true)) {
                        GiftPlayTask.this.host.mainHandler.removeCallbacks(GiftPlayTask.this.timeoutTask);
                        GiftPlayTask.this.timeoutTask = null;
                        // The result is stored on the task before finishTask runs, and only a
                        // failed result posts the gift's extras to the main handler.
                        GiftPlayTask.this.result = result;
                        finishTask.run();
                        if(!result.isSuccess()) {
                            GiftInfo extras = ((GiftAnimationParams)GiftPlayTask.this.data).extras;
                            AnimationManager host = GiftPlayTask.this.host;
                            host.mainHandler.post(new androidx.browser.trusted.d_2(host, extras, 12));
                        }

                        // The caller's listener is told last, after the timeout has been removed
                        // and cleared.
                        GiftPlayRunnable.this.listener.onFinish(data, result);
                    }
                    else {
                        // A second finish, or one arriving after another holder has taken the
                        // flag, is only logged through AnimationDataBinder.
                        StringBuilder message = new StringBuilder();
                        byte[] encoded = new byte[]{32, 125, 36, 81, 2, 84, 43, 89, 10, 68, 45, 94, 5, 93, 13, 68, 5, 95, 2, 100, 13, 67, 7};
                        byte[] key = new byte[]{108, 48};
                        int index = 0;
                        int keyIndex = 0;
                        while(index < 23) {
                            if(keyIndex >= 2) {
                                keyIndex = 0;
                            }

                            encoded[index] ^= key[keyIndex];
                            ++index;
                            ++keyIndex;
                        }

                        message.append(new String(encoded, StandardCharsets.UTF_8));
                        AnimationDataBinder.play(message.toString());
                    }
                }

                @Override
                public void onError(@NonNull AnimationData data, @NonNull PlayResult result) {
                    // Errors pass straight through to the caller's listener without touching the
                    // done flag or the timeout.
                    GiftPlayRunnable.this.listener.onError(data, result);
                }
            };

            GiftAnimationHost animationHost = ((LMJalviVelAnimationPlayAdapter)GiftPlayTask.this.adapter).observerAdapter;
            String TAG = GiftAnimationHost.logTag;

            byte[] startBytes = new byte[]{72, -40, 90, -34, 79, -19, 85, -59, 86, -51, 79, -59, 84, -62};
            byte[] startKey = new byte[]{59, -84};
            int startIndex = 0;
            int startKeyIndex = 0;
            while(startIndex < 14) {
                if(startKeyIndex >= 2) {
                    startKeyIndex = 0;
                }

                startBytes[startIndex] ^= startKey[startKeyIndex];
                ++startIndex;
                ++startKeyIndex;
            }

            StringBuilder startMessage = new StringBuilder();
            startMessage.append(new String(startBytes, StandardCharsets.UTF_8));
            Logger2.logDebug(TAG, startMessage.toString());
            // Clears any 101 timeout left on this host by an earlier render before START is
            // tracked for the new data.
            animationHost.handler.removeMessages(101);
            animationHost.track(GiftAnimationHost.TrackResult.START, data, null);

            String json = data.json;
            DrawingData drawingData = null;
            // Empty or null json leaves drawingData null, which the check below turns into an END
            // with 7000.
            if(TextUtils.isEmpty(json)) {
                StringBuilder message = new StringBuilder();
                byte[] encoded = new byte[]{-57, -48, -59, -62, -46, -10, -34, -41, -61, -11, -42, -59, -42, -111, -46, -55, -61, -61, -42, -111, -118, -111};
                byte[] key = new byte[]{-73, -79};
                int index = 0;
                int keyIndex = 0;
                while(index < 22) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }

                    encoded[index] ^= key[keyIndex];
                    ++index;
                    ++keyIndex;
                }

                message.append(new String(encoded, StandardCharsets.UTF_8));
                message.append(json);
                Logger2.logWithTag(TAG, message.toString());
            }
            else {
                DrawingData drawingDataTmp = new DrawingData();
                try {
                    JSONObject root = new JSONObject(json);
                    // The field name is rebuilt with the same two-byte XOR; optString returns an
                    // empty string for a missing field, which the isEmpty check treats as no
                    // payload.
                    byte[] fieldBytes = new byte[]{4, 67, 29, 76, 0, 71, 16, 125, 29, 76, 18, 77};
                    byte[] fieldKey = new byte[]{116, 34};
                    int index = 0;
                    int keyIndex = 0;
                    while(index < 12) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        fieldBytes[index] ^= fieldKey[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    String payload = root.optString(new String(fieldBytes, StandardCharsets.UTF_8));
                    if(payload != null) {
                        boolean loaded = false;
                        if(!TextUtils.isEmpty(payload)) {
                            JSONObject payloadObject = null;
                            // A malformed inner payload is printed and leaves loaded false,
                            // instead of reaching the outer catch.
                            try {
                                payloadObject = new JSONObject(payload);
                            }
                            catch(JSONException e) {
                                e.printStackTrace();
                            }

                            if(payloadObject != null) {
                                loaded = drawingDataTmp.load(payloadObject);
                            }
                        }

                        // drawingData is set only when the payload parsed and load reported
                        // success; otherwise it stays null.
                        if(!loaded) {
                            drawingDataTmp = null;
                        }

                        drawingData = drawingDataTmp;
                    }
                }
                catch(JSONException e) {
                    // A malformed outer json is logged together with the raw string, and
                    // drawingData stays null.
                    String errorTag = GiftAnimationHost.logTag;
                    StringBuilder message = new StringBuilder();

                    byte[] encoded = new byte[]{85, -73, 87, -91, 64, -111, 76, -80, 81, -110, 68, -94, 68, -10, 64, -82, 70, -77, 85, -94, 76, -71, 75, -10, 64, -82, 81, -92, 68, -10, 24, -10};
                    byte[] key = new byte[]{37, -42};
                    int index = 0;
                    int keyIndex = 0;
                    while(index < 32) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }

                        encoded[index] ^= key[keyIndex];
                        ++index;
                        ++keyIndex;
                    }

                    message.append(new String(encoded, StandardCharsets.UTF_8));
                    message.append(json);
                    Logger2.logWithTag(errorTag, message.toString());
                }
            }

            // A missing view, a missing drawing or an empty image key ends the play with code 7000
            // and logs the data. For example, json "{}" gives an empty payload, so drawingData is
            // null and this branch runs.
            if(animationHost.view == null || drawingData == null || TextUtils.isEmpty(drawingData.key)) {
                animationHost.track(GiftAnimationHost.TrackResult.END, data, new PlayResult(7000));
                StringBuilder message = new StringBuilder();
                byte[] encoded = new byte[]{-51, 4, -36, 17, -99, 0, -36, 6, -39, 72, -38, 1, -37, 28, -99, 14, -36, 1, -47, 72, -40, 16, -55, 26, -36, 72, -128, 72};
                byte[] key = new byte[]{-67, 104};
                int index = 0;
                int keyIndex = 0;
                while(index < 28) {
                    if(keyIndex >= 2) {
                        keyIndex = 0;
                    }

                    encoded[index] ^= key[keyIndex];
                    ++index;
                    ++keyIndex;
                }

                message.append(new String(encoded, StandardCharsets.UTF_8));
                message.append(data.data);
                Logger2.logWithTag(TAG, message.toString());
            }
            else {
                // The image load is started on the host handler; from here playback continues
                // through ImageLoadTask and GiftLoadCallback, which report END through track.
                animationHost.handler.post(new ImageLoadTask(animationHost, drawingData, data));
            }
        }
    }

}
