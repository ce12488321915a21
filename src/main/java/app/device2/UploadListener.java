package app.device2;

/**
 * Hears how an upload task goes: the bytes sent so far, or the error it stopped on.
 */
public interface UploadListener {
    void onProgress(long bytesSent, long totalBytes);

    void onError(int errorCode, String errorMessage);
}
