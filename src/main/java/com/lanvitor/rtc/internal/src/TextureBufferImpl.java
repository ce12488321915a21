package com.lanvitor.rtc.internal.src;

import android.graphics.Matrix;
import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A frame held in a GL texture: its size, texture type and id, and the transform that maps the
 * frame onto the texture. Cropping and scaling only change the transform and the size; the texture
 * is shared and released, through the release callback, when the last holder releases it.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {

    /** Reads a texture frame back into I420 memory; it runs on the GL thread of toI420Handler. */
    public interface I420Converter {
        VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer buffer);
    }

    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final I420Converter converter;
    private final Runnable releaseCallback;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, I420Converter converter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.converter = converter;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** The frame in I420 memory, read back on the GL thread; null without a converter. */
    @Override
    public VideoFrame.I420Buffer toI420() {
        if (converter == null) {
            return null;
        }
        if (toI420Handler == null || toI420Handler.getLooper().isCurrentThread()) {
            return converter.convert(this);
        }
        FutureTask<VideoFrame.I420Buffer> task = new FutureTask<>(new Callable<VideoFrame.I420Buffer>() {
            @Override
            public VideoFrame.I420Buffer call() {
                return converter.convert(TextureBufferImpl.this);
            }
        });
        toI420Handler.post(task);
        try {
            return task.get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A buffer of the cropped rectangle at the scaled size over the same texture: the crop is
     * folded into the transform, and the texture stays alive until both buffers are released.
     */
    @Override
    public VideoFrame.Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
        Matrix cropMatrix = new Matrix();
        // The texture's origin is at the bottom, so the crop's top offset counts from the bottom.
        int cropBottom = height - (cropY + cropHeight);
        cropMatrix.preTranslate(cropX / (float) width, cropBottom / (float) height);
        cropMatrix.preScale(cropWidth / (float) width, cropHeight / (float) height);
        Matrix newMatrix = new Matrix();
        if (transformMatrix != null) {
            newMatrix.set(transformMatrix);
        }
        newMatrix.preConcat(cropMatrix);
        retain();
        return new TextureBufferImpl(scaleWidth, scaleHeight, type, id, newMatrix, toI420Handler, converter,
                this::release);
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
