/*
 * A frame stage that can be configured, started and stopped, fed frames through dispatch, and
 * released. Its output and errors go back through the listener callbacks.
 */
package app.zalrenia;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;

/**
 * A frame processing stage that reports its results to a listener.
 */
public interface OxenComponent {
    void init();
    void configure(OxenConfig config);
    void start();
    void stop();
    void dispatch(OxenFrame frame, OxenConfig config);
    void release();
    void setListener(OxenComponentListener listener);

    interface OxenComponentListener {
        void onFrame(OxenFrame frame, OxenConfig config);
        void onFrameSize(OxenFrame frame, int width, int height);
        void onError(int code, String message);
    }
}
