/*
 * Mutable holder for the fields of a canonical PCM WAV header, whose sizes add up to 44 bytes: 12
 * for the RIFF part, 24 for the fmt chunk with its 16-byte body and 8 for the data chunk header.
 * WavWriter writes the fields in declaration order, and WavReader fills them from a file.
 */
package wav;

import app.common.CommonHelper;

public class WavHeader {

    public String riffId;
    //RIFF chunk length (file length - 8)
    public int riffSize;
    public String waveId;

    public String fmtId;
    //fmt chunk length
    public int fmtSize;
    //PCM format (= 1)
    public short audioFormat;
    //number of channels (= 1)
    public short channels;
    //Hz frequency (= 44100)
    public int sampleRate;
    //sampleRate * bps * channels / 8
    public int byteRate;
    //= bps * channels / 8
    public short blockAlign;
    //bits per sample (= 8)
    public short bitsPerSample;

    public String dataId;
    //data chunk length
    public int dataSize;

    //在文件中的偏移量
    public long dataOffset = 44;

    public WavHeader() {
        riffId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        riffSize = 0;
        waveId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        fmtId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        fmtSize = 16;
        audioFormat = 1;
        channels = 1;
        sampleRate = 44100;
        byteRate = 0;
        blockAlign = 0;
        bitsPerSample = 8;
        dataId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        dataSize = 0;
    }

    //时长，秒
    public float getDurationSeconds() {
        final int bitsPerByte = 8;
        // Bytes times 8 over bits per second: 176400 bytes of 44100 Hz 16-bit stereo gives 1411200
        // / 1411200 = 1.0. This is float division, so a zero rate, channel count or sample size
        // gives Infinity or NaN rather than an exception.
        return dataSize * (float) bitsPerByte / ((float) channels * sampleRate * bitsPerSample);
    }

    public WavHeader(int sampleRate, int bits, int channels) {
        riffId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        riffSize = 0;
        waveId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        fmtId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        fmtSize = 16;
        audioFormat = 1;
        this.channels = 1;
        this.sampleRate = 44100;
        byteRate = 0;
        blockAlign = 0;
        bitsPerSample = 8;
        dataId = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        dataSize = 0;

        // The defaults set above are overwritten by the arguments, while riffSize and dataSize
        // stay 0.
        this.sampleRate = sampleRate;
        bitsPerSample = (short) bits;
        this.channels = (short) channels;

        // Integer math: 44100 Hz, 2 channels and 16 bits give byteRate 176400 and blockAlign 4.
        this.byteRate = this.sampleRate * this.channels * this.bitsPerSample / 8;
        this.blockAlign = (short) (this.channels * this.bitsPerSample / 8);
    }

}
