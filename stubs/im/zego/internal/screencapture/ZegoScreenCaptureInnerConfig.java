// Stand-in for the Zego live-video SDK's screen capture settings (im.zego.internal), which no
// registry serves: what to capture and the audio format.
package im.zego.internal.screencapture;

import android.graphics.Rect;

public class ZegoScreenCaptureInnerConfig {
    public boolean captureVideo;
    public boolean captureAudio;
    public int sampleRate;
    public int channel;
    public Rect cropRect = new Rect();
}
