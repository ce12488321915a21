// Stand-in for the app's multimedia library (com.app.appmultilibrary), whose native resampler no
// registry serves: converts PCM of one format, rate and channel count into another (16-bit,
// mixed down or spread over channels, linear interpolation), keeping the position between calls.
package com.app.appmultilibrary.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class APPPcmResample {

    private static final int ENCODING_PCM_16BIT = 2;
    private static final int ENCODING_PCM_8BIT = 3;
    private static final int ENCODING_PCM_FLOAT = 4;

    private static final Map<Long, APPPcmResample> instances = new HashMap<>();
    private static long nextHandle = 1;

    private final int inEncoding;
    private final int inRate;
    private final int inChannels;
    private final int outRate;
    private final int outChannels;
    // Position of the next output frame, in input frames, counted from the start of the last input.
    private double position;
    private long outputPts;

    private APPPcmResample(int inEncoding, int inRate, int inChannels, int outRate, int outChannels) {
        this.inEncoding = inEncoding;
        this.inRate = inRate;
        this.inChannels = Math.max(1, inChannels);
        this.outRate = outRate;
        this.outChannels = Math.max(1, outChannels);
    }

    /** Creates a resampler from (encoding, rate, channels) to 16-bit (rate, channels); 0 when the form is not supported. */
    public static synchronized long native_create(int inEncoding, int inRate, int inChannels, int outEncoding, int outRate, int outChannels, float tolerance) {
        if (inRate <= 0 || outRate <= 0 || (inEncoding != ENCODING_PCM_16BIT && inEncoding != ENCODING_PCM_8BIT && inEncoding != ENCODING_PCM_FLOAT)) {
            return 0;
        }
        long handle = nextHandle++;
        instances.put(handle, new APPPcmResample(inEncoding, inRate, inChannels, outRate, outChannels));
        return handle;
    }

    public static synchronized void native_destroy(long handle) {
        instances.remove(handle);
    }

    /** The time in nanoseconds of the first frame of the last converted output. */
    public static synchronized long native_output_pts(long handle) {
        APPPcmResample resampler = instances.get(handle);
        return resampler == null ? 0 : resampler.outputPts;
    }

    /** Converts the remaining bytes of input, which start at inPts nanoseconds; null for a bad handle. */
    public static ByteBuffer native_convert(long handle, ByteBuffer input, long inPts) {
        APPPcmResample resampler;
        synchronized (APPPcmResample.class) {
            resampler = instances.get(handle);
        }
        return resampler == null ? null : resampler.convert(input, inPts);
    }

    private synchronized ByteBuffer convert(ByteBuffer input, long inPts) {
        float[] frames = readMono(input);
        double step = (double) inRate / outRate;
        outputPts = inPts + (long) (position * 1e9 / inRate);
        int count = Math.max(0, (int) Math.ceil((frames.length - position) / step));
        ByteBuffer out = ByteBuffer.allocateDirect(count * outChannels * 2).order(ByteOrder.LITTLE_ENDIAN);
        double pos = position;
        for (int i = 0; i < count; i++, pos += step) {
            int index = (int) pos;
            double frac = pos - index;
            float a = frames[Math.min(index, frames.length - 1)];
            float b = frames[Math.min(index + 1, frames.length - 1)];
            short value = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round((a + (b - a) * frac) * 32767f)));
            for (int c = 0; c < outChannels; c++) {
                out.putShort(value);
            }
        }
        position = pos - frames.length;
        out.flip();
        return out;
    }

    // Reads the input as frames in -1..1, mixing its channels down.
    private float[] readMono(ByteBuffer input) {
        ByteBuffer in = input.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int bytesPerSample = inEncoding == ENCODING_PCM_8BIT ? 1 : inEncoding == ENCODING_PCM_FLOAT ? 4 : 2;
        int frames = in.remaining() / (bytesPerSample * inChannels);
        float[] mono = new float[frames];
        for (int f = 0; f < frames; f++) {
            float sum = 0;
            for (int c = 0; c < inChannels; c++) {
                if (inEncoding == ENCODING_PCM_8BIT) {
                    sum += ((in.get() & 0xff) - 128) / 128f;
                } else if (inEncoding == ENCODING_PCM_FLOAT) {
                    sum += in.getFloat();
                } else {
                    sum += in.getShort() / 32768f;
                }
            }
            mono[f] = sum / inChannels;
        }
        return mono;
    }
}
