/*
 * Wraps a MediaCodec video encoder that takes its input from a Surface rather than from byte
 * buffers. The encoder name is looked up once by MIME type and cached in a static field before the
 * parent constructor runs. configureCodec sets frame rate, key-frame interval, bit rate and the
 * surface color format, configures the codec, then creates the input surface that getSurface
 * returns. getSurface is null until then and again after onStop. feedFrame only turns an
 * end-of-stream frame into signalEndOfInputStream, and the drop policy keeps every frame.
 */
package com.obleno.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import app.audio4.CodecProcessor2;
import app.audio4.OutputSurfaceProcessor;
import app.audio4.StateMonitor;
import app.common.CommonHelper;

import com.obleno.recordlib.service.model.base.Frame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VideoEncoder extends CodecProcessor2 implements Frame.FrameDropping, OutputSurfaceProcessor {
    public static final String MIME_TYPE;
    /**
     * Static cache of the encoder name shared by all instances; empty means not yet found.
     */
    public static String codecName3;
    /**
     * Created only after a successful configure, and released and cleared in onStop.
     */
    public Surface inputSurface;
    public int width;
    public int height;
    public int frameRate;
    public int iFrameInterval;
    public int bitRate;

    static {
        // 按密钥循环异或解码字符串
        byte[] data = {};
        byte[] key = {-20, -3};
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
        MIME_TYPE = new String(data, StandardCharsets.UTF_8);
        codecName3 = "";
    }

    public VideoEncoder(int width, int height, int fps, int iFrameInterval, int bps, StateMonitor eventListener) throws IOException {
        super(resolveCodecName(), eventListener);
        this.width = width;
        this.height = height;
        frameRate = fps;
        this.iFrameInterval = iFrameInterval;
        bitRate = bps;
        // This is 75% of the frame interval in nanoseconds. At 30 fps: 1000000000/30 = 33333333,
        // times 75 = 2499999975, over 100 = 24999999. An fps of 0 throws ArithmeticException here.
        long frameDropRange = 1000000000L / fps * 75L / 100L;
        // Registers this object as its own drop policy; shouldDrop keeps every frame.
        setFrameDropping(this);
    }

    private static String resolveCodecName() {
        // A failed lookup leaves the cache empty, so the next construction retries and this one
        // passes the empty name on.
        if (TextUtils.isEmpty(codecName3)) {
            try {
                MediaCodec tmp = MediaCodec.createEncoderByType(MIME_TYPE);
                codecName3 = tmp.getCodecInfo().getName();
                tmp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return codecName3;
    }

    @Override
    public boolean shouldDrop(Frame frame, boolean arg1) {
        return false;
    }

    /**
     * 收到结束标志时通知编码器输入结束
     */
    @Override
    public void feedFrame(Frame frame) {
        // Only a frame whose flags equal exactly BUFFER_FLAG_END_OF_STREAM acts here; pixels reach
        // the codec through the surface, so other frames need no handling.
        if (frame.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            byte[] data = {};
            byte[] key = {25, -71};
            int index = 0;
            int keyIndex = 0;
            while (index < 20) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-67, -39};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 42) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);
            // With surface input, end of stream must be signalled this way, since there are no
            // input buffers to flag.
            codec.signalEndOfInputStream();
        }
    }


    @Override
    public Frame.StreamType getStreamType() {
        return Frame.StreamType.VIDEO;
    }

    @Override
    public boolean configureCodec(MediaCodec codec) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), frameRate);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), iFrameInterval);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), bitRate);
        // The surface color format tells the codec its input comes from a Surface, which
        // createInputSurface requires.
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}),  MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        try { // protect with not supported format(s)
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec allows createInputSurface only after configure and before start, so this
            // order is fixed.
            inputSurface = codec.createInputSurface();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Surface getSurface() {
        return inputSurface;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void onStop() {
        // The surface is released before the parent stops, and cleared so getSurface returns null
        // afterwards.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.onStop();
    }

    @Override
    public void setTimestamp(long timestamp) {

    }

    @Override
    public void finish() {

    }
}
