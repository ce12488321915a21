package layout;

// Voice changer settings that LMRTCLiveSDK.setVoiceChangerConfig stores and applies to the
// voice changer: the pitch in semitones and the three speech parameters.
public class LayoutConfig {
    public float alpha;
    public int baseSize;
    public int spacing;
    public int margin;
}
