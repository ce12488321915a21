package app.animation.player;

/**
 * Extends PlayResult with display settings for one playback, so the result code travels together
 * with them.
 */
public class AnimationSettings extends PlayResult
{
    public boolean enabled;
    public float scale;
    public int offsetX;
    public int offsetY;
    public boolean visible;
    public int mode;
    public float alpha;
    public float rotation;
    public int startFrame;
    public int endFrame;
    public boolean repeat;
    public boolean autoStart;
    public int maxLoops;

    /**
     * n becomes the result code, and every setting gets a fixed default. enabled is first set to
     * true and then overwritten by b. Scale and alpha default to 0.
     */
    public AnimationSettings(final int n, final boolean b) {
        super(n);
        this.enabled = true;
        this.scale = 0.0f;
        this.offsetX = 0;
        this.offsetY = 0;
        this.visible = true;
        this.mode = 0;
        this.alpha = 0.0f;
        this.rotation = 0.0f;
        this.startFrame = 0;
        this.endFrame = 0;
        this.repeat = true;
        this.autoStart = true;
        this.maxLoops = 0;
        this.enabled = b;
    }
}
