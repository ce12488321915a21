/*
 * Checks that an Android MediaFormat describes PCM audio it can handle, runs submitted PCM frames
 * through a native resampler, and repacks the output into fixed 2048-byte frames timed at 44100
 * samples per second and 2 bytes per sample for an OutputListener. submit copies each frame into a
 * direct buffer and calls process. process resets the native state on large timestamp jumps,
 * corrects drift between the native output timestamp and its own running count, and calls emit
 * each time a frame fills. flush pushes out a partial last frame. submit and flush are
 * synchronized, while process and emit use the same buffers and timestamps without a lock of their
 * own.
 */
package app.connection;

import android.media.MediaFormat;

import com.app.appmultilibrary.audio.APPPcmResample;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.media.frame.PaddedPcmFrame;
import app.media.frame.PcmAudioFrame;
import app.util.AppUtils;

public class PcmResampler {
    /**
     * Direct buffer reused across submit calls and reallocated only when a frame is larger than
     * its capacity.
     */
    public ByteBuffer inputBuffer;

    public PaddedPcmFrame frame;

    /**
     * View over the first 2048 bytes of frame.data, so writes fill the frame being built in place;
     * its position is the number of bytes filled so far.
     */
    public ByteBuffer frameBuffer = ByteBuffer.wrap((this.frame = new PaddedPcmFrame()).data, 0, 2048);

    /**
     * Timestamp in nanoseconds of the first byte of the frame being built.
     */
    public long basePts = 0L;

    /**
     * Timestamp just past the last byte written, advanced by about 11338 ns per 2 bytes.
     */
    public long outputPts = 0L;

    /**
     * Stays -1 until the first emit, then holds each emitted frame's timestamp; a reset in process
     * sets it back to -1.
     */
    public long lastInputPts = -1L;

    public OutputListener listener = null;

    public int encoding;

    public int channelCount;

    public int bitDepth;

    /**
     * With the 0.1 passed by create this is 100,000,000 ns.
     */
    public long toleranceNanos;

    /**
     * Zero means no native resampler exists, and destroy calls are skipped.
     */
    public long nativeHandle;

    static {
        // XOR-decodes an embedded string; the result is not used
        byte[] data = {};
        byte[] key = {-72, -36};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public PcmResampler(int encoding, int bitDepth, int channelCount, float tolerance, OutputListener listener) {
        this.listener = listener;
        this.encoding = encoding;
        // The second argument is stored in channelCount and the third in bitDepth; create passes
        // sample rate and channel count in that order, and native_create and submit read the
        // fields the same way.
        this.channelCount = bitDepth;
        this.bitDepth = channelCount;
        this.toleranceNanos = Math.round(tolerance * 1.0E9D);
        // Input settings come from the fields, the output side is fixed by 2, 44100 and 1, and the
        // byte and time arithmetic in process assumes 44100 samples per second at 2 bytes each.
        this
                .nativeHandle = APPPcmResample.native_create(this.encoding, this.channelCount, this.bitDepth, 2, 44100, 1, tolerance);

        // XOR-decodes embedded strings; the results are not used
        byte[] data = {};
        byte[] key = {39, 49};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-54, -31};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            data2[i] ^= key2[j];
        }
        new String(data2, StandardCharsets.UTF_8);
        toString();
    }

    public static PcmResampler create(MediaFormat audioFormat, OutputListener listener) {
        if (audioFormat == null) {
            // XOR-decodes an embedded string; the result is not used
            byte[] data = {};
            byte[] key = {103, -87};
            for (int i = 0, j = 0; i < 31; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);
            return null;
        }

        XorCodec codec = CommonHelper.codec;
        String mime = codec.decode(new byte[]{}, new byte[]{});
        String mimeKey = codec.decode(new byte[]{}, new byte[]{});
        // A missing mime entry counts as a mismatch, so the format is rejected.
        if (!mime.equals(audioFormat.containsKey(mimeKey) ? audioFormat.getString(mimeKey) : null)) {
            codec.decode(new byte[]{}, new byte[]{});
            return null;
        }

        String encodingKey = codec.decode(new byte[]{}, new byte[]{});
        // With no encoding entry, 2 is assumed.
        int encoding = audioFormat.containsKey(encodingKey) ? audioFormat.getInteger(encodingKey) : 2;

        int sampleRate = AppUtils.getFormatInt(audioFormat, codec.decode(new byte[]{}, new byte[]{}));
        int channelCount = AppUtils.getFormatInt(audioFormat, codec.decode(new byte[]{}, new byte[]{}));
        String channelMaskKey = codec.decode(new byte[]{}, new byte[]{});
        int channelMask = audioFormat.containsKey(channelMaskKey) ? audioFormat.getInteger(channelMaskKey) : 0;
        int channelBits = Integer.bitCount(channelMask);
        // A mask of 0 or 1 counts as no mask; for example, mask 3 has 2 set bits and can supply a
        // channel count of 2.
        boolean hasChannelMask = (channelMask != 0 && channelMask != 1);

        // Only encodings 2, 3 and 4 are accepted.
        if (encoding != 2 && encoding != 3 && encoding != 4) {
            codec.decode(new byte[]{}, new byte[]{});
            return null;
        }

        if (sampleRate <= 0) {
            codec.decode(new byte[]{}, new byte[]{});
            return null;
        }

        if (channelCount < 1) {
            if (!hasChannelMask) {
                codec.decode(new byte[]{}, new byte[]{});
                return null;
            }
            channelCount = channelBits;
        }
        // The channel count is checked after the mask fallback, so a mask with more than 8 bits is
        // also rejected.
        if (channelCount > 8) {
            codec.decode(new byte[]{}, new byte[]{});
            return null;
        }

        if (hasChannelMask && channelCount != channelBits) {
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            return null;
        }
        // The 0.1 becomes the timestamp-jump tolerance in seconds.
        return new PcmResampler(encoding, sampleRate, channelCount, 0.1F, listener);
    }

    public final void process(ByteBuffer input, long inPts, boolean eof) {
        // Example: a previous frame at 1,000,000,000 ns and input at 1,150,000,000 ns differ by
        // 150 ms, which is more than 100 ms, so the native state is rebuilt and timing restarts at
        // the new input timestamp.
        if (this.lastInputPts >= 0L && Math.abs(inPts - this.lastInputPts) > this.toleranceNanos) {
            // XOR-decodes an embedded string; the result is not used
            byte[] data = {};
            byte[] key = {114, 26};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            new String(data, StandardCharsets.UTF_8);

            if (this.nativeHandle != 0L) {
                APPPcmResample.native_destroy(this.nativeHandle);

                this
                        .nativeHandle = APPPcmResample.native_create(this.encoding, this.channelCount, this.bitDepth, 2, 44100, 1, (float) (this.toleranceNanos / 1.0E9D));
                this.basePts = inPts;
                this.outputPts = inPts;
                this.lastInputPts = -1L;
            }
        }

        // A null result skips straight to the end-of-stream check.
        ByteBuffer out = APPPcmResample.native_convert(this.nativeHandle, input, inPts);

        if (out != null) {
            long nativeOutputPts = APPPcmResample.native_output_pts(this.nativeHandle);
            long drift = nativeOutputPts - this.outputPts;
            XorCodec codec = CommonHelper.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            // 22675 ns is about one sample period at 44100 Hz (1e9 / 44100 ≈ 22675.7), so smaller
            // drift is ignored.
            if (Math.abs(drift) > 22675L) {
                // Drift is turned into whole samples before doubling, so the offset is always
                // even; 1,000,000 ns gives 44 samples, 88 bytes, and from position 100 a target of
                // 188.
                long desiredPos = drift * 44100L / 1000000000L * 2L + this.frameBuffer.position();

                // Moving forward leaves silence, because the frame is filled with silence after
                // each emit. Moving back overwrites bytes already placed, and the timestamp is
                // rebuilt from the new position: 188 bytes is 94 samples, or 2,131,519 ns after
                // basePts.
                if (desiredPos >= 0L && desiredPos < 2048L) {
                    codec.decode(new byte[]{}, new byte[]{});
                    ((Buffer) this.frameBuffer).position((int) desiredPos);
                    drift = nativeOutputPts - (this.outputPts = this.basePts + desiredPos / 2L * 1000000000L / 44100L);
                } else {
                    codec.decode(new byte[]{}, new byte[]{});
                    // A target outside the frame closes the current frame instead, and the drift
                    // is added to the next frame's start time.
                    emit(drift);
                    drift = 0L;
                }
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
            }

            // An odd trailing byte is ignored, so copying stays aligned to 2-byte samples.
            for (int inLen = out.remaining() / 2 * 2; inLen > 0; ) {
                int copyLen = Math.min(inLen, this.frameBuffer.remaining());
                inLen -= copyLen;
                // 23,219,954 ns is 1024 samples at 44100 Hz, so a full 2048-byte chunk advances
                // exactly one frame duration and 100 bytes advance 1,133,787 ns.
                this.outputPts += copyLen * 23219954L / 2048L;
                for (; copyLen > 0; copyLen--)
                    this.frameBuffer.put(out.get());
                if (this.frameBuffer.remaining() == 0) {
                    // Drift is cleared after the first emit, so the correction shifts only one
                    // frame boundary.
                    emit(drift);
                    drift = 0L;
                }
            }
        }
        // The unfilled tail stays silent, and its duration is passed on so the next start time
        // falls after a full frame; 1000 bytes left is 500 samples, or 11,337,868 ns.
        if (eof && this.frameBuffer.position() > 0) {
            emit(this
                    .frameBuffer.remaining() / 2L * 1000000000L / 44100L);
        }
    }

    public synchronized void submit(PcmAudioFrame frame) {
        XorCodec codec = CommonHelper.codec;
        codec.decode(new byte[]{}, new byte[]{-58, -40});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        // A non-null but empty frame is replaced by 2 zero bytes so it still reaches process
        // instead of being dropped.
        if (frame.data != null && frame.size == 0) {
            frame.data = new byte[2];
            frame.size = 2;
            frame.size = 2;
        }

        if (frame.data == null || frame.size <= 0) {
            codec.decode(new byte[]{}, new byte[]{});
            return;
        }

        // Each frame field is compared with the stored field the code pairs it with; any mismatch
        // drops the frame.
        boolean sameFormat = (frame.channelCount == this.encoding && frame.sampleRate == this.channelCount && frame.bytesPerSample == this.bitDepth
                );

        if (!sameFormat) {
            codec.decode(new byte[]{}, new byte[]{});
            return;
        }

        if (this.inputBuffer == null || this.inputBuffer.capacity() < frame.size)
            this.inputBuffer = ByteBuffer.allocateDirect(frame.size);
        ((Buffer) this.inputBuffer).clear();
        this.inputBuffer.put(frame.data, 0, frame.size);
        ((Buffer) this.inputBuffer).flip();
        // The frame's own timestamp drives the jump check in process, and false keeps a partial
        // frame open.
        process(this.inputBuffer, frame.timestamp, false);
    }

    public synchronized void flush() {
        // Uses outputPts as the timestamp so the jump check compares against the end of written
        // data and a partial frame is emitted.
        process(null, this.outputPts, true);
    }

    public final void emit(long lastFramePtsFixup) {
        XorCodec codec = CommonHelper.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        if (this.frameBuffer.hasRemaining()) {
            codec.decode(new byte[]{}, new byte[]{});
        }

        if (this.frameBuffer.position() > 0) {
            // The emitted frame also becomes the reference for the jump check in process.
            this.lastInputPts = this.frame.timestamp = this.basePts;

            if (this.listener != null) {
                // The listener gets the shared frame object, which is overwritten with silence as
                // soon as onFrame returns, so it must copy any data it keeps.
                this.listener.onFrame(this.frame);
            }
        } else {
            codec.decode(new byte[]{}, new byte[]{});
        }

        this.frame.fill(PaddedPcmFrame.SILENCE);
        ((Buffer) this.frameBuffer).clear();

        // The next frame starts where writing ended, plus any drift or padding correction.
        this.basePts = this.outputPts += lastFramePtsFixup;
    }

    @Override
    public void finalize() throws Throwable {
        // XOR-decodes an embedded string; the result is not used
        byte[] data = {};
        byte[] key = {-55, -69};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
        toString();

        // Frees native resources only when a handle exists.
        if (this.nativeHandle != 0L) {
            APPPcmResample.native_destroy(this.nativeHandle);
        }

        super.finalize();
    }

    @Override
    public String toString() {
        String mime;
        // The encoding label is chosen from the values 2, 3, and anything else.
        if (this.encoding == 2) {
            byte[] data = {};
            byte[] key = {39, -68};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            mime = new String(data, StandardCharsets.UTF_8);
        } else if (this.encoding == 3) {
            byte[] data = {-5, 92};
            byte[] key = {-114, 100};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            mime = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-61, 69};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            mime = new String(data, StandardCharsets.UTF_8);
        }
        String base = super.toString();
        XorCodec codec = CommonHelper.codec;
        return base + codec.decode(new byte[]{-106, 8}, new byte[]{}) + mime + codec.decode(new byte[]{}, new byte[]{}) + this.bitDepth
                + codec.decode(new byte[]{}, new byte[]{}) + this.channelCount;
    }

    /**
     * Called on the thread that runs submit or flush, once per emitted frame.
     */
    public interface OutputListener {
        void onFrame(PaddedPcmFrame frame);
    }
}
