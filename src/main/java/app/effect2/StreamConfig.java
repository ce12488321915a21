package app.effect2;

/**
 * The route of a stream through the effect pipeline: which stream it is, where it goes and how
 * its frames are drawn (mirrored, flipped, rendered locally). A frame carries it to the stage
 * that sends it; a stage resets the current state to the initial one when it restarts.
 */
public class StreamConfig {

    public String streamId;
    public String name;
    public String url;
    public String pushUrl;
    public boolean primary;
    public boolean enabled;
    public boolean mirror;
    public boolean flip;
    public boolean render;
    public int initialState;
    public int currentState;
    public int defaultMode;
    public int activeMode;
    /** What the sender adds to the face query report of the stream. */
    public String extra;
    /** A filter string waiting to be handed to the pusher with the next frame. */
    public String pendingUrl;
    /** How the sender schedules the drawing of each frame, and whether the frame carries audio. */
    public long dispatchDelay;
    public long dispatchPeriod;
    public boolean audioEnabled;

    public StreamConfig(String name, int initialState, int defaultMode) {
        this.name = name;
        this.initialState = initialState;
        this.currentState = initialState;
        this.defaultMode = defaultMode;
        this.activeMode = defaultMode;
    }

    public StreamConfig(String streamId, String name, String url, int initialState, int defaultMode) {
        this(name, initialState, defaultMode);
        this.streamId = streamId;
        this.url = url;
        this.pushUrl = url;
    }

    public StreamConfig(StreamConfig other) {
        this(other.name, other.initialState, other.defaultMode);
        this.streamId = other.streamId;
        this.url = other.url;
        this.pushUrl = other.pushUrl;
        this.primary = other.primary;
        this.enabled = other.enabled;
        this.mirror = other.mirror;
        this.flip = other.flip;
        this.render = other.render;
        this.currentState = other.currentState;
        this.activeMode = other.activeMode;
        this.extra = other.extra;
        this.pendingUrl = other.pendingUrl;
        this.dispatchDelay = other.dispatchDelay;
        this.dispatchPeriod = other.dispatchPeriod;
        this.audioEnabled = other.audioEnabled;
    }
}
