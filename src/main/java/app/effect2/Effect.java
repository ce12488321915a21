package app.effect2;

import net.ixvevel.Frame2;

/** A stage that the push pipeline runs each video frame through, by name. */
public interface Effect {
    String getName();

    void enable();

    void disable();

    void prepare();

    void destroy();

    int process(Frame2 frame);

    /** Called when the render surface changes; the effect prepares itself again. */
    default void refresh() {
        prepare();
    }
}
