package app.media.frame;

// A PCM frame handed to the AAC encoder, with the PCM encoding of its samples.
public class AudioEncodeFrame extends PcmAudioFrame {
    public int pcmEncoding;

    public void copyFrom(PcmAudioFrame frame) {
        c(frame);
        this.sampleRate = frame.sampleRate;
        this.channelCount = frame.channelCount;
        this.bytesPerSample = frame.bytesPerSample;
    }
}
