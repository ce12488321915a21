/*
 * Single-method callback for signalling that an ad has loaded.
 */
package app.ads.callback;

public interface AdLoadCallback {
    void onAdLoaded();
}
