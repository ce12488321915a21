// Stands in for the Sobot customer-service SDK's file helper, which no registry serves.
package app.sobot.util;

import java.io.File;

public class FileUtils {

    /** Makes the folder and its parents when they are missing. */
    public static boolean ensureDir(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
