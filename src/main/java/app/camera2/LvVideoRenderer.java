/*
 * Acts as a render target that forwards picture frames to an LVRTCEngine. It records the size
 * given at construction or on resize and offers no Surface. In onNewFrame it pushes each image
 * frame's buffer, size, rotation and timestamp to engine.sendVideoFrame. Side info from the
 * optional callback is sent along with the frame. Width and height are volatile, so a resize on
 * one thread is visible to getWidth and getHeight on another.
 */
package app.camera2;

import android.view.Surface;

import androidx.media3.common.f0_2;

import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;

import java.nio.charset.StandardCharsets;

import logging.LogUtil;
import rtc.render.RenderTarget;

public class LvVideoRenderer extends com.lanvitor.rtc.internal.base.a_2 implements RenderTarget {
    public static final String TAG;

    static {
        byte[] data = {};
        // Built once at class load and shared by all instances.
        TAG = decode(data, new byte[]{-37, 93}, data.length);
    }

    public LVRTCEngine engine;
    public LVRTCCallback callback;
    /**
     * Volatile so readers on other threads see each new size without locking.
     */
    public volatile int width, height;

    public LvVideoRenderer(LVRTCEngine engine, int width, int height) {
        super(2 + 3);
        StringBuilder builder = new StringBuilder().append(decode(new byte[]{}, new byte[]{-17, 99}, 29)).append(width);
        LogUtil.log(TAG, f0_2.g(builder, decode(new byte[]{}, new byte[]{-74, -36}, 10), height));
        this.engine = engine;
        this.width = width;
        this.height = height;
    }

    @Override // rtc.render.RenderTarget
    public void resize(int width, int height) {
        StringBuilder builder = new StringBuilder().append(decode(new byte[]{}, new byte[]{122, -107}, 22)).append(width);
        LogUtil.log(TAG, f0_2.g(builder, decode(new byte[]{}, new byte[]{22, -36}, 10), height));
        this.width = width;
        this.height = height;
    }

    @Override // rtc.render.RenderTarget
    public int getWidth() {
        return width;
    }

    @Override // rtc.render.RenderTarget
    public int getHeight() {
        return height;
    }

    @Override // rtc.render.RenderTarget
    public Surface getSurface() {
        // No Surface is offered, so callers must cope with null and feed frames through onNewFrame
        // instead.
        return null;
    }

    /** Sends each picture frame it is given to the engine, with the side info the callback adds. */
    @Override
    public void onNewFrame(com.lanvitor.rtc.internal.base.Frame frame) {
        // Frames that are not images, and all frames while engine is null, are dropped without
        // notice.
        if (!(frame instanceof com.lanvitor.rtc.internal.base.ImageFrame) || engine == null) {
            return;
        }
        com.lanvitor.rtc.internal.base.ImageFrame imageFrame = (com.lanvitor.rtc.internal.base.ImageFrame) frame;
        if (imageFrame.buffer() == null) {
            return;
        }
        // Side info is requested per frame; with no callback set, null is passed on.
        String sideInfo = callback != null ? callback.onMediaSideInfoInPublishVideoFrame() : null;
        // Size, rotation and timestamp come from the frame itself rather than the stored width and
        // height.
        engine.sendVideoFrame(imageFrame.buffer(), imageFrame.getWidth(), imageFrame.getHeight(),
                imageFrame.getRotation(), 0, imageFrame.getTimestamp(), sideInfo);
    }

    // XORs the first count bytes of data in place with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key, int count) {
        // The key index wraps to 0 at the key's end, so a short key repeats over count bytes.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
