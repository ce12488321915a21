package app.core2;

/**
 * The process-wide table the login and start pages make sure exists before they read the shared
 * texts; it is created on first use.
 */
public class StringTable {

    private static volatile StringTable instance;

    public static StringTable getInstance() {
        if (instance == null) {
            synchronized (StringTable.class) {
                if (instance == null) {
                    instance = new StringTable();
                }
            }
        }
        return instance;
    }
}
