package app.camera;

// What a renderer's frames are captured for: handed to the renderer when it is made, kept as its sink.
public interface CaptureConfig {
}
