/*
 * Runs startRequest on the singleton's behalf with reuseEntry set to true, passing the stored
 * session, spec and listener unchanged.
 */
package app.pipeline2;

import app.camera3.SurfaceConfig;
import app.camera3.SurfaceSpec;
import app.capture.EventListener;

public class ConnectTask implements Runnable {
    public final ChannelManager manager;
    public final SurfaceConfig session;
    public final SurfaceSpec config;
    public final EventListener callback;

    public ConnectTask(ChannelManager manager, SurfaceConfig session, SurfaceSpec config, EventListener callback) {
        this.manager = manager;
        this.session = session;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result code is discarded; failures show up only through the listener.
        ChannelManager.startRequest(manager, true, session, config, callback);
    }
}
