package app.camera3;

/**
 * One preview frame rate range the camera supports: its index in the camera's list, the lowest
 * and highest rate (scaled by 1000, as the camera reports them) and the scale.
 */
public class PipelineParams {

    public final int index;
    public final int capacity;
    public final int frameRate;
    public final int priority;

    public PipelineParams(int index, int capacity, int frameRate, int priority) {
        this.index = index;
        this.capacity = capacity;
        this.frameRate = frameRate;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "[" + capacity + "," + frameRate + "]";
    }
}
