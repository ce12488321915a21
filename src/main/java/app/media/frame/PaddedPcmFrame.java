/*
 * PCM audio frame whose buffer-filling paths hold the payload at a fixed 2048 bytes. Longer input
 * is cut to its first 2048 bytes, and shorter input is followed by bytes from SILENCE up to that
 * size. The constructor starts the frame as SILENCE with 44100 Hz, 2 channels and 1 byte per
 * sample.
 */
package app.media.frame;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PaddedPcmFrame extends PcmAudioFrame {
    public static final byte[] SILENCE = new byte[2048];

    public PaddedPcmFrame() {
        fill(SILENCE);
        this.sampleRate = 44100;
        this.channelCount = 2;
        this.bytesPerSample = 1;
    }

    /**
     * Copies source in (at most 2048 bytes) and pads the rest with silence.
     */
    public void fill(byte[] source) {
        setBuffer(source, 0, source.length);
    }

    @Override // com.obleno.recordlib.service.model.base.Frame
    public void setBuffer(byte[] data, int offset, int length) {
        // Longer requests are truncated. For example, length 3000 copies only the 2048 bytes
        // starting at offset.
        if (length > 2048) {
            length = 2048;
        }
        // Sized for the padded frame at once, so padding never reallocates over the copied bytes.
        ensureCapacity(2048);
        System.arraycopy(data, offset, this.data, 0, length);
        this.size = length;
        padToFrameSize();
    }

    @Override // app.media.frame.PcmAudioFrame, com.obleno.recordlib.service.model.base.Frame
    public PaddedPcmFrame b() {
        PaddedPcmFrame pcmAudioFrame = new PaddedPcmFrame();
        pcmAudioFrame.c(this);
        pcmAudioFrame.sampleRate = this.sampleRate;
        pcmAudioFrame.channelCount = this.channelCount;
        pcmAudioFrame.bytesPerSample = this.bytesPerSample;
        return pcmAudioFrame;
    }

    public final void padToFrameSize() {
        if (this.size < 2048) {
            ensureCapacity(2048);
            // Only the missing tail is copied from SILENCE. With size 500, 1548 bytes go to
            // positions 500 to 2047, and the first 500 bytes stay intact.
            System.arraycopy(SILENCE, 0, this.data, this.size, 2048 - this.size);
            this.size = 2048;
        }
    }

    @Override
    public void setData(ByteBuffer byteBuffer) {
        // The cap is applied to a duplicate, so the caller's buffer keeps its own limit. For
        // example, 3000 remaining bytes become a view of the first 2048.
        if (byteBuffer.remaining() > SILENCE.length) {
            byteBuffer = byteBuffer.duplicate();
            ((Buffer) byteBuffer).limit(byteBuffer.position() + SILENCE.length);
        }
        ensureCapacity(2048);
        super.setData(byteBuffer);
        padToFrameSize();
    }
}
