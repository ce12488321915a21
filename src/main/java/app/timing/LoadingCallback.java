package app.timing;

/**
 * Hears when a player or request starts or stops loading. Implementers override the one name
 * their code uses; each name falls through to the next (setLoading, onLoadingChanged,
 * onNetworkState, setLoadingVisible), so a call by any of them reaches the override.
 */
public interface LoadingCallback {

    default void setLoading(boolean loading) {
        onLoadingChanged(loading);
    }

    default void onLoadingChanged(boolean loading) {
        onNetworkState(loading);
    }

    default void onNetworkState(boolean loading) {
        setLoadingVisible(loading);
    }

    default void setLoadingVisible(boolean loading) {
    }
}
