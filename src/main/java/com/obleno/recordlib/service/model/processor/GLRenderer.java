/*
 * Stand-in for the video editor's GL frame renderer (an OpenGL renderer, which is not rebuilt
 * here): it gives the decoder an input surface, runs its tasks on its own render thread, keeps
 * the frame queues and the registered outputs, and on each frame hands the frame time on to its
 * outputs. It has no GL context, so it draws nothing into them.
 */
package com.obleno.recordlib.service.model.processor;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.audio4.OutputSurfaceProcessor;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import egl.EglSurface;

public class GLRenderer implements OutputSurfaceProcessor {

    public final int width;
    public final int height;
    public final int rotation;
    public final Object renderLock = new Object();
    /** Guards J, the outputs and their render surfaces. */
    public final ReentrantReadWriteLock K = new ReentrantReadWriteLock();
    public final Map<Object, g_2> J = new HashMap<>();
    public final Queue<PendingFrame> outputQueue = new ConcurrentLinkedQueue<>();
    public final Queue<PendingFrame> pendingQueue = new ConcurrentLinkedQueue<>();
    public final Queue<PendingFrame> sortQueue = new ConcurrentLinkedQueue<>();
    public final List<PendingFrame> idleItems = new ArrayList<>();
    public final List<PendingFrame> pendingItems = new ArrayList<>();
    public final List<PendingFrame> activeItems = new ArrayList<>();
    public final Timeline timeline = new Timeline();
    public final Set<Frame.FrameListener> frameListeners = new HashSet<>();
    public MediaPlaybackProcessor playbackProcessor;
    public Processor.InfoListener infoListener;
    public HandlerThread renderThread;
    public Handler handler;
    public SurfaceTexture inputTexture;
    public Surface inputSurface;
    public volatile long frameTime;

    public GLRenderer(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.inputTexture = new SurfaceTexture(0);
        this.inputTexture.setDefaultBufferSize(width, height);
        this.inputSurface = new Surface(inputTexture);
    }

    /** An output and the render surface made for it (none without GL). */
    public static class g_2 {
        public final OutputSurfaceProcessor a;
        public EglSurface b;

        public g_2(OutputSurfaceProcessor output) {
            this.a = output;
        }
    }

    /** A decoded frame waiting to be drawn, by its time. */
    public static class PendingFrame {
        public long timestamp;

        public PendingFrame(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /** The time line the frame times are counted on: origin is its start. */
    public static class Timeline {
        public final Base base = new Base();

        public static class Base {
            public long origin;
        }
    }

    public static void renderFrame(GLRenderer renderer, PendingFrame frame) {
        if (renderer == null || frame == null) {
            return;
        }
        renderer.deliverFrameTime(frame.timestamp);
        renderer.idleItems.add(frame);
    }

    public final void deliverFrameTime(long time) {
        List<g_2> outputs;
        K.readLock().lock();
        try {
            outputs = new ArrayList<>(J.values());
        } finally {
            K.readLock().unlock();
        }
        for (g_2 output : outputs) {
            output.a.setTimestamp(time);
        }
    }

    /** Runs a task on the render thread, or at once while the renderer is not started. */
    public void f4(Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.post(task);
        } else {
            task.run();
        }
    }

    public void queueEvent(Runnable task) {
        f4(task);
    }

    public void setFrameTime(long time) {
        this.frameTime = time;
    }

    public void drawFrame() {
        final long time = frameTime;
        f4(new Runnable() {
            @Override
            public void run() {
                deliverFrameTime(time);
            }
        });
    }

    /** Drops the frames still queued. */
    public void releasePending() {
        idleItems.addAll(outputQueue);
        idleItems.addAll(pendingQueue);
        idleItems.addAll(sortQueue);
        outputQueue.clear();
        pendingQueue.clear();
        sortQueue.clear();
    }

    /** After a seek: forgets every queued and pending frame on the render thread. */
    public void resetFrames() {
        queueEvent(new FrameQueueFlusher(this));
    }

    public void addFrameListener(OutputSurfaceProcessor output) {
        if (output == null) {
            return;
        }
        K.writeLock().lock();
        try {
            if (!J.containsKey(output)) {
                J.put(output, new g_2(output));
            }
        } finally {
            K.writeLock().unlock();
        }
    }

    @Override
    public void addFrameListener(Frame.FrameListener listener) {
        if (listener instanceof OutputSurfaceProcessor) {
            addFrameListener((OutputSurfaceProcessor) listener);
        } else if (listener != null) {
            frameListeners.add(listener);
        }
    }

    /** Stops handing frames to an output or a listener that addFrameListener added. */
    public void removeFrameListener(Object listener) {
        if (listener == null) {
            return;
        }
        K.writeLock().lock();
        try {
            J.remove(listener);
        } finally {
            K.writeLock().unlock();
        }
        frameListeners.remove(listener);
    }

    @Override
    public void setInfoListener(Processor.InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void onNewFrame(Frame frame) {
        for (Frame.FrameListener listener : new ArrayList<>(frameListeners)) {
            listener.onNewFrame(frame);
        }
    }

    @Override
    public synchronized void processorStart() {
        if (renderThread != null) {
            return;
        }
        renderThread = new HandlerThread("GLRenderer");
        renderThread.start();
        handler = new Handler(renderThread.getLooper());
        if (infoListener != null) {
            infoListener.onStarted();
        }
    }

    @Override
    public synchronized void processorStop() {
        stop();
        K.writeLock().lock();
        try {
            J.clear();
        } finally {
            K.writeLock().unlock();
        }
        if (infoListener != null) {
            infoListener.onStopped();
        }
    }

    /** Stops the render thread once its queued tasks have run. */
    public synchronized void stop() {
        HandlerThread thread = renderThread;
        renderThread = null;
        handler = null;
        if (thread != null) {
            thread.quitSafely();
        }
    }

    @Override
    public void stopBefore() {
        releasePending();
    }

    @Override
    public Surface getSurface() {
        return inputSurface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setTimestamp(long t) {
        setFrameTime(t);
        drawFrame();
    }

    @Override
    public void finish() {
        processorStop();
        inputSurface.release();
        inputTexture.release();
    }
}
