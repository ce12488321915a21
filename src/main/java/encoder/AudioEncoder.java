package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.media.frame.AudioEncodeFrame;

/*
 * Encodes PCM frames to AAC with MediaCodec, in the caller's thread: each frame is queued and the
 * output drained at once to the listener; finish() ends the stream and releases the codec.
 */
public class AudioEncoder {
    public static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    public static final int BIT_RATE_PER_CHANNEL = 64000;
    public static final long TIMEOUT_US = 10000L;

    public interface Listener {
        void onFormatChanged(MediaFormat format);

        void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info);

        void onFinished();
    }

    public final MediaCodec codec;
    public final Listener listener;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public boolean finished;

    public AudioEncoder(MediaCodec codec, Listener listener) {
        this.codec = codec;
        this.listener = listener;
    }

    // Builds an AAC encoder for the sample rate and channel count of the PCM format; null when the
    // device has no such encoder.
    public static AudioEncoder create(MediaFormat pcmFormat, Listener listener) {
        int sampleRate = pcmFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? pcmFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
        int channelCount = pcmFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? pcmFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE_PER_CHANNEL * channelCount);
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return new AudioEncoder(codec, listener);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (codec != null) {
                codec.release();
            }
            return null;
        }
    }

    public void encode(AudioEncodeFrame frame) {
        if (finished) {
            return;
        }
        int offset = 0;
        int length = frame.size;
        long timeUs = frame.timestamp;
        int bytesPerSecond = Math.max(1, frame.sampleRate * frame.channelCount * 2);
        while (offset < length) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drain(false);
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int size = Math.min(input.remaining(), length - offset);
            input.put(frame.data, offset, size);
            long ptsUs = timeUs + offset * 1000000L / bytesPerSecond;
            codec.queueInputBuffer(index, 0, size, ptsUs, 0);
            offset += size;
            drain(false);
        }
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        try {
            int index;
            do {
                index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index < 0) {
                    drain(false);
                }
            } while (index < 0);
            codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
            codec.stop();
        } finally {
            codec.release();
            listener.onFinished();
        }
    }

    // Hands every ready output buffer to the listener; at the end of the stream, waits for the last.
    public void drain(boolean untilEnd) {
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                listener.onFormatChanged(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                boolean config = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && bufferInfo.size > 0 && output != null) {
                    output.position(bufferInfo.offset);
                    output.limit(bufferInfo.offset + bufferInfo.size);
                    listener.onEncodedData(output, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
