package app.stats;

/**
 * The app-wide holder of the purchase statistics; one instance, made when first asked for.
 */
public class StatsManager {
    public static volatile StatsManager instance;

    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }
}
