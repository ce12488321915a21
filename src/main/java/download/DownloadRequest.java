package download;

/**
 * One file to download: where from, where to, and how the download behaves.
 */
public class DownloadRequest {
    public final String url;
    public final String saveDir;
    public final String fileName;
    public final boolean replaceExisting;
    public final boolean notifyDone;
    public final boolean background;
    public final int retryCount;

    public DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.saveDir = builder.saveDir;
        this.fileName = builder.fileName;
        this.replaceExisting = builder.replaceExisting;
        this.notifyDone = builder.notifyDone;
        this.background = builder.background;
        this.retryCount = builder.retryCount;
    }

    public static class Builder {
        public final String url;
        public String saveDir;
        public String fileName;
        public boolean replaceExisting;
        public boolean notifyDone;
        public boolean background;
        public int retryCount;

        public Builder(String url) {
            this.url = url;
        }
    }
}
