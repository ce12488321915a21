/*
 * Feeds video buffers from a shared render pipeline to a weakly held Effect consumer, and opens
 * and closes that pipeline connection through an integer state gate. openSession checks the name,
 * session and render config, claims state 1 and posts a connect task to a render thread that it
 * creates on first use. closeSession claims state 4 and posts a commit task that tears the
 * connection down. After that, pipeline callbacks move the gate, and onPrepared also queues a
 * settings snapshot under a lock that fillBuffer hands to the next frame. fillBuffer runs for each
 * buffer, only in state 1 or 2, and wraps it in a frame carrying the render config and that
 * snapshot before calling the Effect. Callers assign session and renderConfig and register a
 * handler before configure, which marks the channel started and opens the session; destroy clears
 * them all and closes it.
 */
package app.effect2;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;

import app.widget.PaintUtils;

import app.text.TextBuilder;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.chat.listener2.ViewUtils;

import app.chat7.ChatQuery;

import app.ads.query.StateGate;

import app.camera3.BufferInfo;
import app.camera3.CandidateSize;
import app.camera3.PipelineListener;
import app.camera3.RenderPipeline;
import app.render.RenderThread;
import app.camera3.SurfaceCallback;
import app.camera3.SurfaceConfig;
import app.camera3.SurfaceSpec;

import app.pipeline2.ChannelManager;
import app.pipeline2.CommitTask;
import app.pipeline2.ConnectTask;
import app.pipeline2.ResetCallback;

import app.capture.EventListener;
import app.capture.LegacyCaptureStage;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixvevel.Frame2;
public class PushManager implements PushChannel, PipelineListener, SurfaceCallback
{
    /**
     * Collection falls back to destroy, which drops the session, config and consumer references
     * and asks closeSession to tear down any connection still in state 1, 2 or 3.
     */
    @Override // java.lang.Object
    public void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    static {
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {-91, 16};
        byte[] data = {};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        new String(data, charset);
    }
    /**
     * Describes the surface to open and is read through volatile accesses from several methods;
     * openSession returns -1 while it is null, and onPrepared writes its enabled flag.
     */
    public volatile SurfaceSpec session;
    /**
     * Held weakly so this manager does not keep the consumer alive; once the Effect is collected
     * or the reference is cleared, fillBuffer returns false for every buffer.
     */
    public WeakReference<Effect> consumerRef;
    /**
     * Attached to each frame as its route; openSession returns -4 while it is null, and onPrepared
     * resets its activeMode to defaultMode.
     */
    public StreamConfig renderConfig;
    /**
     * Integer state shared by the public calls and the pipeline callbacks. openSession claims 1
     * from 0, 4 or 5, and a failed connect returns 1 to 0. onPrepared and onStopped set 2,
     * onStarted sets 5, and onReleased and onStateChanged move 2 to 5. resume moves 3 to 2.
     * closeSession moves 1, 2 or 3 to 4 and falls to 5 if the teardown cannot be posted.
     */
    public final StateGate stateMachine = new StateGate();
    /**
     * Accumulates settings from onPrepared for the next frame; every change to it is made while
     * holding this object's monitor, and level counts how many updates are still pending.
     */
    public final ChatQuery pendingSnapshot = new ChatQuery();
    /**
     * While this is false, start does nothing at all.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Set by configure and cleared by destroy and query; pause reopens the session only while it
     * is true.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * openSession refuses with -1 when this is null or empty, so a manager built with the
     * no-argument constructor can never open a session.
     */
    public final String name;

    /**
     * Returns the name given to the constructor, which is null for the no-argument form.
     */
    @Override // app.effect2.PushChannel
    public String getName() {
        return this.name;
    }

    public PushManager() {
        this.name = null;
    }

    public PushManager(String name) {
        this.name = name;
    }

    /**
     * Always throws a RuntimeException, so a pipeline that asks this callback for a surface
     * texture fails instead of getting one.
     */
    @Override // app.camera3.SurfaceCallback
    public SurfaceTexture createSurfaceTexture(RenderPipeline renderPipeline, int width, int height) {
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {-81, -8};
        byte[] data = {};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        String message = new String(data, charset);
        throw new RuntimeException(message);
    }

    /**
     * Logs, then moves the gate from 2 to 5; in any other state the gate is left unchanged.
     */
    @Override // app.camera3.PipelineListener
    public void onReleased(RenderPipeline renderPipeline) {
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {-8, 65};
        byte[] data = {};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        LMLiveLog.b(new String(data, charset));
        this.stateMachine.compareAndSetState(2, 5, true);
    }

    /**
     * Reports the gate's current value, one of the states listed on stateMachine.
     */
    @Override // app.effect2.PushChannel
    public int getState() {
        return this.stateMachine.getState();
    }

    /**
     * Logs the reported state, then makes the same 2 to 5 move as onReleased; the state argument
     * does not affect the transition.
     */
    @Override // app.camera3.PipelineListener
    public void onStateChanged(RenderPipeline renderPipeline, int state) {
        StringBuilder builder = new StringBuilder();
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {-13, 123};
        byte[] data = {};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        StringBuilder builder2 = builder.append(new String(data, charset)).append(state);
        Charset charset2 = StandardCharsets.UTF_8;
        byte[] key2 = {75, -107};
        byte[] data2 = {};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
            index2++;
            keyIndex2++;
        }
        ViewUtils.logDebug(builder2, new String(data2, charset2));
        this.stateMachine.compareAndSetState(2, 5, true);
    }

    /**
     * Only logs the new width and height and the pipeline's state; neither the gate nor the
     * session changes here.
     */
    @Override // app.camera3.PipelineListener
    public void onSizeChanged(RenderPipeline renderPipeline, int width, int height) {
        int pipelineState = renderPipeline.getState();
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.tableI;
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, width);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, height);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, pipelineState);
        ViewUtils.logDecoded(codec, new byte[]{4}, new byte[]{45, 78}, builder);
    }

    /**
     * Sets the gate to 5 unconditionally, whatever state it held before.
     */
    @Override // app.camera3.PipelineListener
    public void onStarted(RenderPipeline renderPipeline) {
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {5, 71};
        byte[] data = {};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        LMLiveLog.b(new String(data, charset));
        this.stateMachine.getAndSetState(5, true);
    }

    /**
     * Sets the gate to 2 unconditionally after logging.
     */
    @Override // app.camera3.PipelineListener
    public void onStopped(RenderPipeline renderPipeline) {
        Charset charset = StandardCharsets.UTF_8;
        byte[] key = {97, 64};
        byte[] data = {};
        int index = 0;
        int keyIndex = 0;
        while (index < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        LMLiveLog.b(new String(data, charset));
        this.stateMachine.getAndSetState(2, true);
    }

    /**
     * Runs when the pipeline is ready. It records in the session whether the pipeline's last state
     * was 1, resets the render config mode, queues a settings update for the next frame and sets
     * the gate to 2. openSession also calls it directly when the gate is already in state 2 or 3.
     */
    @Override // app.camera3.PipelineListener
    public void onPrepared(RenderPipeline renderPipeline) {
        int lastState = renderPipeline.lastState;
        SurfaceSpec surfaceSpec = this.session;
        if (surfaceSpec != null) {
            // The session is enabled only when lastState is exactly 1; any other value, such as 0
            // or 2, disables it.
            surfaceSpec.enabled = 1 == lastState;
        } else {
            Charset charset = StandardCharsets.UTF_8;
            byte[] key = {97, -23};
            byte[] data = {};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index++;
                keyIndex++;
            }
            LMLiveLog.c(new String(data, charset));
        }
        SurfaceSpec surfaceSpec2 = this.session;
        // A missing session counts as enabled, so in that case the snapshot's forceFlag becomes
        // true.
        boolean sessionEnabled = surfaceSpec2 == null || surfaceSpec2.enabled;
        int pipelineState = renderPipeline.getState();
        CandidateSize candidateSize = renderPipeline.slot;
        // With no candidate slot, the logged size falls back to 0 by 0.
        int width = candidateSize == null ? 0 : candidateSize.width;
        int height = candidateSize == null ? 0 : candidateSize.height;
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.tableI;
        PaintUtils.appendLabeledBoolean(codec, new byte[]{}, new byte[]{}, builder, sessionEnabled);
        PaintUtils.appendLabeledBoolean(codec, new byte[]{}, new byte[]{}, builder, false);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, pipelineState);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, width);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, height);
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, lastState);
        ViewUtils.logDecoded(codec, new byte[]{60}, new byte[]{21, 96}, builder);
        StreamConfig streamConfig = this.renderConfig;
        if (streamConfig != null) {
            streamConfig.activeMode = streamConfig.defaultMode;
        }
        // Locked so fillBuffer never copies a half-written update. level is incremented rather
        // than set, so two calls before the next frame leave it at 2, and that frame receives one
        // snapshot carrying level 2.
        synchronized (this.pendingSnapshot) {
            this.pendingSnapshot.strictMode = false;
            this.pendingSnapshot.forceFlag = sessionEnabled;
            this.pendingSnapshot.limit = pipelineState;
            this.pendingSnapshot.level++;
        }
        this.stateMachine.getAndSetState(2, true);
    }

    /**
     * Wraps one pipeline buffer in a frame and passes it synchronously to the Effect, returning
     * true only when the frame was processed. It returns false for a null reference or buffer, a
     * gate outside states 1 and 2, missing buffer info, an unset or collected consumer, a null
     * session, or a pixel format other than 17 or 35.
     */
    @Override // app.camera3.PipelineListener
    public boolean fillBuffer(RenderPipeline renderPipeline, APPFastBufferPool.AppFastBufferRef appFastBufferRef) {
        Effect effect;
        APPFastBufferPool.AppFastBuffer fastBuffer;
        if (appFastBufferRef == null) {
            return false;
        }
        // Frames are rejected unless findMatchingState reports state 1 or 2, with -1 passed as its
        // no-match value; buffers are therefore accepted in state 1 as well as state 2.
        if (-1 == this.stateMachine.findMatchingState(new int[]{1, 2}, -1) || (fastBuffer = appFastBufferRef.getFastBuffer()) == null) {
            return false;
        }
        Object obj = fastBuffer.get();
        if (obj == null) {
            return false;
        }
        BufferInfo bufferInfo = (BufferInfo) fastBuffer.getBufferInfo();
        if (bufferInfo == null) {
            return false;
        }
        WeakReference<Effect> weakReference = this.consumerRef;
        if (weakReference != null) {
            effect = weakReference.get();
        } else {
            effect = null;
        }
        if (effect == null || this.session == null) {
            return false;
        }
        int width = bufferInfo.width;
        int height = bufferInfo.height;
        // The rotation is read from the buffer info's format field. For example, -90 becomes 270
        // and -270 becomes 90, while 0, 90, 180, 270 or any other value passes through unchanged.
        int rotation = bufferInfo.format;
        // Map negative rotations onto their positive equivalents.
        int normalizedRotation = rotation;
        if (-90 == rotation) {
            normalizedRotation = 270;
        } else if (-180 == rotation) {
            normalizedRotation = 180;
        } else if (-270 == rotation) {
            normalizedRotation = 90;
        }
        // The pixel format is read from the rowBytes field, and only the values 17 and 35 build a
        // frame.
        int pixelFormat = bufferInfo.rowBytes;
        if (17 == pixelFormat || 35 == pixelFormat) {
            Frame2 videoFrame = new Frame2(appFastBufferRef, 8, width, height, 0, normalizedRotation, 0L);
            ChatQuery snapshot = null;
            // Hand the pending changes to this frame once and reset the counter.
            if (this.pendingSnapshot.level > 0) {
                // level is checked again under the lock because the unlocked check above may be
                // stale. Resetting it to 0 means later frames get a null snapshot until onPrepared
                // runs again.
                synchronized (this.pendingSnapshot) {
                    int level = this.pendingSnapshot.level;
                    if (level > 0) {
                        snapshot = new ChatQuery();
                        snapshot.level = level;
                        snapshot.negateFlag = this.pendingSnapshot.negateFlag;
                        snapshot.invertFlag = this.pendingSnapshot.invertFlag;
                        snapshot.limit = this.pendingSnapshot.limit;
                        snapshot.strictMode = this.pendingSnapshot.strictMode;
                        snapshot.forceFlag = this.pendingSnapshot.forceFlag;
                        this.pendingSnapshot.level = 0;
                    }
                }
            }
            // Every frame carries the current render config, while the snapshot is non-null only
            // on the first frame after an update.
            videoFrame.route = this.renderConfig;
            videoFrame.faces = snapshot;
            effect.process(videoFrame);
            // The frame's buffer reference is released as soon as process returns.
            videoFrame.buffer.release();
            return true;
        }
        return false;
    }

    /**
     * Runs only when enabled is true: it closes any active session, then logs the started flag. It
     * never opens a session; configure and pause do that.
     */
    @Override // app.effect2.PushChannel
    public void start() {
        if (this.enabled.get()) {
            closeSession();
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.tableI;
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(this.started.get());
            TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, 0);
            LMLiveLog.c(builder.append(codec.decode(new byte[]{58}, new byte[]{19, 20})).toString());
        }
    }

    /**
     * Marks the channel started before opening so that a later pause can reopen it. It returns
     * openSession's code, which is 0 on success and negative on failure; the mode is only logged
     * there.
     */
    @Override // app.effect2.PushChannel
    public int configure(int mode) {
        this.started.set(true);
        return openSession(mode);
    }

    /**
     * Drops the session, config and consumer first, then lets closeSession move states 1 to 3 to
     * 4. A later openSession returns -1 until a new session is assigned.
     */
    @Override // app.effect2.PushChannel
    public void destroy() {
        this.started.set(false);
        this.session = null;
        this.renderConfig = null;
        this.consumerRef = null;
        closeSession();
    }

    /**
     * When started is set, calls openSession with mode 0 and logs either the nonzero result code
     * or success; it does nothing while started is clear.
     */
    @Override // app.effect2.PushChannel
    public void pause() {
        if (this.started.get()) {
            int result = openSession(0);
            if (result != 0) {
                StringBuilder builder = new StringBuilder();
                Charset charset = StandardCharsets.UTF_8;
                byte[] key = {90, 60};
                byte[] data = {};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                StringBuilder builder2 = builder.append(new String(data, charset)).append(result);
                Charset charset2 = StandardCharsets.UTF_8;
                byte[] key2 = {77, -37};
                byte[] data2 = {};
                int length2 = data2.length;
                int keyLength2 = key2.length;
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < length2) {
                    if (keyIndex2 >= keyLength2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
                    index2++;
                    keyIndex2++;
                }
                ViewUtils.logBuilt(builder2, new String(data2, charset2));
            } else {
                Charset charset = StandardCharsets.UTF_8;
                byte[] key = {40, -119};
                byte[] data = {};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                LMLiveLog.b(new String(data, charset));
            }
        }
    }

    /**
     * A null argument clears the consumer; otherwise only a weak reference is kept, so the caller
     * must hold the Effect strongly for frames to keep flowing.
     */
    @Override // app.effect2.PushChannel
    public void addHandler(Effect effect) {
        if (effect == null) {
            this.consumerRef = null;
        } else {
            this.consumerRef = new WeakReference<>(effect);
        }
    }

    /**
     * Clears started, closes any active session and always returns 0; the mode argument is
     * ignored.
     */
    @Override // app.effect2.PushChannel
    public int query(int mode) {
        this.started.set(false);
        closeSession();
        return 0;
    }

    /**
     * Does nothing when the gate is already 1 or 2. Otherwise it tries to move 3 to 2 and logs
     * whether that worked, including the current state on failure. It returns 0 on every path, so
     * callers cannot tell these outcomes apart by the result.
     */
    @Override // app.effect2.PushChannel
    public int resume() {
        int[] states = {1, 2};
        int matchingState = this.stateMachine.findMatchingState(states, -1);
        if (matchingState != 1 && matchingState != 2) {
            boolean resumed = this.stateMachine.compareAndSetState(3, 2, true);
            if (!resumed) {
                StringBuilder builder = new StringBuilder();
                Charset charset = StandardCharsets.UTF_8;
                byte[] key = {22, 122};
                byte[] data = {};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                StringBuilder builder2 = builder.append(new String(data, charset)).append(this.stateMachine.getState());
                Charset charset2 = StandardCharsets.UTF_8;
                byte[] key2 = {84, -15};
                byte[] data2 = {};
                int length2 = data2.length;
                int keyLength2 = key2.length;
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < length2) {
                    if (keyIndex2 >= keyLength2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
                    index2++;
                    keyIndex2++;
                }
                ViewUtils.logBuilt(builder2, new String(data2, charset2));
                return 0;
            }
            Charset charset = StandardCharsets.UTF_8;
            byte[] key = {-32, 31};
            byte[] data = {};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index++;
                keyIndex++;
            }
            LMLiveLog.b(new String(data, charset));
            return 0;
        }
        return 0;
    }

    /**
     * Returns 0 once a connect task is queued or the gate already holds 2 or 3. It returns -1 when
     * the name or session fails the precheck, -2 if the session disappears after the precheck, -3
     * when the gate holds another state, and -4 when the config and session cannot be opened or
     * the connect cannot be posted. A 0 means the connect is queued, not finished; the outcome
     * arrives through connectListener and onPrepared.
     */
    public final int openSession(int mode) {
        int result;
        if (TextUtils.isEmpty(this.name)) {
            result = -1;
        } else {
            SurfaceSpec surfaceSpec = this.session;
            // In the precheck, an empty name gives -1, a missing session -2, and a session whose
            // isValid returns true -3. All three are reported to the caller as -1.
            result = surfaceSpec == null ? -2 : surfaceSpec.isValid() ? -3 : 0;
        }
        if (result != 0) {
            return -1;
        }
        // The volatile field is read again, so a destroy between the two reads yields -2 here.
        SurfaceSpec surfaceSpec2 = this.session;
        if (surfaceSpec2 == null) {
            return -2;
        }
        // Only 0, 4 or 5 may start a new open. Claiming 1 atomically stops two concurrent
        // openSession calls from both posting a connect.
        if (!this.stateMachine.compareAndSetAny(new int[]{0, 4, 5}, 1, true)) {
            int state = this.stateMachine.getState();
            StringBuilder builder = new StringBuilder();
            Charset charset = StandardCharsets.UTF_8;
            byte[] key = {85, -54};
            byte[] data = {};
            int index = 0;
            int keyIndex = 0;
            while (index < 33) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index++;
                keyIndex++;
            }
            StringBuilder builder2 = builder.append(new String(data, charset)).append(state);
            Charset charset2 = StandardCharsets.UTF_8;
            byte[] key2 = {0, 9};
            byte[] data2 = {};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 1) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
                index2++;
                keyIndex2++;
            }
            ViewUtils.logBuilt(builder2, new String(data2, charset2));
            // In state 2 or 3, the current pipeline's onPrepared is replayed to refresh the
            // session and snapshot, and 0 is returned. In state 1 or any other value the call
            // returns -3.
            if (2 == state || 3 == state) {
                RenderPipeline currentEntry = ChannelManager.getInstance().currentEntry();
                if (currentEntry != null) {
                    onPrepared(currentEntry);
                }
                return 0;
            }
            return -3;
        }
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.tableI;
        TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{-54, 32}, builder, mode);
        ViewUtils.logDecoded(codec, new byte[]{6}, new byte[]{}, builder);
        // Opening needs a render config and a session whose isValid is false and for which isModeB
        // or isModeA holds. Otherwise the claimed state 1 goes back to 0 and -4 is returned.
        boolean canOpen = false;
        if (this.renderConfig != null) {
            SurfaceSpec surfaceSpec3 = this.session;
            if (surfaceSpec3 != null) {
                if (!surfaceSpec3.isValid() && (surfaceSpec3.isModeB() || surfaceSpec3.isModeA())) {
                    canOpen = true;
                }
            }
        }
        if (!canOpen) {
            this.stateMachine.compareAndSetState(1, 0, true);
            LMLiveLog.a(codec.decode(new byte[]{}, new byte[]{}));
            return -4;
        }
        SurfaceConfig surfaceConfig = new SurfaceConfig();
        surfaceConfig.listener = this;
        // major copies the session's mode, and minor is 1 for an enabled session and 2 otherwise;
        // this method's mode argument is not used here.
        surfaceConfig.major = surfaceSpec2.mode;
        surfaceConfig.minor = surfaceSpec2.enabled ? 1 : 2;
        surfaceConfig.context = surfaceSpec2.context;
        ChannelManager manager = ChannelManager.getInstance();
        // Create the shared render thread on first use.
        if (manager.presenterRef.get() == null) {
            // The check is repeated under the monitor so that two threads racing here create only
            // one render thread.
            synchronized (manager.presenterRef) {
                if (manager.presenterRef.get() == null) {
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] key = {-11, 43};
                    byte[] data = {};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 9) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] = (byte) (data[index] ^ key[keyIndex]);
                        index++;
                        keyIndex++;
                    }
                    RenderThread renderThread = RenderThread.create(new String(data, charset));
                    manager.presenterRef.set(renderThread);
                }
            }
        }
        ChannelManager channelManager = ChannelManager.getInstance();
        // Receives the connect result. A nonzero code returns the gate from 1 to 0 so a later
        // openSession can claim it again, while success only logs and leaves the move to 2 to
        // onPrepared.
        final EventListener connectListener = new EventListener() {
            @Override
            public void onComplete(int event, int code) {
                if (code != 0) {
                    StringBuilder builder = new StringBuilder();
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] key = {-110, 59};
                    byte[] data = {};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] = (byte) (data[index] ^ key[keyIndex]);
                        index++;
                        keyIndex++;
                    }
                    StringBuilder builder2 = builder.append(new String(data, charset)).append(code);
                    Charset charset2 = StandardCharsets.UTF_8;
                    byte[] key2 = {83, -44};
                    byte[] data2 = {};
                    int length2 = data2.length;
                    int keyLength2 = key2.length;
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < length2) {
                        if (keyIndex2 >= keyLength2) {
                            keyIndex2 = 0;
                        }
                        data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
                        index2++;
                        keyIndex2++;
                    }
                    ViewUtils.logBuilt(builder2, new String(data2, charset2));
                    PushManager.this.stateMachine.compareAndSetState(1, 0, true);
                    return;
                }
                Charset charset = StandardCharsets.UTF_8;
                byte[] key = {35, 114};
                byte[] data = {};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] = (byte) (data[index] ^ key[keyIndex]);
                    index++;
                    keyIndex++;
                }
                LMLiveLog.b(new String(data, charset));
            }
        };
        Objects.requireNonNull(channelManager);
        // A SurfaceConfig whose isValid returns true gives -2, a missing render thread gives -3,
        // and a null handler or a rejected post gives -10; only a successful post gives 0.
        if (surfaceConfig.isValid()) {
            result = -2;
        } else {
            RenderThread currentPresenter = channelManager.currentPresenter();
            if (currentPresenter == null) {
                result = -3;
            } else {
                Handler handler = currentPresenter.primaryHandler;
                if (!(handler == null ? true : !handler.post(new ConnectTask(channelManager, surfaceConfig, surfaceSpec2, connectListener)))) {
                    result = 0;
                } else {
                    result = -10;
                }
            }
        }
        // Any posting failure returns the gate from 1 to 0 and is reported to the caller as -4.
        if (result != 0) {
            this.stateMachine.compareAndSetState(1, 0, true);
            StringBuilder errorBuilder = new StringBuilder();
            Charset charset = StandardCharsets.UTF_8;
            byte[] key = {-111, 73};
            byte[] data = {};
            int index = 0;
            int keyIndex = 0;
            while (index < 19) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] = (byte) (data[index] ^ key[keyIndex]);
                index++;
                keyIndex++;
            }
            StringBuilder errorBuilder2 = errorBuilder.append(new String(data, charset)).append(result);
            Charset charset2 = StandardCharsets.UTF_8;
            byte[] key2 = {-34, 82};
            byte[] data2 = {};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 1) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] = (byte) (data2[index2] ^ key2[keyIndex2]);
                index2++;
                keyIndex2++;
            }
            ViewUtils.logBuilt(errorBuilder2, new String(data2, charset2));
            return -4;
        }
        return 0;
    }

    /**
     * Acts only in states 1, 2 or 3, moving to 4 atomically so that one caller performs the
     * teardown; it returns 0 in every case, including when nothing was done or posting failed. The
     * teardown runs as a CommitTask on the live render thread, with a ResetCallback set as the
     * stage's listener and an AuthFailureListener for this manager.
     */
    public final int closeSession() {
        int[] states = {1, 2, 3};
        if (!this.stateMachine.compareAndSetAny(states, 4, true)) {
            return 0;
        }
        XorCodec codec = CryptoTables.tableI;
        LMLiveLog.c(codec.decode(new byte[]{}, new byte[]{}));
        ChannelManager channelManager = ChannelManager.getInstance();
        final AuthFailureListener authFailureListener = new AuthFailureListener(this);
        RenderThread currentPresenter = channelManager.currentPresenter();
        int result;
        if (currentPresenter != null && currentPresenter.isAlive()) {
            LegacyCaptureStage legacyCaptureStage = new LegacyCaptureStage(true, currentPresenter, null);
            ResetCallback resetCallback = new ResetCallback(channelManager, authFailureListener);
            CommitTask commitTask = new CommitTask(channelManager, legacyCaptureStage);
            legacyCaptureStage.listener = resetCallback;
            // The result is -10 when the thread refuses the task and -1 when no live render thread
            // exists; either failure sets the gate to 5, which openSession accepts as a starting
            // state.
            if (!currentPresenter.postTask(commitTask)) {
                result = -10;
            } else {
                result = 0;
            }
        } else {
            result = -1;
        }
        if (result != 0) {
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendLabeledInt(codec, new byte[]{}, new byte[]{}, builder, result);
            ViewUtils.logDecoded(codec, new byte[]{-55}, new byte[]{-32, 69}, builder);
            this.stateMachine.getAndSetState(5, true);
        }
        return 0;
    }

    /**
     * Empty, so stopping has no effect here; sessions are closed through start, destroy or query.
     */
    @Override
    public void stop() {}
}
