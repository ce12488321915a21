/*
 * Holds the settings for one external audio stream as plain public fields: identifiers, on and
 * mute flags, channel count, sample rate, codec, bitrate and an attached config object. toString
 * renders them as text.
 */
package app.audio;

import com.lanvitor.rtc.entity.LVExternalAudioConfig;

import app.util.CryptoTables;
import app.crypto.XorCodec;

public class ExternalAudioParams {
    public String tag;
    public String label;
    public boolean enabled;
    public boolean mute;
    public int channelCount;
    public int sampleRate;
    public int codec;
    public int bitrate;
    public LVExternalAudioConfig config;

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.audioCodec;
        // Each field is preceded by a label that the shared audio codec produces. The int field
        // needs this.codec because the local variable named codec hides it.
        return codec.decode(new byte[]{}, new byte[]{}) + tag + "'" +
                codec.decode(new byte[]{}, new byte[]{}) + label + "'" +
                codec.decode(new byte[]{}, new byte[]{}) + enabled +
                codec.decode(new byte[]{}, new byte[]{}) + mute +
                codec.decode(new byte[]{}, new byte[]{}) + channelCount +
                codec.decode(new byte[]{}, new byte[]{}) + sampleRate +
                codec.decode(new byte[]{}, new byte[]{}) + this.codec +
                codec.decode(new byte[]{}, new byte[]{}) + bitrate +
                codec.decode(new byte[]{}, new byte[]{}) + config +
                "}";
    }
}
