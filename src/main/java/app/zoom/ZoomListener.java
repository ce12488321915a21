/*
 * Receives ZoomState callbacks; ZoomAnimator calls onReset when resetting and onProgress on ticks.
 */
package app.zoom;

public interface ZoomListener {
    void onReset(ZoomState state);

    void onProgress(ZoomState state);

    void onUpdate(ZoomState state);
}
