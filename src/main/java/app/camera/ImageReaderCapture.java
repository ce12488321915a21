/*
 * Receives images from an Android ImageReader, copies the first plane of each RGBA_8888 image into
 * a reused direct buffer, and hands one shared FrameData to sendFrame from SurfaceRenderer.
 * onImageAvailable runs acquireFrame while holding the pendingCount monitor. acquireFrame takes
 * the latest image, calls copyFrame and closes the image. The running flag, switched by enable and
 * disable, gates both acquisition and delivery. release clears it and waits on pendingCount before
 * closing the reader, and negative return codes tell which stage failed.
 */
package app.camera;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.text.TextBuilder;

import com.app.appmultilibrary.graphics.APPYuvHelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageReaderCapture extends SurfaceRenderer implements ImageReader.OnImageAvailableListener  {

    public volatile ImageReader imageReader;

    public final Handler handler;

    /**
     * Changed through compareAndSet in enable and disable, so only a real state change reaches the
     * superclass.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Counts acquisitions in progress and also serves as the lock and wait/notify monitor shared
     * by onImageAvailable and release.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * A single FrameData reused for every image, so whatever sendFrame hands it to sees it
     * overwritten by the next image.
     */
    public final FrameData frame;

    /**
     * Destination for pixel copies, replaced only when its capacity is too small, so it never
     * shrinks.
     */
    public volatile ByteBuffer frameBuffer;

    /**
     * Timestamp of the last image copied successfully; images with an equal or older timestamp are
     * rejected.
     */
    public volatile long lastTimestamp = 0L;

    public ImageReaderCapture(int maxCount,Handler handler) {
        super(maxCount);
        this.handler = handler;
        this.frame=new FrameData();
    }

    @Override
    public int release() {
        // Clearing running first makes later onImageAvailable calls return without acquiring, so
        // the wait only has to outlast calls already inside.
        running.set(false);
        if(imageReader != null){
            long timeout = SystemClock.elapsedRealtime() + 3000L;
            // Wait up to three seconds for frames still being processed
            synchronized (pendingCount) {
                while (pendingCount.get() > 0) {
                    try {
                        // wait gives up the monitor so a callback in progress can finish and call
                        // notifyAll; the 50 ms limit rechecks the count and the deadline even
                        // without a notify.
                        pendingCount.wait(50L);
                    } catch (InterruptedException e) {
                        // An interrupt skips the deadline check and goes straight back to the loop
                        // condition.
                        continue;
                    }
                    if(SystemClock.elapsedRealtime() > timeout){
                        byte[] data = {};
                        byte[] key = {-62, 42};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < 41) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        logError(new String(data, StandardCharsets.UTF_8));
                        break;
                    }
                }
            }
            // The reader is closed after the wait whether the count reached zero or the
            // three-second deadline passed.
            imageReader.close();
            imageReader=null;
        }
        super.release();
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int enable() {
        // Only the false-to-true transition reaches super.enable; a repeated enable returns 0 and
        // does nothing.
        if(!running.compareAndSet(false,true)){
            return 0;
        }
        super.enable();
        return 0;
    }

    @Override
    public int disable() {
        if(!running.compareAndSet(true,false)){
            return 0;
        }
        super.disable();
        return 0;
    }

    /**
     * Catches any exception from close and logs it with its stack text, so a failing close never
     * stops the caller.
     */
    public final void closeImage(Image image){
        if(image == null){
            return;
        }
        try{
            image.close();
        }catch(Exception e){
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            byte[] data = {};
            byte[] key = {-56, -98};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            logError(builder.append(new String(data, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }
    }

    /**
     * Returns 0 on success, -10 for a stale timestamp, and -11 to -15 for missing planes, a
     * missing buffer or a non-RGBA format. Failures inside the do-while block return -20 plus
     * their code: zero width gives -22 and a failed copy gives -25.
     */
    public final int copyFrame(Image image){
        long timestamp = image.getTimestamp();

        if(timestamp<=lastTimestamp){
            return -10;
        }

        Image.Plane[] planes = image.getPlanes();
        if(planes == null){
            return -11;
        }
        if(planes.length <= 0){
            return -12;
        }

        Image.Plane plane=planes[0];
        if(plane==null){
            return -13;
        }

        ByteBuffer buffer = plane.getBuffer();
        if(buffer == null){
            return -14;
        }

        int format = image.getFormat();
        switch (format){
            case PixelFormat.RGBA_8888:
                break;
            default:
                return -15;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();

        frame.extra = frame.extra;
        frame.type = FrameData.TYPE_BUFFER_RGBA;
        // lastTimestamp still holds the previous image's time here, because it is advanced only
        // after the copy succeeds.
        frame.timestamp = lastTimestamp;
        frame.rotation = 0;
        frame.width = width;
        frame.height = height;
        frame.format = format;

        int ret = 0;
        // The do-while(false) block lets each check break out with its own code.
        do{
            if(buffer == null){
                ret=-1;
                break;
            }
            if(width<=0 || height<=0){
                ret = -2;
                break;
            }
            if(rowStride <= 0){
                ret = -3;
                break;
            }

            // Destination rows are packed at four bytes per pixel: width 720 gives 2880 bytes per
            // row, and 720x1280 needs 3,686,400 bytes. The source rowStride may be larger.
            int dstRowStride = (width << 2);
            int dstLen = dstRowStride*height;
            if(frameBuffer == null || frameBuffer.capacity() < dstLen){
                frameBuffer = ByteBuffer.allocateDirect(dstLen);
            }

            // Copies height rows of dstRowStride bytes, reading at the source rowStride; any
            // nonzero result becomes -5.
            int copyRet = APPYuvHelper.copyBufferToBuffer(buffer,0,rowStride,frameBuffer,0,dstRowStride,dstRowStride,height,true);
            if(0 != copyRet){
                ret = -5;
                break;
            }

        }while (false);
        if(0!=ret){
            return -20+ret;
        }

        // Only a successful copy advances lastTimestamp, so an image rejected by a later check
        // does not block the next image.
        lastTimestamp=timestamp;
        frame.data = frameBuffer;
        return 0;
    }

    public final int acquireFrame(ImageReader imageReader){

        Image image;
        try{
            // acquireLatestImage returns the newest queued image and drops older ones; a
            // RuntimeException maps to -1 and a null image to -2.
            image = imageReader.acquireLatestImage();
        }catch(RuntimeException e){
            e.printStackTrace();
            return -1;
        }
        if(image == null){
            return -2;
        }
        // running is checked again after acquiring, and the image is closed when the capture has
        // stopped.
        if(!running.get()){
            closeImage(image);
            return -3;
        }

        int ret = -4;
        try{
            ret = copyFrame(image);
        } catch (Exception e) {
            StringBuilder builder = TextBuilder.printAndNewBuilder(e);
            byte[] data = {};
            byte[] key = {113, -106};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            logError(builder.append(new String(data, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
        }

        // The image is closed whether the copy succeeded, failed or threw. copyFrame codes are
        // offset by -100, so a stale frame returns -110 and an exception, which leaves ret at -4,
        // returns -104.
        closeImage(image);
        if(ret!=0){
            return -100+ret;
        }

        return 0;
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        if(imageReader == null){
            return ;
        }
        int ret=-1;
        // Acquisition runs while holding the pendingCount monitor, so it never overlaps release's
        // check of the count. A callback that enters after release cleared running returns here
        // without acquiring.
        synchronized (pendingCount){
            if(!running.get()){
                return;
            }

            try{
                pendingCount.incrementAndGet();
                ret=acquireFrame(imageReader);
            }catch (Exception e){
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {-29, -19};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                logError(builder.append(new String(data, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
            }finally {
                // finally keeps the count balanced even if acquireFrame throws.
                pendingCount.decrementAndGet();
            }

            // Wakes release if it is waiting for the count to drop.
            pendingCount.notifyAll();
        }

        if(ret != 0){
            return;
        }

        // Frames must not be delivered on the main looper
        if(Looper.getMainLooper() == Looper.myLooper()){
            byte[] data = {};
            byte[] key = {-5, -99};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            throw new RuntimeException(new String(data, StandardCharsets.UTF_8));
        }

        // The same shared frame object is sent each time, with frameBuffer as its data.
        sendFrame(frame);
    }

    public void logError(String s){
        throw null;
    }

}
