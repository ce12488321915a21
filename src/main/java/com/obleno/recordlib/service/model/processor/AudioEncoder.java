/*
 * Wraps a MediaCodec audio encoder built from a sample rate, bit rate and channel count. The
 * encoder name is looked up once by MIME type and kept in a static cache, because the parent
 * constructor needs the name before any instance field exists. configureCodec builds a fresh
 * MediaFormat from the stored parameters and configures the codec in encode mode. It reports an
 * unsupported setup by returning false rather than throwing.
 */
package com.obleno.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;

import app.audio4.CodecProcessor2;
import app.audio4.StateMonitor;
import app.common.CommonHelper;

import com.obleno.recordlib.service.model.base.Frame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AudioEncoder extends CodecProcessor2 {
    /**
     * Set once in the static block and used both to find an encoder by type and as the format's
     * MIME value.
     */
    public static final String MIME_TYPE;
    /**
     * Cache shared by all instances, where an empty value means no encoder name has been found
     * yet.
     */
    public static String codecName2;
    public MediaFormat format;
    public int sampleRate;
    public int bitRate;
    public int channelCount;

    static {
        // 按密钥循环异或解码字符串
        byte[] data = {};
        byte[] key = {-30, -95};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            // Wrapping the key index makes the key repeat across data of any length.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        MIME_TYPE = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {82, 55};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= key2.length) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        codecName2 = "";
    }

    public AudioEncoder(int sampleRate, int bitRate, int channelCount, StateMonitor eventListener) throws IOException {
        // The name comes from a static method because instance state cannot be used before super()
        // returns.
        super(resolveCodecName(), eventListener);
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
        this.channelCount = channelCount;
    }

    private static String resolveCodecName() {
        // A cached name is reused; if the lookup throws, the cache stays empty, the next
        // construction tries again, and this call hands the empty value to the parent.
        if (TextUtils.isEmpty(codecName2)) {
            try {
                // A throwaway encoder is created only to read its name, then released at once so
                // it holds no codec resources.
                MediaCodec tmp = MediaCodec.createEncoderByType(MIME_TYPE);
                codecName2 = tmp.getCodecInfo().getName();
                tmp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return codecName2;
    }

    @Override
    public Frame.StreamType getStreamType() {
        return Frame.StreamType.AUDIO;
    }


    @Override
    public boolean configureCodec(MediaCodec codec) {
        // Each call replaces the stored format, so the field always holds the one used by the last
        // configuration attempt.
        format = new MediaFormat();
        format.setString(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), MIME_TYPE);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), this.bitRate);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), sampleRate);
        format.setInteger(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}), this.channelCount);
        try { // protect with not supported format(s)
            // A rejected format is logged and turned into a false result, so the caller decides
            // how to handle parameters the device cannot encode.
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void notifyFrameListeners(Frame frame) {
        super.notifyFrameListeners(frame);
    }

}
