/*
 * Draws frames through a private EGL surface that feeds an ImageReader, reads each RGBA image back
 * on the handler thread, converts it to I420 and passes it with its SEI string to an I420Observer.
 * init must run before onDrawPre, because onDrawPre uses the handler and the SeiFinder. onDrawPre
 * records the SEI, recreates the reader and EGL surface when the size changes, rebuilds the
 * program when the type changes, and makes the surface current. onDrawPro swaps buffers with the
 * frame timestamp and releases the context. The reader then calls onImageAvailable, which goes to
 * processOutput; that method and releaseImageReader are synchronized, so the reader cannot be
 * released in the middle of a readback.
 */
package com.lanvitor.rtc.internal.render;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanvitor.rtc.internal.src.EglBase;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvHelper;

import egl.DialogWindow;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import app.text.TextBuilder;

import app.util.CryptoTables;

public class LVI420Drawer extends LVDrawer implements ImageReader.OnImageAvailableListener {
    private static final String TAG = xorDecode(
            new byte[]{},
            new byte[]{113, 41});

    /**
     * Changed to RGBX_8888 when acquiring an image fails on certain device models; the new format
     * applies the next time the reader is created.
     */
    private int format = PixelFormat.RGBA_8888;
    private EglBase eglBase;
    private ImageReader imageReader;

    private int width;
    private int height;
    private VideoFrame.TextureBuffer.Type type;

    private EGLContext sharedContext;
    private I420Observer observer;
    private Handler handler;
    private HandlerThread handlerThread;
    private SeiFinder seiFinder;

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Releases only the shader program, which is what onDrawPre rebuilds when the type changes.
     */
    private void deleteTexture() {
        if (programId > 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }

    @Override
    public void dispose() {
        if (null != handlerThread) {
            handlerThread.quitSafely();
            handlerThread = null;
        }

        releaseImageReader();
        deleteTexture();

        // Clearing type ensures that a later onDrawPre builds a new program instead of reusing the
        // deleted one.
        observer = null;
        type = null;
    }

    private synchronized void processOutput(ImageReader reader) {
        // Drops callbacks from a reader that has already been replaced or closed after a resize.
        if (null == reader || imageReader != reader) {
            Logging.e(TAG, xorDecode(
                    new byte[]{},
                    new byte[]{-26, 11}) + reader + xorDecode(
                    new byte[]{},
                    new byte[]{112, -76}) + imageReader);
            return;
        }

        Image image = null;

        try {
            image = reader.acquireLatestImage();
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            Logging.e(TAG, exception.toString());
            // Some devices fail with RGBA; fall back to RGBX and force the reader to be recreated.
            if (Build.MODEL.startsWith(
                    xorDecode(
                            new byte[]{},
                            new byte[]{20, 59}))) {
                // Zeroing the size makes the next onDrawPre see a mismatch and recreate the reader
                // with the new format.
                format = PixelFormat.RGBX_8888;
                height = 0;
                width = 0;
            }
        }

        if (image == null) {
            return;
        }

        try {
            Image.Plane[] planes = image.getPlanes();
            // RGBA output arrives as one packed plane; any other layout is ignored.
            if (null == planes || planes.length != 1 || null == planes[0]) {
                return;
            }
            ByteBuffer src = planes[0].getBuffer();
            if (null != src) {
                // Sized as a full-resolution Y plane plus two chroma planes of half size rounded
                // up: 640x480 gives 307200 + 2*240*320 = 460800, and 641x481 gives 308321 +
                // 2*241*321 = 463043.
                ByteBuffer buffer = ByteBuffer.allocateDirect(width * height
                        + ((height + 1) / 2) * ((width + 1) / 2) * 2);
                YuvHelper.RGBAToI420(buffer, src, planes[0].getRowStride(), width, height);
                // The SEI chosen is the latest one recorded at or before this image's timestamp.
                observer.onBuffer(buffer, width, height, image.getTimestamp(), seiFinder.get(image.getTimestamp()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logging.e(TAG, e.getMessage());
        } finally {
            // Closing in finally returns the image to the reader; it holds at most 2 images, and
            // acquiring fails once both are still open.
            image.close();
        }
    }

    private static void writeToSDCard(ByteBuffer byteBuffer) {
        StringBuilder pathBuilder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{-72, 51}, pathBuilder);
        String filePath = TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, pathBuilder);
        Logging.d(TAG, TextBuilder.appendDecodedWithValue(codec, new byte[]{}, new byte[]{},
                new StringBuilder(), filePath));
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            // Rewinds and copies the buffer's full capacity, ignoring its position and limit.
            byteBuffer.rewind();
            byte[] buffer = new byte[byteBuffer.capacity()];
            byteBuffer.get(buffer);
            fileOutputStream.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageAvailable(ImageReader imageReader) {
        processOutput(imageReader);
    }

    /**
     * The EGL side is released only when it has a surface. Zeroing the size forces onDrawPre to
     * rebuild both the reader and the EGL surface.
     */
    private synchronized void releaseImageReader() {
        if (null != eglBase && eglBase.hasSurface()) {
            eglBase.releaseSurface();
            eglBase.release();
            eglBase = null;
        }
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
        width = height = 0;
    }

    /**
     * The handler passed here receives the SEI posts and the image callbacks, so both run on one
     * thread and SeiFinder needs no locking.
     */
    public void init(EGLContext sharedContext, I420Observer observer, Handler handler) {
        this.sharedContext = sharedContext;
        this.observer = observer;
        this.handler = handler;
        seiFinder = new SeiFinder();
    }

    @Override
    public void onDrawPre(int width, int height, VideoFrame.TextureBuffer.Type type, long timestamp, String sei) {
        // This is posted before the frame is swapped, so the entry is already stored when that
        // frame's image callback runs on the same handler.
        handler.post(() -> seiFinder.add(timestamp, sei));

        if (this.width != width || this.height != height) {
            releaseImageReader();

            this.width = width;
            this.height = height;
            // A maximum of 2 images lets one frame be read back while the next is being drawn.
            imageReader = ImageReader.newInstance(width, height, format, 2);
            imageReader.setOnImageAvailableListener(this, handler);
            // The shared context lets textures created on the caller's context be sampled while
            // drawing into this surface.
            eglBase = EglBase.createEgl14(sharedContext, EglBase.CONFIG_RECORDABLE);
            eglBase.createSurface(imageReader.getSurface());
        }

        if (this.type != type) {
            deleteTexture();
            this.type = type;
            Logging.d(TAG, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}) + type +
                    CryptoTables.decodeViaI(
                            new byte[]{},
                            new byte[]{}));
            programId = DialogWindow.createProgram(
                    CryptoTables.decodeViaI(
                            new byte[]{},
                            new byte[]{}),
                    type == VideoFrame.TextureBuffer.Type.RGB ?
                            CryptoTables.decodeViaI(
                                    new byte[]{},
                                    new byte[]{}) :
                            CryptoTables.decodeViaI(
                                    new byte[]{},
                                    new byte[]{}));
            mGLAttrPosition = GLES20.glGetAttribLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
            mGLAttrTextureCoordinate = GLES20.glGetAttribLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
            mGLUniformMat = GLES20.glGetUniformLocation(programId, CryptoTables.decodeViaI(
                    new byte[]{},
                    new byte[]{}));
        }

        // Makes the reader's surface current, so the draws that follow go into the ImageReader.
        eglBase.makeCurrent();
    }

    @Override
    public int onDrawPro(long timestamp) {
        // Swapping queues the frame to the ImageReader; detaching then frees the context for use
        // on other threads.
        eglBase.swapBuffers(timestamp);
        eglBase.detachCurrent();
        return super.onDrawPro(timestamp);
    }

    public static class SeiFinder {

        public static class SeiInfo {

            private final long timestamp;
            private final String sei;

            private SeiInfo(long timestamp, String sei) {
                this.timestamp = timestamp;
                this.sei = sei;
            }
        }

        /**
         * Entries are stored in the order they were added, which get relies on when it scans from
         * the end.
         */
        private final List<SeiInfo> seiInfos = new ArrayList<>(10);

        private SeiFinder() {}

        private void add(long timestamp, String sei) {
            seiInfos.add(new SeiInfo(timestamp, sei));
        }

        /**
         * Scans from the newest entry for the first one with a timestamp no later than the one
         * given, returns its SEI, and discards it together with every older entry. For entries 10,
         * 20 and 30, get(25) returns the SEI of 20 and leaves only 30; get(5) returns null and
         * removes nothing.
         */
        private String get(long timestamp) {
            int index = -1;
            for (int i = seiInfos.size() - 1; i > -1; i--) {
                if (seiInfos.get(i).timestamp <= timestamp) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                return null;
            }

            SeiInfo seiInfo = seiInfos.get(index);
            seiInfos.removeAll(seiInfos.subList(0, index + 1));

            return seiInfo.sei;
        }
    }

    public interface I420Observer {
        void onBuffer(ByteBuffer byteBuffer, int width, int height, long timestamp, String sei);
    }
}
