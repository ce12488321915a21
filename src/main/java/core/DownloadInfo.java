package core;

/**
 * One resource download: where it comes from and goes, how much of it is done, its status and
 * result code, and the resource's download settings.
 */
public class DownloadInfo {
    public String url;
    public String savePath;
    public long totalSize;
    public long downloaded;
    public boolean needsExtract;
    public ResourceConfig config;
    public int status;
    public int retried;
    public int code;

    public void setTotalLength(long totalLength) {
        this.totalSize = totalLength;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public int getStatus() {
        return status;
    }
}
