package upload.progress;

/** How far an upload has got: the bytes sent so far out of the total. */
public class UploadProgress {

    public final long sentBytes;
    public final long totalBytes;

    public UploadProgress(long sentBytes, long totalBytes) {
        this.sentBytes = sentBytes;
        this.totalBytes = totalBytes;
    }
}
