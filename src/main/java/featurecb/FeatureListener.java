package featurecb;

import feature.FeatureItem;

/**
 * Told when a feature is ready to be offered.
 */
public interface FeatureListener {
    void onFeatureReady(FeatureItem item);
}
