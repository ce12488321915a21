package storage;

import java.io.File;

public class StorageProvider {
    private static final StorageProvider INSTANCE = new StorageProvider();

    public static StorageProvider instance() {
        return INSTANCE;
    }

    public String getDirectory() {
        String path = StorageUtils.getPath(null, true, false);
        return path == null ? "" : path + File.separator;
    }
}
