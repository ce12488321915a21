package app.device2;

import java.io.File;

/**
 * The files of one upload: the source file under its key and, when the upload has one, a second
 * (target) file under its own key. Sizes, names and modification times are read from the files.
 */
public class FileEntry {
    public String sourcePath;
    public String key;
    public String targetPath;
    public String targetKey;

    public FileEntry(String sourcePath, String key, String targetPath, String targetKey) {
        this.sourcePath = sourcePath;
        this.key = key;
        this.targetPath = targetPath;
        this.targetKey = targetKey;
    }

    /** Whether the upload has a target file beside its source. */
    public boolean isValid() {
        return targetPath != null && !targetPath.isEmpty();
    }

    public String getKey() {
        return key;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public long getSourceSize() {
        return sourcePath == null ? 0 : new File(sourcePath).length();
    }

    public String getSourceName() {
        return sourcePath == null ? "" : new File(sourcePath).getName();
    }

    public long getSourceLastModified() {
        return sourcePath == null ? 0 : new File(sourcePath).lastModified();
    }

    public long getTargetSize() {
        return isValid() ? new File(targetPath).length() : 0;
    }

    public String getTargetName() {
        return isValid() ? new File(targetPath).getName() : "";
    }

    public long getTargetLastModified() {
        return isValid() ? new File(targetPath).lastModified() : 0;
    }
}
