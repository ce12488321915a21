package resconfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.core3.AppManager;

/** Where the startup config's stored copy lives, and the parsed configs kept by their key. */
public class ConfigStore {
    public static final String FILE_NAME = "startup_config";

    public final Map<String, Object> map = new HashMap<>();

    public static String dir() {
        File dir = new File(AppManager.getAppContext().getFilesDir(), "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
