package app.camera3;

/**
 * Base of the camera capture devices: holds the listeners and frame helpers that the capture
 * stages hand in, and the state the device reports back.
 */
public abstract class RenderPipeline {

    // Hardware level found for camera 1 and camera 2, shared by all pipelines (0 when not known yet).
    public static int instanceCount;

    public static int nextId;

    public PipelineListener listener;

    public SurfaceCallback callback;

    public FpsSelector output;

    public FrameQueue queue;

    // The preview size chosen when the device opened.
    public CandidateSize slot;

    // The camera face last configured, -1 once stopped.
    public int lastState = -1;

    public abstract int configure(SurfaceConfig config);

    public abstract int open(SurfaceSpec spec);

    public abstract int getState();

    public abstract void stop();

    public abstract void release();
}
