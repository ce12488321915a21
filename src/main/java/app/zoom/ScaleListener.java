/*
 * Callback that receives the current zoom factor when a ScaleRunnable runs.
 */
package app.zoom;

public interface ScaleListener {

    void onZoomChanged(float zoom);

}
