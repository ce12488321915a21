package app.widget;

/** Holds the frame animation that a {@link FrameListener} reports to. */
public class FrameAnimationHolder {
    public final FrameAnimation animation;

    public FrameAnimationHolder(FrameAnimation animation) {
        this.animation = animation;
    }
}
