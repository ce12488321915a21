/*
 * Captures rendered RGBA images through an ImageReader surface, converts them to I420 frames and
 * delivers them to listeners on a separate consumer thread. start creates the consumer thread, a
 * HandlerThread on which the reader's image callbacks run, and the reader itself, then starts the
 * parent's stats monitor. Each callback enters processImage, which converts the latest image into
 * a PooledFrame and offers it to a three-slot deque, counting drops when it is full. The consumer
 * thread takes frames, passes them to dispatchFrame and recycles them into a static pool of at
 * most 16. release tears these pieces down, and resize is release followed by start with the new
 * size.
 */
package com.lanvitor.rtc.internal.base;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.YuvHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import codec.ByteDecoder;
import rtc.render.RenderTarget;
import text.TextTable;

@TargetApi(19)
public class ImageFrameSource extends FrameForwarder implements RenderTarget, ImageReader.OnImageAvailableListener {
    public static final String TAG = xorDecode(new byte[]{}, new byte[]{-45, -12});
    public Handler handler;
    public HandlerThread handlerThread;
    public volatile int width;
    public volatile int height;
    public ImageReader imageReader;
    public long convertedFrames = 0;
    public long emptyImages = 0;
    public long droppedFrames = 0;
    public long imageCount = 0;
    public long errorCount = 0;
    public long matchedCount = 0;

    /**
     * Bounded to three frames by the constructor, so the producer drops frames instead of
     * blocking.
     */
    public final LinkedBlockingDeque<PooledFrame> frameQueue;
    /**
     * Numbers the consumer and handler thread names; start increments it between naming the two,
     * so each start uses fresh numbers.
     */
    public final AtomicInteger threadSequence = new AtomicInteger(1);
    /**
     * Read by the consumer loop and processImage; volatile so that clearing it in release is seen
     * by the consumer thread.
     */
    public volatile boolean running;
    public Thread consumerThread;

    public final Thread createConsumerThread() {
        String tagName = xorDecode(new byte[]{}, new byte[]{-14, 28}) + threadSequence.get();
        return new Thread(tagName) {
            @Override
            public void run() {
                ByteDecoder decoder = TextTable.decoder;
                Logging.d(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getName() + decoder.decode(new byte[]{}, new byte[]{}));

                // The loop exits only after running is false and the thread wakes, which release
                // arranges by interrupting the blocked takeFirst; the swallowed
                // InterruptedException sends control back to this check.
                while (running) {
                    try {
                        PooledFrame frame = frameQueue.takeFirst();
                        // A listener throwing IllegalStateException is logged and the loop
                        // continues, and the finally block returns the frame to the pool in every
                        // case.
                        try {
                            dispatchFrame(frame);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{112, 27}, 52) + frame.id + xorDecode(new byte[]{}, new byte[]{-99, -6}, 6) + ImageFrameSource.this);
                        } finally {
                            frame.recycle();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                Logging.d(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getName() + decoder.decode(new byte[]{}, new byte[]{}));
            }
        };
    }

    public ImageFrameSource(int width, int height) {
        // Stats are sampled over a five-second period.
        super(5);
        this.width = width;
        this.height = height;
        ByteDecoder decoder = TextTable.decoder;
        log(decoder.decode(new byte[]{}, new byte[]{}) + this.width + decoder.decode(new byte[]{}, new byte[]{}) + this.height + decoder.decode(new byte[]{}, new byte[]{}) + this);
        // With capacity three, offerLast in processImage fails rather than blocks once three
        // frames are waiting for the consumer.
        frameQueue = new LinkedBlockingDeque<>(3);
    }

    @Override
    public void resize(int width, int height) {
        ByteDecoder decoder = TextTable.decoder;
        log(decoder.decode(new byte[]{}, new byte[]{}) + width + decoder.decode(new byte[]{}, new byte[]{}) + height + decoder.decode(new byte[]{}, new byte[]{}) + this.width + decoder.decode(new byte[]{}, new byte[]{}) + this.height);
        // The old reader and threads are released before the size changes, so start builds a new
        // reader with the new width and height.
        this.release();
        this.width = width;
        this.height = height;
        this.start();
    }

    @Override
    public synchronized void start() {
        ByteDecoder decoder = TextTable.decoder;
        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{-14, 61}));
        // Set before the consumer thread starts, so its loop does not exit at once.
        running = true;
        consumerThread = createConsumerThread();
        consumerThread.start();

        threadSequence.incrementAndGet();
        handlerThread = new HandlerThread(decoder.decode(new byte[]{}, new byte[]{}) + threadSequence.get());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The reader holds at most three images, and its availability callbacks run on the new
        // handler thread rather than on the caller's.
        imageReader = ImageReader.newInstance(this.width, height, PixelFormat.RGBA_8888, 3);
        imageReader.setOnImageAvailableListener(this, handler);
        log(decoder.decode(new byte[]{}, new byte[]{}));
        super.start();
    }

    @Override
    public void stop() {
        Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{-1, -52}));
        // Local teardown runs first, then the parent stops the monitor and clears all stats
        // sessions and listeners.
        this.release();
        Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{-80, 87}));
        super.stop();
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public Surface getSurface() {
        ImageReader reader = this.imageReader;
        // Null before start and after release, since release nulls the reader.
        return reader != null ? reader.getSurface() : null;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Left empty, so frames reaching onNewFrame are counted as input but go no further; listeners
     * receive only frames from the reader path through dispatchFrame.
     */
    @Override
    public void forwardFrame(Frame frame) {

    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        processImage(reader);
    }

    public final void log(String s) {
        Logging.d(TAG, s);
    }

    /**
     * Synchronized with start and release, so a callback cannot run while the reader, threads or
     * running flag are being replaced.
     */
    public final synchronized void processImage(ImageReader imageReader) {
        if (!running) {
            return;
        }

        imageCount ++;

        // Callbacks from a reader other than the current one, such as one closed by resize, are
        // logged and ignored.
        if (imageReader == null || imageReader != this.imageReader) {
            log(TextTable.decode(new byte[]{}, new byte[]{}) + imageReader + TextTable.decode(new byte[]{}, new byte[]{}) + this.imageReader);
            return;
        } else {
            matchedCount ++;
            // Progress counters are logged once every 5000 images.
            if (imageCount % 5000 == 0) {
                log(TextTable.decode(new byte[]{}, new byte[]{}) + imageReader + TextTable.decode(new byte[]{}, new byte[]{}) + imageCount
                        + TextTable.decode(new byte[]{}, new byte[]{}) + convertedFrames + TextTable.decode(new byte[]{}, new byte[]{}) + droppedFrames
                        + TextTable.decode(new byte[]{}, new byte[]{}) + matchedCount + TextTable.decode(new byte[]{}, new byte[]{}) + emptyImages
                        + TextTable.decode(new byte[]{}, new byte[]{}) + errorCount + TextTable.decode(new byte[]{}, new byte[]{}) + this.imageReader);
            }
            Image image = null;
            try {
                // acquireLatestImage returns the newest image and discards older ones, so a slow
                // consumer skips images rather than falling behind; null means none was ready.
                image = imageReader.acquireLatestImage();
                if (image == null) {
                    emptyImages++;
                }
            } catch (RuntimeException e) {
                errorCount++;
                // avoid flood of errors
                if (errorCount % 5000 == 0) {
                    log(TextTable.decode(new byte[]{}, new byte[]{}) + e.toString());
                }
            }
            if (image != null) {
                try {
                    Image.Plane[] planes = image.getPlanes();
                    // Only single-plane images, as RGBA_8888 gives, are converted; any others are
                    // closed and skipped.
                    if (planes != null && planes.length == 1 && planes[0] != null) {
                        ByteBuffer byteBuffer = planes[0].getBuffer();
                        if (byteBuffer == null) {
                            // no pixel data: the image is closed but not counted as converted
                            return;
                        }
                        // Reuses a pooled frame when one exists, otherwise allocates one at the
                        // current size.
                        PooledFrame rtcFrame = PooledFrame.obtain(width, height);
                        rtcFrame.setRotation(0);
                        long timestamp = image.getTimestamp();
                        rtcFrame.setTimestamp(timestamp);

                        // The row stride is passed because rows in the plane may be padded beyond
                        // width times four bytes.
                        YuvHelper.RGBAToI420(rtcFrame.buffer(), byteBuffer, planes[0].getRowStride(), width, height);
                        ((Buffer) rtcFrame.buffer()).rewind();
                        // The buffer was rewound so consumers read from position zero; offerLast
                        // returns false when three frames are already waiting, and the frame is
                        // then counted as dropped.
                        boolean offered = frameQueue.offerLast(rtcFrame);
                        if (!offered) {
                            droppedFrames ++;
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    log(TextTable.decode(new byte[]{}, new byte[]{}) + e.getMessage() + TextTable.decode(new byte[]{}, new byte[]{}) + imageReader + TextTable.decode(new byte[]{}, new byte[]{}) + this.imageReader);
                } finally {
                    // Closed on every path, including the early return for a missing buffer, which
                    // frees a slot in the reader's three-image limit.
                    image.close();
                }
                // Counted for every acquired image except the missing-buffer return, including
                // images skipped for their plane count or failed in conversion.
                convertedFrames ++;
            }
        }
    }

    /**
     * Frames are reused through a static free list linked by next and guarded by poolLock, shared
     * by all instances.
     */
    public static class PooledFrame extends ImageFrame {

        public PooledFrame next;
        public static final Object poolLock = new Object();
        public static PooledFrame poolHead = null;
        public static int poolSize = 0;

        public PooledFrame(int width, int height) {
            super(width, height);
        }

        /**
         * Pops the list head when the pool is non-empty, otherwise creates a new frame; width and
         * height are used only in that case.
         */
        public static PooledFrame obtain(int width, int height) {
            synchronized (poolLock) {
                if (poolHead != null) {
                    PooledFrame pooledFrame = poolHead;
                    poolHead = pooledFrame.next;

                    pooledFrame.next = null;
                    poolSize --;
                    return pooledFrame;
                }
            }

            return new PooledFrame(width, height);
        }

        /**
         * Pushes this frame onto the list while fewer than 16 are pooled; beyond that the frame is
         * not kept.
         */
        public void recycle() {
            synchronized (poolLock) {
                int max = 16;
                if (poolSize < max) {
                    next = poolHead;
                    poolHead = this;
                    poolSize ++;
                }
            }
        }
    }

    public final synchronized void release() {
        Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{56, 117}));
        // Cleared first so processImage returns early and the consumer loop ends once interrupted.
        running = false;
        if (imageReader != null) {
            try {
                imageReader.close();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{24, 33}) + e.getMessage());
            }
            imageReader = null;
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // quitSafely lets messages already due finish before the looper stops.
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // Frames still queued are discarded without being recycled.
        frameQueue.clear();
        if (consumerThread != null) {
            try {
                // The interrupt wakes a consumer blocked in takeFirst, and join waits up to one
                // second for it to end.
                consumerThread.interrupt();
                consumerThread.join(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            consumerThread = null;
        }
        // Empties the static pool, so later obtain calls allocate fresh frames.
        PooledFrame.poolSize = 0;
        PooledFrame.poolHead = null;
        Logging.d(TAG, xorDecode(new byte[]{}, new byte[]{65, 16}));
    }
}
