/*
 * Runnable that passes the shared ZoomState's zoom, read at run time, to its scaleListener if one
 * is set.
 */
package app.zoom;

public class ScaleRunnable implements Runnable {

    public final ZoomState state;


    public ScaleRunnable(ZoomState state) {
        this.state = state;
    }

    @Override
    public void run() {
        if (state.scaleListener != null) {
            state.scaleListener.onZoomChanged(state.zoom);
        }
    }
}
