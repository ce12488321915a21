package app.camera.task;

// Switches of the camera pipeline, reported with the stream's metrics
public class CameraTaskConfig {

    public static boolean hwAccelEnabled = true;

    public static boolean fastCaptureEnabled;
}
