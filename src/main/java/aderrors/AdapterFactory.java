package aderrors;

/**
 * Receives the errors of the SCAR ad loads, for the ad flow the loader serves.
 */
public interface AdapterFactory<T> {
    void handleError(T error);
}
