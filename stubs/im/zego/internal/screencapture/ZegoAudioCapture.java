// Stand-in for the Zego live-video SDK's screen audio source (im.zego.internal), which no
// registry serves: it keeps the audio settings and state the manager sets; with no engine to
// feed, it records no sound.
package im.zego.internal.screencapture;

import android.content.Context;
import android.media.projection.MediaProjection;

public class ZegoAudioCapture {
    public final Context context;
    public final MediaProjection mediaProjection;
    public final int publishChannel;
    public int channels;
    public int sampleRate;
    public long nativeThis;
    public boolean capturing;

    public ZegoAudioCapture(Context context, int channels, int sampleRate, MediaProjection mediaProjection, int publishChannel) {
        this.context = context;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.mediaProjection = mediaProjection;
        this.publishChannel = publishChannel;
    }

    public void setThis(long nativeThis) {
        this.nativeThis = nativeThis;
    }

    public void updateAudioConfig(boolean captureAudio, int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        capturing = captureAudio && mediaProjection != null;
    }

    public void stopCapture() {
        capturing = false;
    }
}
