package app.capture2;

// What a capture run hands its frames to
public interface CaptureListener {
}
