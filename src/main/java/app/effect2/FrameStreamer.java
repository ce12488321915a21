/*
 * Plays a list of bitmaps as a looping frame stream. A background worker thread hands one frame at
 * a time to a weakly held Effect, paced by fps and limited to a start..end index range. setFrames,
 * setRange, setFps and addHandler supply what the worker needs, and it idles in short waits until
 * all of them are valid. configure starts the worker; waitForState, reached through stop, query
 * and destroy, asks it to end and waits; resume and start bring it back. All coordination runs
 * through the shared StateGate integer state, which the worker polls on each pass, and the frame
 * list and indices are changed under the frames lock.
 */
package app.effect2;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.query.StateGate;
import app.chat.listener2.ViewUtils;
import app.crypto.Strings;
import app.text.TextBuilder;
import app.util.CryptoTables;

import net.ixvevel.Frame2;
public class FrameStreamer implements PushChannel {
    /**
     * State machine shared by callers and the worker. The worker emits frames only in state 2.
     * configure moves 0 or 5 to 1, the worker moves 1 to 2, and on a stop request (4) the worker
     * ends by moving 4 to 5. Each setter calls wakeAll so a waiting worker re-reads the settings.
     */
    public final StateGate state = new StateGate();
    /**
     * Playback range and the next frame to emit. -1 means unset, and the worker waits while
     * startIndex is negative or endIndex is below it. setRange, setFrames and the worker's frame
     * pick change these under the frames lock.
     */
    public int startIndex = -1;
    public int endIndex = -1;
    public int currentIndex = -1;
    /**
     * Valid from 1 to 30. The worker treats any other value, including the default 0, as not
     * ready.
     */
    public int fps;
    /**
     * Held weakly so the streamer does not keep the Effect alive. Once the referent is collected,
     * frames are still stepped through but none are delivered.
     */
    public WeakReference<Effect> listener;
    /**
     * Elapsed-realtime milliseconds of the last emission. Only the worker writes and reads it, to
     * pace frames.
     */
    public long lastFrameTime;

    /**
     * Parallel lists: buffers.get(i) is the fast buffer of frames.get(i), so the worker takes both
     * by one index.
     */
    public final List<Frame2> frames = new ArrayList<>();
    public final List<APPFastBufferPool.AppFastBuffer> buffers = new ArrayList<>();

    public StreamConfig session;

    /**
     * Suffix of the worker thread name. configure refuses to start when it is null or empty, so a
     * streamer built with the no-arg constructor cannot be configured.
     */
    public final String name;
    /**
     * start and stop return at once while this is false.
     */
    public final AtomicBoolean running = new AtomicBoolean(true);
    /**
     * waitForState sets this to its ensureLoaded argument when it actually stops an active worker.
     * start consumes it, so each such stop leads to at most one restart.
     */
    public final AtomicBoolean renderPending = new AtomicBoolean(false);

    static {
        byte[] data = {};
        byte[] key = {-14, -124};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public FrameStreamer() {
        name = null;
    }

    public FrameStreamer(String name) {
        this.name = name;
    }

    @Override
    public int resume() {
        // -1 is the no-match value. Any of these states means there is nothing to resume, which is
        // logged but returned as success.
        int result = state.findMatchingState(new int[]{0, 1, 4, 5, 6}, -1);
        if (-1 != result) {
            byte[] prefix = {};
            byte[] prefixKey = {127, 113};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length)
                    k = 0;
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {};
            byte[] suffixKey = {24, 125};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length)
                    k = 0;
                suffix[i] ^= suffixKey[k];
            }
            LMLiveLog.warn(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(result)
                    .append(new String(suffix, StandardCharsets.UTF_8)).toString());
            return 0;
        }

        // Only state 3 can be resumed into 2. For example, state 3 becomes 2 and returns 0, while
        // a worker already in 2 fails here and returns -10.
        if (!state.compareAndSetState(3, 2, true)) {
            byte[] prefix = {};
            byte[] prefixKey = {-27, -29};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length)
                    k = 0;
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {};
            byte[] suffixKey = {-36, -96};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length)
                    k = 0;
                suffix[i] ^= suffixKey[k];
            }
            ViewUtils.logBuilt(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(state.getState()),
                    new String(suffix, StandardCharsets.UTF_8));
            return -10;
        }

        byte[] message = {};
        byte[] messageKey = {-58, -15};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= messageKey.length)
                k = 0;
            message[i] ^= messageKey[k];
        }
        LMLiveLog.info(new String(message, StandardCharsets.UTF_8));
        return 0;
    }

    // restarts the worker if stop() stopped it while it was active
    @Override
    public void start() {
        if (!running.get())
            return;

        // Clears the flag atomically, so two concurrent start calls cannot both restart the
        // worker.
        if (!renderPending.compareAndSet(true, false))
            return;

        // A zero timeout skips configure's wait while the state is 4. A nonzero result is only
        // logged.
        int ret = configure(0);
        if (0 != ret) {
            byte[] prefix = {};
            byte[] prefixKey = {-43, -33};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length)
                    k = 0;
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {};
            byte[] suffixKey = {-56, -105};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length)
                    k = 0;
                suffix[i] ^= suffixKey[k];
            }
            ViewUtils.logBuilt(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(ret),
                    new String(suffix, StandardCharsets.UTF_8));
        } else {
            byte[] message = {};
            byte[] messageKey = {-98, 47};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length)
                    k = 0;
                message[i] ^= messageKey[k];
            }
            LMLiveLog.info(new String(message, StandardCharsets.UTF_8));
        }
    }

    // stops the worker and remembers whether it was active so start() can restart it
    @Override
    public void stop() {
        if (!running.get())
            return;

        int processStateIndex = -1;
        // With -1 as the no-match value, isProcessing is true exactly when the worker is in state
        // 1, 2 or 3.
        int processState = state.findMatchingState(new int[]{1, 2, 3}, processStateIndex);
        boolean isProcessing = processStateIndex != processState;
        if (isProcessing) {
            byte[] prefix = {};
            byte[] prefixKey = {61, 58};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length)
                    k = 0;
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {};
            byte[] suffixKey = {-120, 64};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length)
                    k = 0;
                suffix[i] ^= suffixKey[k];
            }
            LMLiveLog.warn(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(processState)
                    .append(new String(suffix, StandardCharsets.UTF_8)).toString());
        }

        // Passing isProcessing records in renderPending whether start should bring the worker
        // back. The zero timeout waits until the worker has finished.
        waitForState(0, isProcessing);
    }

    @Override
    public void addHandler(Effect listener) {
        // A null argument clears the listener, and the worker then idles in 100 ms waits until one
        // is set again.
        if (null == listener)
            this.listener = null;
        else
            this.listener = new WeakReference<>(listener);
    }

    @Override
    public String getName() {
        return name;
    }

    public int setFps(int fps) {
        // Rejects values outside 1..30 with -1 and keeps the old rate.
        if (fps > 30 || fps < 1)
            return -1;

        this.fps = fps;

        state.wakeAll();// tell thread state change

        return 0;
    }

    @Override
    public int getState() {
        return state.getState();
    }

    @Override
    public void finalize() throws Throwable {
        // Stops the worker and drops the listener and session before the object is collected.
        destroy();
        super.finalize();
    }

    public int setRange(final int startIndex, final int endIndex, final int currentIndex) {
        // Checks only ordering, not list size; the worker compares the range with frames.size()
        // itself. Example: setRange(2, 4, 5) returns -2.
        if (endIndex < startIndex)
            return -1;

        if (currentIndex < startIndex || currentIndex > endIndex)
            return -2;

        // All three are written under the lock so the worker's pick never sees a mix of old and
        // new values.
        synchronized (frames) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.currentIndex = currentIndex;
        }

        state.wakeAll();// tell thread state change

        return 0;
    }

    /**
     * Every bitmap is wrapped in a Frame2 before shared state is touched, so an invalid one
     * returns -10 and leaves the current frames and range as they were. A null or empty list
     * clears all frames.
     */
    public int setFrames(List<Bitmap> bitmaps) {
        List<Frame2> frames2 = null;
        if (null != bitmaps && !bitmaps.isEmpty()) {
            frames2 = new ArrayList<>();
            for (int i = 0; i < bitmaps.size(); ++i) {
                Bitmap bitmap = bitmaps.get(i);
                Frame2 frame = new Frame2(bitmap);
                if (!frame.isInvalid())
                    frames2.add(frame);
                else
                    return -10;
            }
        }

        synchronized (frames) {
            // The old range may not fit the new list, so playback stays idle until setRange is
            // called again.
            startIndex = -1;// invalid
            endIndex = -1;// invalid
            currentIndex = -1;// invalid
            frames.clear();
            buffers.clear();
            if (null != frames2 && !frames2.isEmpty()) {
                frames.addAll(frames2);
                for(int i=0;i<frames2.size();++i){
                    Frame2 f = frames2.get(i);
                    // Keeps buffers index-aligned with frames.
                    buffers.add(f.buffer.getFastBuffer());
                }
            }
        }

        state.wakeAll();// tell thread state change

        return 0;
    }

    @Override
    public int query(int waitTimeoutInMs) {
        // Asks an active worker to stop (state 4) and waits up to the timeout. Returns 0 once
        // stopped or if already stopped, and 1 on timeout.
        return waitForState(waitTimeoutInMs, false);
    }

    @Override
    public void destroy() {
        // Clearing renderPending keeps a later start call from restarting the worker. The zero
        // timeout then blocks until the worker has ended.
        listener = null;
        session = null;
        renderPending.set(false);
        waitForState(0, false);
    }

    @Override
    public int configure(int waitTimeoutInMs) {
        int ret = 0;
        // A missing name and a bad fps both end in -1.
        if (TextUtils.isEmpty(name))
            ret = -1;
        else if (fps < 1 || fps > 30)
            ret = -2;

        if (0 != ret)
            return -1;

        // With a positive timeout, first waits in 10 ms steps for a worker that is still stopping
        // (state 4). Returns 1 if that uses up the whole timeout.
        if (waitTimeoutInMs > 0) {
            final long startCheckTime = SystemClock.elapsedRealtime();
            while (state.isState(4)) {
                state.waitForState(10);
                long waitTimeInMs = Math.abs(SystemClock.elapsedRealtime() - startCheckTime);
                if (waitTimeInMs >= waitTimeoutInMs) {
                    Strings decoder = CryptoTables.decoder;
                    StringBuilder msg = new StringBuilder();
                    msg.append(decoder.decode(new byte[]{}, new byte[]{}));
                    msg.append(waitTimeInMs);
                    TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, msg, waitTimeoutInMs);
                    ViewUtils.logDecoded(decoder, new byte[]{-52}, new byte[]{-27, 114}, msg);
                    return 1;
                }
            }
        }

        // Only an idle (0) or finished (5) streamer can start a worker. Moving to 1 atomically
        // keeps two configure calls from starting two threads.
        if (!state.compareAndSetAny(new int[]{0, 5}, 1, true)) {
            byte[] prefix = {};
            byte[] prefixKey = {-54, 21};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length)
                    k = 0;
                prefix[i] ^= prefixKey[k];
            }
            byte[] suffix = {};
            byte[] suffixKey = {77, 28};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= suffixKey.length)
                    k = 0;
                suffix[i] ^= suffixKey[k];
            }
            ViewUtils.logBuilt(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(state.getState()),
                    new String(suffix, StandardCharsets.UTF_8));
            return -2;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] startPrefix = {};
                byte[] startPrefixKey = {-120, 83};
                for (int i = 0, k = 0; i < 35; i++, k++) {
                    if (k >= 2)
                        k = 0;
                    startPrefix[i] ^= startPrefixKey[k];
                }
                byte[] startSuffix = {};
                byte[] startSuffixKey = {-85, 14};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2)
                        k = 0;
                    startSuffix[i] ^= startSuffixKey[k];
                }
                ViewUtils.logBuilt(new StringBuilder(new String(startPrefix, StandardCharsets.UTF_8))
                        .append(Thread.currentThread().getId()), new String(startSuffix, StandardCharsets.UTF_8));

                // run is fixed here. After this, the loop exits only through the state check
                // below.
                boolean run = (-1 != state.findMatchingState(new int[]{1, 3}, -1));
                // Tells configure, which waits for state 2 or 3, that the worker is up.
                state.compareAndSetState(1, 2, true);// ready to run
                frameLoop:
                while (run) {
                    int runningState = state.getState();
                    // Any state outside 1..3 ends the loop, including the stop request 4.
                    if (runningState <= 0 || runningState >= 6 || 4 == runningState || 5 == runningState)
                        break;

                    if (2 != runningState) {
                        // In states 1 and 3 the worker idles, rechecking about once a second or
                        // when woken.
                        state.waitForState(1000);// wait 1sec
                        continue;
                    }

                    // here must be running

                    int currentFps = fps;
                    if (currentFps > 30 || currentFps < 1) {
                        state.waitForState(100);// wait
                        continue;
                    }

                    if (null == listener) {
                        state.waitForState(100);// wait
                        continue;
                    }

                    if ((startIndex < 0 || endIndex < startIndex)) {
                        state.waitForState(100);// wait
                        continue;
                    }

                    // Example at 24 fps: timePerFrame is 41.67 and fpsTime is 41. At 20 ms after
                    // the last frame, waitTime is 21, so the worker waits 16 ms on the gate and
                    // loops. At about 36 ms, waitTime is 5 and the frame goes out. Waits of 10 ms
                    // or more go through the gate so a state change can cut them short; 6 to 9 ms
                    // is a plain sleep.
                    long delta = Math.abs(SystemClock.elapsedRealtime() - lastFrameTime);
                    float timePerFrame = 1000.0F / currentFps;// how many ms for each frame
                    long fpsTime = (long) timePerFrame;
                    long waitTime = fpsTime - delta;
                    if (waitTime > 5) {
                        if (waitTime >= 10) {
                            state.waitForState((int) (waitTime - 5));// wait x ms
                            continue;
                        }
                        try {
                            Thread.sleep(waitTime - 5);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A sleep or wait may have crossed a state change.
                    if (!state.isState(2)) {
                        continue;// check again
                    }

                    // Marked before the pick and any buffer wait, so the frame period counts from
                    // here.
                    lastFrameTime = SystemClock.elapsedRealtime();

                    Frame2 frame = null;
                    APPFastBufferPool.AppFastBuffer srcBuffer = null;
                    synchronized (frames) {
                        // Clamping runs only when the whole range lies inside the list, and any
                        // position outside the range restarts at startIndex.
                        if (startIndex >= 0 && startIndex < frames.size() && endIndex >= startIndex && endIndex < frames.size()) {
                            if (currentIndex < startIndex)
                                currentIndex = startIndex;
                            else if (currentIndex > endIndex)
                                currentIndex = startIndex;
                        }

                        if (currentIndex >= 0 && currentIndex < frames.size()) {
                            frame = frames.get(currentIndex);
                            srcBuffer = buffers.get(currentIndex);

                            // Advances and wraps. With range 2..4 and currentIndex 4, frame 4 is
                            // emitted and the next pick starts at 2.
                            if (++currentIndex > endIndex)
                                currentIndex = startIndex;
                        }
                    }

                    if (null != frame && !frame.isInvalid()) {
                        // The field is read once, so a concurrent addHandler(null) or destroy
                        // cannot null it between the check and get.
                        WeakReference<Effect> listenerRef = listener;
                        Effect localListener = null;
                        if (null != listenerRef)
                            localListener = listenerRef.get();
                        if (null != localListener) {
                            long checkStartTime = SystemClock.elapsedRealtime();
                            // Polls every 33 ms while the buffer's retain count is above 1. If
                            // that lasts longer than one frame period, the frame is skipped;
                            // currentIndex has already moved on, so the next pick takes the
                            // following frame.
                            while (srcBuffer.getRetainCount() > 1) {
                                long now = SystemClock.elapsedRealtime();
                                long deltaUntilNow = now - checkStartTime;
                                if (deltaUntilNow > fpsTime)
                                    continue frameLoop;

                                try {
                                    Thread.sleep(33);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            frame.timestamp = 0;
                            frame.route = session;

                            APPFastBufferPool.AppFastBufferRef oldBuffer = frame.buffer;
                            // The new reference is made before the old one is released.
                            frame.buffer = new APPFastBufferPool.AppFastBufferRef(srcBuffer);
                            if (null != oldBuffer)
                                oldBuffer.release();

                            // Runs on the worker thread, so the Effect receives frames off the
                            // caller's thread.
                            localListener.process(frame);
                        }
                    }
                }

                // Moves a stop request (4) to finished (5), which ends the wait in waitForState.
                // Other exit states are left as they are.
                state.compareAndSetState(4, 5, true);
                byte[] endPrefix = {};
                byte[] endPrefixKey = {-91, -67};
                for (int i = 0, k = 0; i < 33; i++, k++) {
                    if (k >= 2)
                        k = 0;
                    endPrefix[i] ^= endPrefixKey[k];
                }
                byte[] endSuffix = {-89};
                byte[] endSuffixKey = {-114, -92};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2)
                        k = 0;
                    endSuffix[i] ^= endSuffixKey[k];
                }
                ViewUtils.logBuilt(new StringBuilder(new String(endPrefix, StandardCharsets.UTF_8))
                        .append(Thread.currentThread().getId()), new String(endSuffix, StandardCharsets.UTF_8));
            }
        });
        Strings decoder = CryptoTables.decoder;
        // The thread name ends with the streamer's name.
        thread.setName(decoder.decode(new byte[]{}, new byte[]{}) + name);
        thread.start();
        // Waits up to the timeout for the worker to move the state to 2.
        state.waitForState(waitTimeoutInMs);
        // Neither 2 nor 3 after the wait means the worker did not start in time or has already
        // exited, and -3 is returned.
        int failedState = state.findMatchingState(new int[]{2, 3}, -1);
        if (-1 == failedState) {
            StringBuilder msg = new StringBuilder();
            TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, msg, failedState);
            ViewUtils.logDecoded(decoder, new byte[]{100}, new byte[]{}, msg);
            return -3;
        }

        StreamConfig config = session;
        // On success, the session's currentState is reset to its initialState.
        if (null != config)
            config.currentState = config.initialState;
        LMLiveLog.info(decoder.decode(new byte[]{}, new byte[]{}));// successful
        return 0;
    }

    /**
     * Returns 0 at once if the state is 0, 4, 5 or 6. If the state is 1, 2 or 3, moves it to 4 and
     * returns 0 once it reaches 0, 5 or 6. Returns 1 when a positive timeout runs out; a timeout
     * of zero or less waits without limit. Because 4 counts as stopped, a second caller returns
     * while the first is still waiting.
     */
    public final int waitForState(int waitTimeoutInMs, boolean ensureLoaded) {
        final long startCheckTime = SystemClock.elapsedRealtime();
        int[] stoppedStates = {0, 4, 5, 6};
        int[] activeStates = {1, 2, 3};
        while (true) {
            int result = state.findMatchingState(stoppedStates, -1);
            if (-1 != result) {
                byte[] prefix = {};
                byte[] prefixKey = {-35, -121};
                for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                    if (k >= prefixKey.length)
                        k = 0;
                    prefix[i] ^= prefixKey[k];
                }
                byte[] suffix = {};
                byte[] suffixKey = {-53, 120};
                for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                    if (k >= suffixKey.length)
                        k = 0;
                    suffix[i] ^= suffixKey[k];
                }
                LMLiveLog.warn(new StringBuilder(new String(prefix, StandardCharsets.UTF_8)).append(result)
                        .append(new String(suffix, StandardCharsets.UTF_8)).toString());
                return 0;
            }

            // Atomic, so only one caller records ensureLoaded and waits. A caller that loses the
            // race loops again and then finds state 4 or later.
            if (state.compareAndSetAny(activeStates, 4, true)) {
                byte[] stopping = {};
                byte[] stoppingKey = {47, 51};
                for (int i = 0, k = 0; i < stopping.length; i++, k++) {
                    if (k >= stoppingKey.length)
                        k = 0;
                    stopping[i] ^= stoppingKey[k];
                }
                LMLiveLog.info(new String(stopping, StandardCharsets.UTF_8));
                renderPending.set(ensureLoaded);
                int[] finishedStates = {0, 5, 6};
                // Polls every 30 ms; the worker moves 4 to 5 when it exits.
                while (-1 == state.findMatchingState(finishedStates, -1)) {
                    if (waitTimeoutInMs > 0) {
                        long waitTimeInMs = SystemClock.elapsedRealtime() - startCheckTime;
                        if (waitTimeInMs >= waitTimeoutInMs) {
                            Strings decoder = CryptoTables.decoder;
                            StringBuilder msg = new StringBuilder();
                            msg.append(decoder.decode(new byte[]{}, new byte[]{-11, 65}));
                            msg.append(waitTimeInMs);
                            TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, msg, waitTimeoutInMs);
                            ViewUtils.logDecoded(decoder, new byte[]{-97}, new byte[]{-74, 116}, msg);
                            return 1;
                        }
                    }
                    state.waitForState(30);
                }

                byte[] stopped = {};
                byte[] stoppedKey = {-37, 38};
                for (int i = 0, k = 0; i < stopped.length; i++, k++) {
                    if (k >= stoppedKey.length)
                        k = 0;
                    stopped[i] ^= stoppedKey[k];
                }
                LMLiveLog.info(new String(stopped, StandardCharsets.UTF_8));
                return 0;
            }

            // Reached when the state is outside 0..6 or changed between the two checks. Retries
            // every 30 ms.
            if (waitTimeoutInMs > 0) {
                long waitTimeInMs = SystemClock.elapsedRealtime() - startCheckTime;
                if (waitTimeInMs >= waitTimeoutInMs) {
                    Strings decoder = CryptoTables.decoder;
                    StringBuilder msg = new StringBuilder();
                    msg.append(decoder.decode(new byte[]{}, new byte[]{}));
                    msg.append(waitTimeInMs);
                    TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, msg, waitTimeoutInMs);
                    ViewUtils.logDecoded(decoder, new byte[]{52}, new byte[]{29, 53}, msg);
                    return 1;
                }
            }

            state.waitForState(30);
        }
    }

    @Override
    public void pause() {
    }
}
