// Part of the stand-in for the app's multimedia library (com.app.appmultilibrary), whose native
// code no registry serves: the tempo and pitch change shared by APPSoundTouch and APPVoiceChanger,
// done in Java on 16-bit little-endian PCM by overlap-add time stretching and linear resampling.
package com.app.appmultilibrary.audio;

final class PcmStretch {

    private PcmStretch() {
    }

    static short[] toShorts(byte[] data, int offset, int length) {
        short[] samples = new short[length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[offset + 2 * i] & 0xff) | (data[offset + 2 * i + 1] << 8));
        }
        return samples;
    }

    static byte[] toBytes(short[] samples) {
        byte[] data = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            data[2 * i] = (byte) samples[i];
            data[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return data;
    }

    /**
     * Plays the interleaved samples tempo times as fast and pitchSemiTones higher, rate changing
     * both together; window is the overlap-add frame length in samples.
     */
    static short[] process(short[] input, int channels, float tempo, float rate, float pitchSemiTones, int window) {
        if (channels < 1) {
            channels = 1;
        }
        double pitch = Math.pow(2.0, pitchSemiTones / 12.0);
        // Stretch by pitch / tempo, then resample by pitch * rate: the length changes by
        // 1 / (tempo * rate) and the pitch by pitch * rate.
        double stretch = pitch / Math.max(tempo, 0.01);
        double step = pitch * Math.max(rate, 0.01);
        int frames = input.length / channels;
        short[] output = null;
        for (int c = 0; c < channels; c++) {
            float[] mono = new float[frames];
            for (int i = 0; i < frames; i++) {
                mono[i] = input[i * channels + c];
            }
            float[] done = resample(stretch(mono, stretch, window), step);
            if (output == null) {
                output = new short[done.length * channels];
            }
            for (int i = 0; i < done.length && i * channels + c < output.length; i++) {
                output[i * channels + c] = clip(done[i]);
            }
        }
        return output == null ? new short[0] : output;
    }

    private static float[] stretch(float[] in, double factor, int window) {
        if (Math.abs(factor - 1.0) < 1e-6 || in.length < window) {
            return in;
        }
        int hop = window / 2;
        int outLength = (int) Math.round(in.length * factor);
        float[] out = new float[outLength];
        float[] weight = new float[outLength];
        for (int outPos = 0; outPos < outLength; outPos += hop) {
            int inPos = (int) Math.round(outPos / factor);
            for (int i = 0; i < window; i++) {
                int o = outPos + i;
                int s = inPos + i;
                if (o >= outLength || s >= in.length) {
                    break;
                }
                float w = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / window));
                out[o] += in[s] * w;
                weight[o] += w;
            }
        }
        for (int i = 0; i < outLength; i++) {
            if (weight[i] > 1e-3f) {
                out[i] /= weight[i];
            }
        }
        return out;
    }

    private static float[] resample(float[] in, double step) {
        if (Math.abs(step - 1.0) < 1e-6 || in.length == 0) {
            return in;
        }
        int outLength = (int) (in.length / step);
        float[] out = new float[outLength];
        for (int i = 0; i < outLength; i++) {
            double pos = i * step;
            int index = (int) pos;
            double frac = pos - index;
            float a = in[Math.min(index, in.length - 1)];
            float b = in[Math.min(index + 1, in.length - 1)];
            out[i] = (float) (a + (b - a) * frac);
        }
        return out;
    }

    private static short clip(float value) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
    }
}
