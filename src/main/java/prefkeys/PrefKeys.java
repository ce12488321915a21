package prefkeys;

/**
 * The keys of the app's stored flags.
 */
public class PrefKeys {
    public static final String TAG = "PrefKeys";
    public static final String KEY_FEATURE_SEEN = "feature_seen";
}
