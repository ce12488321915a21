/*
 * Captures RGBA frames from an ImageReader surface, converts them to I420 and hands them to frame
 * listeners, and can also show a mirrored preview. Two threads share one buffer. The reader
 * callback runs on its own handler thread and copies the newest image plane into inputBuffer under
 * the write lock, using a non-blocking tryLock, then raises frameReady. A worker thread polls
 * every 5 ms, copies that buffer under the read lock, converts it and notifies listeners. onStart
 * creates the reader and both threads. onStop sets the stop flags, ends both threads, and closes
 * the reader while holding the write lock.
 */
package com.obleno.recordlib.service.model.processor;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.appcompat.widget.AppCompatImageView;

import app.audio4.OutputSurfaceProcessor;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.media.frame.VideoFrame2;
import app.text.TextBuilder;
import app.util3.NamedHandlerThread;
import app.util3.PriorityThread;
import app.live.ui2.UiUtils;
import app.util.AppUtils;
import app.widget.BitmapGuardImageView;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.beldetia.common.resource.LMBitmapHelper;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ImageReaderProcessor extends FrameProcessor
        implements OutputSurfaceProcessor, ImageReader.OnImageAvailableListener {
    public static final String LOG_TAG;
    /**
     * Loop condition for the worker thread; cleared in onStart before the worker starts and set in
     * onStop.
     */
    public AtomicBoolean stopped = new AtomicBoolean(false);
    public AtomicBoolean running = new AtomicBoolean(false);  // 是否应该处理 Image
    /**
     * Guards inputBuffer, inputRowStride and lastTimestamp. The reader callback writes them, the
     * worker reads them, and onStop holds the write lock while it closes the reader.
     */
    public ReentrantReadWriteLock bufferLock = new ReentrantReadWriteLock();
    public ImageReader imageReader;
    public HandlerThread readerThread;
    public Handler readerHandler;
    public int width;
    public int height;
    public Thread workerThread;
    /**
     * Direct buffer reused across frames and reallocated only when an image plane is larger than
     * its capacity.
     */
    public ByteBuffer inputBuffer = null;
    public int inputRowStride = 0;
    /**
     * Timestamp of the image last copied in; an image whose timestamp is not greater than this one
     * is skipped.
     */
    public long lastTimestamp = 0;
    /**
     * Raised by the callback after a copy and cleared by the worker once it has taken that frame.
     */
    public AtomicBoolean frameReady = new AtomicBoolean(false);
    /**
     * Worker-owned snapshot of inputBuffer, so conversion runs without holding the lock.
     */
    public ByteBuffer copyBuffer = null;
    public int copyRowStride = 0;
    public long copyTimestamp = 0;
    /**
     * A single frame object reused for every delivery, so listeners see the same instance refilled
     * each time.
     */
    public VideoFrame2 outputFrame = new VideoFrame2();
    /**
     * Counts non-null images the callback finished handling, including ones skipped as old or
     * dropped on lock failure.
     */
    public long processedCount = 0;
    public long lockFailureCount = 0;
    /**
     * Counts callbacks received while running; the status checks run when it is a multiple of 100.
     */
    public long imageCounter = 0;
    public long acquireCount = 0;
    public long acquireErrorCount = 0;
    public long nullImageCount = 0;
    public boolean startupLogged = false;
    public boolean progressLogged = false;
    /**
     * Set under the write lock when the reader is closed; a later callback that sees it skips the
     * copy and counts a lock failure.
     */
    public boolean released = false;
    public boolean previewEnabled = false;
    public BitmapGuardImageView previewView;
    public Handler mainHandler;
    public Bitmap bitmap;
    public Bitmap flippedBitmap;
    /**
     * Worker loop: waits for a newer published frame, snapshots it, converts RGBA to I420,
     * notifies listeners and optionally updates the preview.
     */
    public Runnable copyRunnable = new Runnable() {
        @Override
        public void run() {
            while (!stopped.get()) {
                // Both tests are needed, so a frame is sent only once even if frameReady is seen
                // again before a newer image arrives.
                if (frameReady.get() && lastTimestamp > copyTimestamp) {
                    // While the read lock is held, the callback's tryLock fails, and that image is
                    // dropped rather than waited for.
                    bufferLock.readLock().lock();
                    final int size = inputBuffer.limit();
                    if (copyBuffer == null || copyBuffer.capacity() < size) {
                        copyBuffer = ByteBuffer.allocateDirect(size);
                    }
                    copyBuffer.clear();
                    // Rewinding the source lets put copy from its start; put leaves the source
                    // position advanced.
                    inputBuffer.rewind();
                    copyBuffer.put(inputBuffer).rewind();
                    // The flag is cleared inside the lock, so a frame published just after unlock
                    // raises it again and is not lost.
                    frameReady.set(false);
                    copyTimestamp = lastTimestamp;
                    copyRowStride = inputRowStride;
                    bufferLock.readLock().unlock();
                    // I420 holds a full-size Y plane plus U and V planes at a quarter of that size
                    // each; for 1280x720 that is 921600 + 230400 + 230400 = 1382400 bytes, the
                    // same as 1280*720*3/2.
                    final int sendSize = width * height * 3 / 2;
                    outputFrame.ensureCapacity(sendSize);
                    outputFrame.size = sendSize;
                    outputFrame.timestamp = copyTimestamp;
                    outputFrame.setSize(width);
                    outputFrame.height = height;
                    outputFrame.bitrate = 0;
                    // The row stride is passed because RGBA rows may carry padding beyond width*4
                    // bytes.
                    APPGraphics.rgbaToI420(copyBuffer, copyRowStride, width, height, outputFrame.data, false);
                    // A listener's IllegalStateException is logged with the frame size and
                    // swallowed, so the loop keeps running.
                    try {
                        notifyFrameListeners(outputFrame);
                    } catch (IllegalStateException e) {
                        byte[] tagData = {};
                        byte[] tagKey = {-117, -54};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 18) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            tagData[index] ^= tagKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        String tag = new String(tagData, StandardCharsets.UTF_8);
                        StringBuilder builder = new StringBuilder();
                        byte[] messageData = {};
                        byte[] messageKey = {-48, -74};
                        int messageIndex = 0;
                        int messageKeyIndex = 0;
                        while (messageIndex < 27) {
                            if (messageKeyIndex >= 2) {
                                messageKeyIndex = 0;
                            }
                            messageData[messageIndex] ^= messageKey[messageKeyIndex];
                            messageIndex++;
                            messageKeyIndex++;
                        }
                        AppUtils.logWithTag(tag,
                                builder.append(new String(messageData, StandardCharsets.UTF_8)).append(outputFrame.size).toString());
                        e.printStackTrace();
                    }
                    if(previewEnabled && previewView != null) {
                        if(bitmap == null) {
                            // The bitmap is made once, with its width taken from the row stride in
                            // pixels (4 bytes each), so copyPixelsFromBuffer matches the buffer's
                            // padded row layout; its size is fixed by the first previewed frame.
                            bitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888,copyRowStride/4, height);
                        }
                        bitmap.copyPixelsFromBuffer(copyBuffer);
                        Matrix matrix = new Matrix();
                        // A scale of -1 on x mirrors the picture horizontally, and the transformed
                        // bitmap is sized to width by height.
                        matrix.postScale(-1f,1f);
                        flippedBitmap = LMBitmapHelper.createTransformedBitmap(bitmap, width, height, matrix, true);
                        // The view is updated on the main thread through mainHandler. The runnable
                        // reads flippedBitmap when it runs, so it shows the latest bitmap made by
                        // then.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppCompatImageView view = previewView;
                                if (view != null) {
                                    view.setImageBitmap(flippedBitmap);
                                }
                            }
                        });
                    }
                }
                try {
                    // The 5 ms sleep bounds polling cost and lets the loop notice stopped within
                    // one sleep; an interrupt is ignored, and only stopped ends the loop.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
            }
        }
    };

    static {
        // 按密钥循环异或解码日志标签
        byte[] data = {};
        byte[] key = {-70, 108};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public ImageReaderProcessor(int w, int h) {
        // The constructor only stores the size and logs it; the reader and threads are created
        // later in onStart.
        super(5);
        this.width = w;
        this.height = h;
        String tag = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        UiUtils.appendCipherAndIndex(CommonHelper.decoder, new byte[]{}, new byte[]{}, builder, w);
        AppUtils.logWithTag(tag, TextBuilder.appendAndBuild(CommonHelper.decoder, new byte[]{}, new byte[]{}, builder, h));
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Surface getSurface() {
        // Null before onStart and after onStop, since the reader exists only between them.
        return imageReader != null ? imageReader.getSurface() : null;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // 如果 running 为 false，立即返回，不处理任何 Image，也不调用 acquireLatestImage
        if (!running.get()) {
            return;
        }

        // 每 100 帧检查一次状态并上报
        if (imageCounter % 100 == 0) {
            // Posts event 100 once per session when at least 200 callbacks have come in but no
            // image has been handled; the check runs only at 200, 300 and so on.
            if (processedCount == 0 && imageCounter >= 200 && !startupLogged) {
                startupLogged = true;
                byte[] data = {};
                byte[] key = {68, -83};
                int index = 0;
                int keyIndex = 0;
                while (index < 11) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                AppManager.postEvent(100, 0, new String(data, StandardCharsets.UTF_8));
            }
            // 只有在空帧率超过30%时才报警
            if (imageCounter >= 1000 && !progressLogged && nullImageCount > (long) (imageCounter * 0.3)) {
                progressLogged = true;
                // For example, 1000 callbacks with 350 null images exceed the limit of 300 and
                // give a percent of 350*100/1000 = 35, sent once per session as event 101.
                int percent = (int)(nullImageCount * 100 / imageCounter);
                StringBuilder builder = new StringBuilder().append("").append(percent);
                byte[] part1Data = {-40};
                byte[] part1Key = {-12, 43};
                int index = 0;
                int keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    part1Data[index] ^= part1Key[keyIndex];
                    index++;
                    keyIndex++;
                }
                builder.append(new String(part1Data, StandardCharsets.UTF_8)).append(nullImageCount);
                byte[] part2Data = {-89};
                byte[] part2Key = {-117, -27};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 1) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    part2Data[index2] ^= part2Key[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                AppManager.postEvent(101, percent,
                        builder.append(new String(part2Data, StandardCharsets.UTF_8)).append(imageCounter).toString());
            }
        }
        // Counted after the checks, so the very first callback, at count 0, takes the check
        // branch.
        imageCounter++;

        // 再次检查 running 状态，因为可能在 onImageAvailable 回调期间 onStop() 被调用
        if (imageReader == null || !running.get()) {
            return;
        }

        // 使用 latest 而非 next，取最新画面
        Image image;
        acquireCount++;
        try {
            // The reader was created to hold 3 images, so each acquired image must be closed
            // before more can arrive.
            image = imageReader.acquireLatestImage();
            if (image == null) {
                nullImageCount++;
            }
        } catch (RuntimeException e) {
            // Logs only the 1st, 101st, 201st and so on error, since the test runs before the
            // count is raised.
            if (acquireErrorCount % 100 == 0) {
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {-66, 103};
                int index = 0;
                int keyIndex = 0;
                while (index < 41) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                AppUtils.logWithTag(LOG_TAG, builder.append(new String(data, StandardCharsets.UTF_8)).append(e.toString()).toString());
            }
            acquireErrorCount++;
            // Once errors pass 100, each further error reports the running total to the info
            // listener.
            if (acquireErrorCount > 100) {
                Processor.InfoListener listener = mInfoListener;
                if (listener != null) {
                    listener.onError((int) acquireErrorCount, "");
                }
            }
            // A failed acquire is treated like a null image, so the callback returns below.
            image = null;
            byte[] data = {};
            byte[] key = {-99, 109};
            int index = 0;
            int keyIndex = 0;
            while (index < 11) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
        }

        if (image == null) {
            return;
        }

        try {
            long imageTimestamp = image.getTimestamp();
            // Images older than or equal to the last copied frame carry nothing new and are only
            // closed.
            boolean isNewer = imageTimestamp > lastTimestamp;
            if (isNewer) {
                Image.Plane[] planes = image.getPlanes();
                // RGBA_8888 images have one plane; any other layout is ignored.
                if (planes != null && planes.length == 1 && planes[0] != null) {
                    ByteBuffer plane = planes[0].getBuffer();
                    if (plane != null) {
                        int planeLimit = plane.limit();
                        // try to acquire write lock, do not block here
                        if (!bufferLock.writeLock().tryLock() || released) {
                            // The image is dropped when the worker holds the read lock, or when
                            // the reader has been released.
                            lockFailureCount++;
                        } else {
                            try {
                                if (inputBuffer == null || inputBuffer.capacity() < planeLimit) {
                                    inputBuffer = ByteBuffer.allocateDirect(planeLimit);
                                }
                                inputBuffer.clear();
                                plane.rewind();
                                inputBuffer.put(plane).rewind();
                                // Timestamp and stride are published under the same lock as the
                                // pixels, so the worker always reads a matching set.
                                lastTimestamp = imageTimestamp;
                                inputRowStride = planes[0].getRowStride();
                                // The flag is raised last, after every shared value is in place.
                                frameReady.set(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bufferLock.writeLock().unlock();
                        }
                    }
                }
            }
            // Every acquired image is closed here, including ones skipped as old or dropped, to
            // return it to the reader's pool of 3.
            image.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        processedCount++;
    }

    @Override
    public void onStart() {
        AppUtils.logWithTag(LOG_TAG, CommonHelper.decoder.decode(new byte[]{}, new byte[]{}));
        // RGBA_8888 with up to 3 images at once; the surface from getSurface is valid only after
        // this point.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);
        AppUtils.logWithTag(LOG_TAG, CommonHelper.decoder.decode(new byte[]{}, new byte[]{}) + imageReader);
        readerThread = new NamedHandlerThread(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}));
        readerThread.start();
        // Callbacks run on a dedicated looper, so copying images never blocks the main thread.
        readerHandler = new Handler(readerThread.getLooper());
        // Counters and one-shot flags are reset so the thresholds and events apply to each session
        // separately.
        processedCount = 0;
        lockFailureCount = 0;
        imageCounter = 0;
        acquireCount = 0;
        acquireErrorCount = 0;
        nullImageCount = 0;
        startupLogged = false;
        progressLogged = false;
        // 设置 running 为 true，允许 onImageAvailable 处理 Image
        running.set(true);
        // The listener is registered only after running is true, so the first callbacks are not
        // discarded.
        imageReader.setOnImageAvailableListener(this, readerHandler);

        // Must be cleared before the worker starts, or its loop would exit at once after a
        // previous stop.
        stopped.set(false);
        workerThread = new PriorityThread(copyRunnable, CommonHelper.decoder.decode(new byte[]{}, new byte[]{}));
        ((PriorityThread) workerThread).configurePriority(0);
        workerThread.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        byte[] data = {};
        byte[] key = {-22, 21};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        AppUtils.logWithTag(LOG_TAG, new String(data, StandardCharsets.UTF_8));
        // Both flags go off first, so the callback and the worker stop touching the buffers before
        // teardown.
        stopped.set(true);
        // 设置 running 为 false，停止处理新的 Image
        running.set(false);
        if (readerThread != null) {
            // quit stops the looper without waiting for a callback already in progress; the write
            // lock below covers that case.
            readerThread.quit();
        }
        if (workerThread != null) {
            try {
                // Waits at most one second for the worker to leave its loop, then carries on
                // either way.
                workerThread.join(1000);
            } catch (InterruptedException e) {
            }
            workerThread = null;
        }
        if (imageReader != null) {
            try {
                // 获取写锁，确保没有正在处理的 Image
                bufferLock.writeLock().lock();
                imageReader.close();
            } catch (Exception re) {
                re.printStackTrace();
            } finally {
                // Set in finally, so a callback arriving later skips the copy even if close threw.
                released = true;
                bufferLock.writeLock().unlock();
            }
            imageReader = null;
        }
        super.onStop();
    }

    @Override
    public void processFrame(Frame frame) {

    }

    @Override
    public void setTimestamp(long timestamp) {

    }

    @Override
    public void finish() {

    }
}
