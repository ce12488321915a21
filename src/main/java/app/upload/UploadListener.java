package app.upload;

/**
 * A listener of upload sessions that stands for one upload from the app's side.
 */
public interface UploadListener extends UploadEventListener {
}
