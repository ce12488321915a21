package app.download2;

import java.io.File;

/**
 * A download of one url into a chosen folder and file name. The target file is the record's host,
 * where the finished download is moved, and the tries allowed are its type.
 */
public class DownloadTask extends EventRecord {

    public static class Builder extends EventRecord.Builder {
        public boolean notifyOnFinish;
        public boolean overwrite;
        public boolean wifiOnly;
        public String saveDir;
        public String fileName;
        public int retryCount;

        public Builder(String url) {
            super(url);
        }
    }

    public final boolean notifyOnFinish;
    public final boolean overwrite;
    public final boolean wifiOnly;

    public DownloadTask(Builder builder) {
        super(target(builder));
        this.notifyOnFinish = builder.notifyOnFinish;
        this.overwrite = builder.overwrite;
        this.wifiOnly = builder.wifiOnly;
    }

    public static Builder target(Builder builder) {
        if (builder.saveDir != null) {
            builder.host = new File(builder.saveDir, builder.fileName == null ? "" : builder.fileName).getPath();
        }
        builder.type = builder.retryCount;
        builder.retry = builder.retryCount > 0;
        return builder;
    }
}
