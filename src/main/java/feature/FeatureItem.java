package feature;

/**
 * A feature offered to the user, ready once all it needs has loaded.
 */
public class FeatureItem {
    public boolean ready;

    public boolean isReady() {
        return ready;
    }
}
