/*
 * A SurfaceView that is its own holder callback and, when fixed sizing is enabled, sets the
 * surface buffer to a size that keeps the view's aspect ratio, cropped from the rotated frame and
 * capped at the view's pixel size; otherwise the buffer follows the layout. Both onLayout and
 * surfaceCreated run updateSurfaceSize. That method keeps the last requested size in surfaceWidth
 * and surfaceHeight so that setFixedSize runs only when the size changes. enableFixedSize starts
 * false and the frame dimensions start at zero, so the layout-driven branch runs until they are
 * set.
 */
package com.lanvitor.rtc.internal.render;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.ads.query.Logger2;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import app.util.CryptoTables;

public class LVDisplaySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG;

    static {
        byte[] data = {};
        byte[] key = {94, 23};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    private final String resourceName;

    private boolean enableFixedSize = false;

    /**
     * Last size passed to setFixedSize; zero means no fixed size is in effect.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Frame size after rotation; a zero in either dimension turns fixed sizing off.
     */
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;

    public LVDisplaySurfaceView(Context context) {
        super(context);
        resourceName = getResourceName();
        getHolder().addCallback(this);
    }

    public LVDisplaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resourceName = getResourceName();
        getHolder().addCallback(this);
    }

    /**
     * Views without a matching resource entry, such as one with no id, get an empty name instead
     * of an exception.
     */
    private String getResourceName() {
        try {
            return getResources().getResourceEntryName(getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * XORs each separator byte with the key byte at the same index, decodes the result as UTF-8,
     * and places it between the resource name and the message.
     */
    private void logD(String msg) {
        byte[] separator = {66, 39};
        byte[] key = {120, 7};
        for (int i = 0, k = 0; i < separator.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            separator[i] ^= key[k];
        }
        Logger2.d(TAG, resourceName + new String(separator, StandardCharsets.UTF_8) + msg);
    }

    private void updateSurfaceSize() {
        // Requiring all four dimensions to be nonzero also keeps both aspect-ratio divisions from
        // dividing by zero.
        if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0
                && getWidth() != 0 && getHeight() != 0) {
            final float layoutAspectRatio = (float) getWidth() / (float) getHeight();
            final float frameAspectRatio = (float) rotatedFrameWidth / (float) rotatedFrameHeight;
            int drawnFrameWidth;
            int drawnFrameHeight;
            // Crops the frame to the view's ratio. Example: a 1080x1920 view (0.5625) and a
            // 480x640 frame (0.75) take this branch, giving 360x640, and the min step below keeps
            // 360x640.
            if (frameAspectRatio > layoutAspectRatio) {
                drawnFrameWidth = (int) (rotatedFrameHeight * layoutAspectRatio);
                drawnFrameHeight = rotatedFrameHeight;
            } else {
                drawnFrameWidth = rotatedFrameWidth;
                drawnFrameHeight = (int) (rotatedFrameWidth / layoutAspectRatio);
            }

            // Pick a size that will fit the view and maintain the video's aspect ratio.
            final int width =
                    Math.min(getWidth(), drawnFrameWidth);
            final int height =
                    Math.min(getHeight(), drawnFrameHeight);
            // Logs before the comparison, so surfaceWidth and surfaceHeight still hold the
            // previous request here.
            XorCodec codec = CryptoTables.codec;
            logD(codec.decode(new byte[]{}, new byte[]{})
                    + getWidth() + codec.decode(new byte[]{}, new byte[]{}) + getHeight()
                    + codec.decode(new byte[]{}, new byte[]{}) + rotatedFrameWidth
                    + codec.decode(new byte[]{}, new byte[]{}) + rotatedFrameHeight
                    + codec.decode(new byte[]{}, new byte[]{}) + width
                    + codec.decode(new byte[]{}, new byte[]{}) + height
                    + codec.decode(new byte[]{}, new byte[]{}) + surfaceWidth
                    + codec.decode(new byte[]{}, new byte[]{}) + surfaceHeight);
            // Skips redundant resizes when layout runs again with unchanged sizes.
            if (width != surfaceWidth || height != surfaceHeight) {
                surfaceWidth = width;
                surfaceHeight = height;
                getHolder().setFixedSize(width, height);
            }
        } else {
            // Clearing the cache makes a later return to fixed sizing call setFixedSize even if
            // the size matches the old one.
            surfaceHeight = surfaceWidth = 0;
            getHolder().setSizeFromLayout();
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // View dimensions settle during layout, so the buffer size is recomputed on every pass.
        updateSurfaceSize();
    }

    // SurfaceHolder.Callback interface.
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // A new surface starts without the earlier fixed size, so the cache is cleared to force
        // setFixedSize again.
        surfaceHeight = surfaceWidth = 0;
        updateSurfaceSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
