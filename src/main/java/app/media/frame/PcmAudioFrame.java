/*
 * Audio frame that carries the PCM format (sample rate, channel count and bytes per sample)
 * alongside the inherited frame state. All three values start at zero until a caller or subclass
 * sets them.
 */
package app.media.frame;

import com.obleno.recordlib.service.model.base.Frame;

public class PcmAudioFrame extends Frame {
    public int bytesPerSample;
    public int channelCount;
    public int sampleRate;

    public PcmAudioFrame() {
        super(null, 0, StreamType.AUDIO);
        this.sampleRate = 0;
        this.channelCount = 0;
        this.bytesPerSample = 0;
    }

    @Override
    public PcmAudioFrame b() {
        PcmAudioFrame pcmAudioFrame = new PcmAudioFrame();
        // After c(this), the three format fields are copied onto the new instance.
        pcmAudioFrame.c(this);
        pcmAudioFrame.sampleRate = this.sampleRate;
        pcmAudioFrame.channelCount = this.channelCount;
        pcmAudioFrame.bytesPerSample = this.bytesPerSample;
        return pcmAudioFrame;
    }
}
