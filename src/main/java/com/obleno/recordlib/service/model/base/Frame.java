package com.obleno.recordlib.service.model.base;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A frame of audio or video that the processors hand on: size bytes of data, its timestamp in
 * nanoseconds, the MediaCodec buffer flags and the format of the stream.
 */
public class Frame {
    public static final int FLAG_END_OF_STREAM = 4;

    /** The frame that a source sends after its last one. */
    public static final Frame END_OF_STREAM = new Frame(null, -1L, null);
    public static final Frame f = END_OF_STREAM;

    static {
        END_OF_STREAM.flags = FLAG_END_OF_STREAM;
    }

    public StreamType streamType;
    public byte[] data;
    public int size;
    public long timestamp;
    public int flags;
    public MediaFormat format;

    public Frame() {
    }

    public Frame(byte[] data, long timestamp, StreamType streamType) {
        this.data = data;
        this.size = data == null ? 0 : data.length;
        this.timestamp = timestamp;
        this.streamType = streamType;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public void setData(byte[] data) {
        this.data = data;
        this.size = data == null ? 0 : data.length;
    }

    /** Copies the remaining bytes of buffer, leaving its position where it was. */
    public void setData(ByteBuffer buffer) {
        if (buffer == null) {
            setData((byte[]) null);
            return;
        }
        ByteBuffer source = buffer.duplicate();
        int length = source.remaining();
        ensureCapacity(length);
        source.get(data, 0, length);
        size = length;
    }

    public void setBuffer(ByteBuffer buffer) {
        setData(buffer);
    }

    public void setBuffer(byte[] source, int offset, int length) {
        ensureCapacity(length);
        System.arraycopy(source, offset, data, 0, length);
        size = length;
    }

    /** Makes data hold at least capacity bytes; a new array does not keep the old bytes. */
    public void ensureCapacity(int capacity) {
        if (data == null || data.length < capacity) {
            data = new byte[capacity];
        }
    }

    public boolean hasData() {
        return data != null && size > 0;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isEndOfStream() {
        return this == END_OF_STREAM || (flags & FLAG_END_OF_STREAM) != 0;
    }

    public void setPts(long pts) {
        this.timestamp = pts;
    }

    public long getPts() {
        return timestamp;
    }

    public void setTimestampUs(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPresentationTime(long time) {
        this.timestamp = time;
    }

    public long getPresentationTime() {
        return timestamp;
    }

    /** Copies the fields of other into this frame, its data into this frame's own array. */
    public void c(Frame other) {
        streamType = other.streamType;
        timestamp = other.timestamp;
        flags = other.flags;
        format = other.format;
        if (other.data == null) {
            data = null;
            size = 0;
        } else {
            setBuffer(other.data, 0, Math.min(other.size, other.data.length));
        }
    }

    /** A copy of this frame. */
    public Frame b() {
        Frame copy = new Frame();
        copy.c(this);
        return copy;
    }

    public enum StreamType {
        AUDIO,
        VIDEO
    }

    /** Receives the frames that a processor sends on. */
    public interface FrameListener {
        void onNewFrame(Frame frame);
    }

    public interface FrameListener2 extends FrameListener {
    }

    public interface b_2 extends FrameListener {
    }

    /** Decides whether a processor drops a frame on its input (input true) or on its output. */
    public interface FrameDropping {
        FrameDropping NONE = new FrameDropping() {
            @Override
            public boolean shouldDrop(Frame frame, boolean input) {
                return false;
            }
        };

        boolean shouldDrop(Frame frame, boolean input);
    }

    /**
     * The listeners of a processor: one listener stands in single, more in listeners. They are
     * read under the read lock and changed under the write lock; once stopped, nothing is sent.
     */
    public static class FrameListenerRegistry {
        public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        public final List<FrameListener> listeners = new ArrayList<>();
        public FrameListener single;
        public volatile boolean stopped;

        public void dispatch(Frame frame) {
            if (stopped) {
                return;
            }
            lock.readLock().lock();
            try {
                if (single != null) {
                    single.onNewFrame(frame);
                } else {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onNewFrame(frame);
                    }
                }
            } finally {
                lock.readLock().unlock();
            }
        }
    }
}
