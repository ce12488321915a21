package app.media.frame;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PaddedPcmFrame extends PcmAudioFrame {
    public static final byte[] SILENCE = new byte[2048];

    public PaddedPcmFrame() {
        l(SILENCE);
        this.sampleRate = 44100;
        this.channelCount = 2;
        this.bytesPerSample = 1;
    }

    @Override // com.obleno.recordlib.service.model.base.Frame
    public void m(byte[] data, int offset, int length) {
        if (length > 2048) {
            length = 2048;
        }
        g(length);
        System.arraycopy(data, offset, this.b, 0, length);
        this.c = length;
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
        if (this.c < 2048) {
            g(2048);
            System.arraycopy(SILENCE, 0, this.b, this.c, 2048 - this.c);
            this.c = 2048;
        }
    }

    @Override
    public void k(ByteBuffer byteBuffer) {
        if (byteBuffer.remaining() > SILENCE.length) {
            byteBuffer = byteBuffer.duplicate();
            ((Buffer) byteBuffer).limit(byteBuffer.position() + SILENCE.length);
        }
        super.k(byteBuffer);
        padToFrameSize();
    }
}
