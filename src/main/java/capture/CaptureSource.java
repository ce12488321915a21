package capture;

// Where a recorder's video frames come from.
public interface CaptureSource {
}
