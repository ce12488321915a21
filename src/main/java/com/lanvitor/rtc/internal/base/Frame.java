package com.lanvitor.rtc.internal.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** A media frame that the RTC pipeline hands from a source to its listeners. */
public abstract class Frame {
    public StreamType streamType;

    /** The number of bytes of media that the frame carries, counted in the QoS stats. */
    public abstract int byteCount();

    public enum StreamType {
        AUDIO,
        VIDEO
    }

    /** Receives each frame that a source sends on. */
    public interface FrameListener {
        void onNewFrame(Frame frame);
    }

    /** A listener that renders the frames it receives. */
    public interface a_2 extends FrameListener {
    }

    /** The listeners of a source; entries is read under the read lock and changed under the write lock. */
    public static class ListenerRegistry {
        public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        public final List<FrameListener> entries = new ArrayList<>();
    }
}
