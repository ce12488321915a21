/*
 * Runs on the looper it is given and turns matching remote video frames into one bitmap for one
 * view. Messages may arrive in any order: 1 sets the stream id, 2 sets the view, 5 sets the render
 * mode, 3 delivers a frame, and 4 frees the bitmap and quits the looper. A frame is converted into
 * a reused ARGB_8888 bitmap, and then a BitmapUpdater is posted through MainHandler. That task
 * reads the frameBitmap and remoteView fields, so those fields are shared across threads.
 */
package app.live;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.async.MainHandler;
import app.media.frame.VideoFrame2;
import app.widget.BitmapGuardImageView;

import com.app.appmultilibrary.graphics.APPGraphics;
import com.beldetia.common.resource.LMBitmapHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class PreviewRenderHandler
extends Handler {
    /**
     * While this is null, incoming frames are dropped.
     */
    public BitmapGuardImageView remoteView;
    public Bitmap frameBitmap;
    /**
     * Frames are drawn only when their codecName equals this id, ignoring case. A null id drops
     * every frame.
     */
    public String streamId;
    /**
     * Direct buffer reused across I420 frames, replaced only when it is smaller than the current
     * frame needs.
     */
    public ByteBuffer pixelBuffer;
    /**
     * Set by message 5. A value of 6 makes every frame clear the buffer and bitmap instead of
     * drawing.
     */
    public int renderMode;

    public PreviewRenderHandler(Looper looper) {
        super(looper);
        byte[] data = {};
        byte[] key = new byte[]{117, 87};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] = (byte)(data[i] ^ key[j]);
            ++i;
            ++j;
        }
        new String(data, StandardCharsets.UTF_8);
        // Starting without a bitmap means the first drawable frame allocates one at its own size.
        this.frameBitmap = null;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        Object obj = message.obj;
        switch (message.what) {
            default: {
                break;
            }
            case 5: {
                this.renderMode = message.arg1;
                break;
            }
            case 4: {
                if (this.frameBitmap != null) {
                    // recycle releases the pixel memory at once. A BitmapUpdater that is already
                    // posted checks isRecycled before drawing.
                    this.frameBitmap.recycle();
                    this.frameBitmap = null;
                }
                if (this.pixelBuffer != null) {
                    this.pixelBuffer = null;
                }
                Looper looper = this.getLooper();
                if (looper != null) {
                    // quitSafely lets messages that are already due finish and then stops the
                    // looper, so no message is handled after this release.
                    looper.quitSafely();
                }
                break;
            }
            case 3: {
                if (!(obj instanceof VideoFrame2)) break;
                VideoFrame2 videoFrame = (VideoFrame2)obj;
                if (this.remoteView == null || TextUtils.isEmpty(this.streamId) || videoFrame == null) break;
                // The match ignores case, so a stream id of "abc" accepts a frame whose codecName
                // is "ABC".
                if (!this.streamId.equalsIgnoreCase(videoFrame.codecName)) break;
                if (this.renderMode == 6) {
                    if (this.pixelBuffer != null) {
                        this.pixelBuffer = null;
                    }
                    this.frameBitmap = null;
                    break;
                }
                int width = videoFrame.width;
                int height = videoFrame.height;
                int format = videoFrame.frameRate;
                // Frames larger than 720 in either dimension are not drawn. For example, a
                // 1280x720 frame goes to the else branch and clears the buffer and bitmap, while a
                // 720x720 frame is drawn.
                if (width <= 720 && height <= 720) {
                    if (width <= 0 || height <= 0) break;
                    if (this.frameBitmap == null) {
                        this.frameBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, height);
                    } else if (this.frameBitmap.getWidth() != width || this.frameBitmap.getHeight() != height) {
                        this.frameBitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, height);
                    }
                    // format 4 carries RGBA pixels, format 1 carries I420 planes
                    if (format == 4) {
                        if (videoFrame.data == null || videoFrame.data.length == 0) {
                            // Returning here, rather than breaking, skips the post, so the view
                            // keeps its previous image and the new bitmap is left unfilled.
                            return;
                        }
                        try {
                            this.frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(videoFrame.data));
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    } else if (format == 1) {
                        if (videoFrame.data == null || videoFrame.data.length == 0) {
                            return;
                        }
                        // Four bytes per RGBA pixel, so a 640x360 frame needs 921600 bytes.
                        int bufferSize = width * height * 4;
                        int stride = videoFrame.stride;
                        // I420 chroma planes are half the width of the luma plane, so a stride of
                        // 640 gives 320 for both U and V.
                        int chromaStride = stride / 2;
                        if (this.pixelBuffer == null) {
                            this.pixelBuffer = ByteBuffer.allocateDirect(bufferSize);
                        } else if (this.pixelBuffer.limit() < bufferSize) {
                            this.pixelBuffer = ByteBuffer.allocateDirect(bufferSize);
                        }
                        try {
                            ((Buffer) this.pixelBuffer).clear();
                            APPGraphics.i420ToRgba(this.pixelBuffer, width, height, videoFrame.data, 0, stride, chromaStride, chromaStride, width);
                            ((Buffer) this.pixelBuffer).rewind();
                            this.frameBitmap.copyPixelsFromBuffer(this.pixelBuffer);
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (this.pixelBuffer != null) {
                        this.pixelBuffer = null;
                    }
                    this.frameBitmap = null;
                    break;
                }
                // A post happens only when both a view and a filled bitmap exist at this point.
                if (this.remoteView == null || this.frameBitmap == null) break;
                MainHandler.post2(new BitmapUpdater(this));
                break;
            }
            case 2: {
                // Any object that is not a view, including null, detaches the view and drops the
                // buffer and bitmap.
                if (!(obj instanceof BitmapGuardImageView)) {
                    this.remoteView = null;
                    if (this.pixelBuffer != null) {
                        this.pixelBuffer = null;
                    }
                    this.frameBitmap = null;
                    break;
                }
                BitmapGuardImageView view = (BitmapGuardImageView)obj;
                if (view == null) {
                    this.remoteView = null;
                    if (this.pixelBuffer != null) {
                        this.pixelBuffer = null;
                    }
                } else {
                    this.remoteView = view;
                }
                // Clearing the bitmap when the view changes makes the next frame allocate a fresh
                // one, instead of writing into the bitmap the previous view was given.
                this.frameBitmap = null;
                break;
            }
            case 1: {
                if (!(obj instanceof String)) {
                    this.streamId = null;
                    this.frameBitmap = null;
                    break;
                }
                this.streamId = (String)obj;
                // An empty string is treated like null, so no frame matches until a non-empty id
                // arrives.
                if (TextUtils.isEmpty(this.streamId)) {
                    this.streamId = null;
                }
                // A new stream id also discards the bitmap, so frames from the new stream start
                // with one of their own size.
                this.frameBitmap = null;
            }
        }
    }
}
